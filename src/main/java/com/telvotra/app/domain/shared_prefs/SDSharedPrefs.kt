/*
 * Keeps the app's small persistent settings and session values, storing each one under a key built
 * from this object's class name through the typed put, get and remove helpers it inherits from
 * BasePreferences. Keys ending in an underscore are never read alone; callers append a user id or
 * a phone number, so each user or phone gets its own separate entry. Login state is spread across
 * several keys (user id, access, refresh, Firebase and device tokens, active flag), which logout
 * clears together. Every call takes a Context and passes it straight to the inherited helpers.
 */
package com.telvotra.app.domain.shared_prefs

import android.content.Context
import com.github.torindev.lgi_android.Lgi

object SDSharedPrefs : BasePreferences() {

    /**
     * Prefixing each key with the class's full name keeps these entries apart from any other keys
     * stored alongside them in the same preferences.
     */
    private val ARG_MIXPANEL_STAGING = "${SDSharedPrefs::class.java.name}.ARG_MIXPANEL_STAGING"
    /**
     * The trailing underscore marks a prefix: saveVerificationId and getVerificationId append the
     * phone number, so each phone has its own verification id.
     */
    private val ARG_VERIFICATION_ID = "${SDSharedPrefs::class.java.name}.ARG_VERIFICATION_ID_"
    private val ARG_IS_USER_ACTIVE = "${SDSharedPrefs::class.java.name}.ARG_IS_USER_ACTIVE"
    private val ARG_USR_ID = "${SDSharedPrefs::class.java.name}.ARG_USR_ID"
    private val ARG_ACCESS_TOKEN = "${SDSharedPrefs::class.java.name}.ARG_ACCESS_TOKEN"
    private val ARG_FIREBASE_TOKEN = "${SDSharedPrefs::class.java.name}.ARG_FIREBASE_TOKEN"
    private val ARG_REFRESH_TOKEN = "${SDSharedPrefs::class.java.name}.ARG_REFRESH_TOKEN"
    private val ARG_DEVICE_TOKEN = "${SDSharedPrefs::class.java.name}.ARG_DEVICE_TOKEN"
    /**
     * A prefix completed with a user id, giving each user a separate count.
     */
    private val ARG_CONDITION_COUNT = "${SDSharedPrefs::class.java.name}.ARG_CONDITION_COUNT_"
    private val ARG_AREA_CHANGE_DATE_USER_ID = "${SDSharedPrefs::class.java.name}.ARG_AREA_CHANGE_DATE_USER_ID_"
    private val ARG_ASK_SWIPE_RESULT_TO_USER = "${SDSharedPrefs::class.java.name}.ARG_ASK_SWIPE_RESULT_TO_USER_ID_"
    private val ARG_SHOWCASE_TO_USER = "${SDSharedPrefs::class.java.name}.ARG_SHOWCASE_TO_USER_ID_"
    private val ARG_SERVER_TYPE = "${SDSharedPrefs::class.java.name}.ARG_SERVER_TYPE"
    private val ARG_SERVER_API = "${SDSharedPrefs::class.java.name}.ARG_SERVER_API"

    /**
     * Completed with a user id; the stored value is a time in whole seconds, not milliseconds.
     */
    private val ARG_MY_MATCHES_VIEW_ID = "${SDSharedPrefs::class.java.name}.ARG_MY_MATCHES_VIEW_ID_USER_ID_"
    private val ARG_MY_ADMIRERS_VIEW_ID = "${SDSharedPrefs::class.java.name}.ARG_MY_ADMIRERS_VIEW_ID_USER_ID_"

    private val ARG_SHOW_NEW_ADMIRE_PUSH = "${SDSharedPrefs::class.java.name}.ARG_SHOW_NEW_ADMIRE_PUSH"
    private val ARG_IS_UNDO_PURCHASED = "${SDSharedPrefs::class.java.name}.ARG_IS_UNDO_PURCHASED"

    private val TYPE_SERVER_STAGING: Int = 1000
    private val TYPE_SERVER_PROD: Int = 2000

    // ---------- Condition count ------------------------------------//

    fun setConditionCount(context: Context, userId: String, count: Int) {
        // The key is the prefix followed directly by the id, so user "42" is stored under the
        // prefix plus "42".
        putInt(context, "$ARG_CONDITION_COUNT${userId}", count)
    }

    fun getConditionCount(context: Context, userId: String): Int {
        // The default of -1 lets callers tell a count that was never stored apart from a stored
        // count of zero.
        return getInt(context, "$ARG_CONDITION_COUNT${userId}", -1)
    }

    // ---------- Mixpanel staging enable/disable ------------------------------------//

    fun enableMixpanelStaging(context: Context) {
        putBoolean(context, ARG_MIXPANEL_STAGING, true)
    }

    fun disableMixpanelStaging(context: Context) {
        putBoolean(context, ARG_MIXPANEL_STAGING, false)
    }

    fun isMixpanelStagingEnable(context: Context): Boolean {
        return getBoolean(context, ARG_MIXPANEL_STAGING, false)
    }

    // ---------- Undo purchased status ------------------------------------//

    fun setUndoPurchased(context: Context, isPurchased: Boolean = true) {
        // With no argument this marks the purchase as made; passing false clears the flag again.
        putBoolean(context, ARG_IS_UNDO_PURCHASED, isPurchased)
    }

    fun isUndoPurchased(context: Context): Boolean {
        return getBoolean(context, ARG_IS_UNDO_PURCHASED, false)
    }

    // ---------- Show new admires push  ------------------------------------//

    fun setShowNewAdmirePush(context: Context, showNewAdmires: Boolean) {
        putBoolean(context, ARG_SHOW_NEW_ADMIRE_PUSH, showNewAdmires)
    }

    fun isNeedToShowNewAdmirePush(context: Context): Boolean {
        // No default is passed here, so the answer for an unset flag comes from the inherited
        // getBoolean.
        return getBoolean(context, ARG_SHOW_NEW_ADMIRE_PUSH)
    }

    // ---------- Phone verification ID ------------------------------------//

    fun saveVerificationId(
        context: Context,
        phone: String,
        verificationId: String
    ) {
        // Storing again for the same phone replaces the earlier verification id.
        putString(context,
            "$ARG_VERIFICATION_ID$phone",
            verificationId
        )
    }

    fun getVerificationId(
        context: Context,
        phone: String
    ): String {
        return getString(
            context,
            "$ARG_VERIFICATION_ID$phone"
        )
    }

    // ---------- Matches and admirers views ------------------------------------//

    fun saveMyAdmirersViewInSeconds(context: Context, userId: String) {
        // Integer division drops the milliseconds, so a clock reading of 5999 ms is stored as 5.
        putLong(context, "$ARG_MY_ADMIRERS_VIEW_ID$userId", System.currentTimeMillis() / 1000)
    }

    fun getMyAdmirersViewInSeconds(context: Context, userId: String): Long {
        // Returns 0 when this user has no recorded view, which is earlier than any stored time.
        return getLong(context, "$ARG_MY_ADMIRERS_VIEW_ID$userId", 0L)
    }

    fun saveMyMatchesViewInSeconds(context: Context, userId: String) {
        putLong(context, "$ARG_MY_MATCHES_VIEW_ID$userId", System.currentTimeMillis() / 1000)
    }

    fun getMyMatchesViewInSeconds(context: Context, userId: String): Long {
        return getLong(context, "$ARG_MY_MATCHES_VIEW_ID$userId", 0L)
    }

    // ---------- Area change ------------------------------------//

    fun getAreaLastChangeDateInMillis(context: Context, userId: String): Long {
        // This value is in milliseconds, unlike the view times in seconds; -1 means no area change
        // has been recorded for the user.
        return getLong(context, "$ARG_AREA_CHANGE_DATE_USER_ID$userId", -1)
    }

    fun setAreaChangeNow(context: Context, userId: String) {
        // Records the current clock time, replacing any earlier date for this user.
        putLong(context, "$ARG_AREA_CHANGE_DATE_USER_ID$userId", System.currentTimeMillis())
    }

    fun setAreaChangeDate(context: Context, userId: String, date: Long) {
        // Stores a caller-given time without checking it, so it must be in milliseconds to match
        // setAreaChangeNow.
        putLong(context, "$ARG_AREA_CHANGE_DATE_USER_ID$userId", date)
    }

    // ---------- Need ask swipe result ------------------------------------//

    fun isNeedToAskSwipeResult(context: Context, userId: String): Boolean {
        // Defaults to true, so every user is asked until disableAskSwipeResult has stored false
        // for that user id.
        return getBoolean(context, "$ARG_ASK_SWIPE_RESULT_TO_USER$userId", true)
    }

    fun disableAskSwipeResult(context: Context, userId: String) {
        putBoolean(context, "$ARG_ASK_SWIPE_RESULT_TO_USER$userId", false)
    }

    // ---------- Need showcase ------------------------------------//

    fun isNeedShowcase(context: Context, userId: String): Boolean {
        // Defaults to true: the showcase counts as needed until disableShowcase is called for this
        // user, and nothing here turns it back on.
        return getBoolean(context, "$ARG_SHOWCASE_TO_USER$userId", true)
    }

    fun disableShowcase(context: Context, userId: String) {
        putBoolean(context, "$ARG_SHOWCASE_TO_USER$userId", false)
    }

    // ---------- Staging & Prod Servers ------------------------------------//

    fun isProd(context: Context): Boolean {
        // Compares the stored server address to one fixed string, so any other value, including a
        // different spelling of the same host, makes both isProd and isStaging false.
        return getServerAPI(context) == "https://production.api-host.example"
    }

    fun isStaging(context: Context): Boolean {
        return getServerAPI(context) == "https://staging.api-host.example"
    }

    // ---------- Current users activity status ------------------------------------//

    fun setIsUserActive(context: Context, isActive: Boolean) {
        putBoolean(context, ARG_IS_USER_ACTIVE, isActive)
    }

    fun getIsUserActive(context: Context): Boolean {
        return getBoolean(context, ARG_IS_USER_ACTIVE)
    }

    // ---------- Current users tokens ------------------------------------//

    fun setUserIdLogged(context: Context, userId: String?) {
        // The id is stored as a single entry, not per user, so a new login replaces the previous
        // one.
        putString(context, ARG_USR_ID, userId)
    }

    fun getUserIdLogged(context: Context): String? {
        return getString(context, ARG_USR_ID)
    }

    fun setAccessToken(context: Context, accessToken: String?) {
        putString(context, ARG_ACCESS_TOKEN, accessToken)
    }

    fun getAccessToken(context: Context): String {
        return getString(
            context,
            ARG_ACCESS_TOKEN
        )
    }

    /**
     * Ends the session: marks the user inactive first, then deletes the logged-in user id and the
     * access, refresh, Firebase and device tokens.
     */
    fun logout(context: Context) {
        setIsUserActive(context, false)
        removeRecord(context, ARG_ACCESS_TOKEN)
        removeRecord(context, ARG_REFRESH_TOKEN)
        removeRecord(context, ARG_FIREBASE_TOKEN)
        removeRecord(context, ARG_USR_ID)
        removeRecord(context, ARG_DEVICE_TOKEN)
        // Removes only the bare prefix key; entries that setConditionCount wrote with a user id
        // appended are different keys.
        removeRecord(context, ARG_CONDITION_COUNT)
    }

    // ---------- Firebase token ------------------------------------//

    fun setFirebaseIdToken(context: Context, firebaseIdToken: String?) {
        putString(context,
            ARG_FIREBASE_TOKEN,
            firebaseIdToken
        )
    }

    fun getFirebaseIdToken(context: Context): String {
        return getString(context,
            ARG_FIREBASE_TOKEN
        )
    }

    // ---------- Refresh token ------------------------------------//

    fun setRefreshToken(context: Context, refreshToken: String?) {
        putString(context, ARG_REFRESH_TOKEN, refreshToken)
    }

    fun getRefreshIdToken(context: Context): String {
        return getString(context, ARG_REFRESH_TOKEN)
    }

    // ---------- Device token ------------------------------------//

    fun setDeviceToken(context: Context, token: String?) {
        putString(context, ARG_DEVICE_TOKEN, token)
    }

    fun getDeviceToken(context: Context): String? {
        return getString(context, ARG_DEVICE_TOKEN)
    }

    // ---------- Server API ------------------------------------//

    fun setServerAPI(context: Context, serverApi: String?) {
        // Logs the new address before storing it, so each change of server appears in the log.
        Lgi.p("set API: $serverApi")
        putString(context, ARG_SERVER_API, serverApi)
    }

    /**
     * isProd and isStaging both read this value, so whatever is stored here decides which server
     * the app treats as current.
     */
    fun getServerAPI(context: Context): String {
        return getString(context,
            ARG_SERVER_API
        )
    }

}
