/*
 * Hosts the user detail screen. The companion builds launch intents that carry the user as JSON
 * plus mode flags, and result intents that carry a user id, match id and detail JSON for callers
 * to parse back. getStartFragment reads the launch extras, rebuilds the user and picks the
 * fragment variant, returning none when the JSON is missing or does not parse. Activity results
 * and cached-media lookups are passed on to the current fragment, and analytics are flushed on
 * destroy.
 */
package com.telvotra.app.ui.main_flow.fragments.user_detail

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.telvotra.app.R
import com.telvotra.app.getApp
import com.telvotra.app.base.BaseFragmentActivity
import com.telvotra.app.models.UserModel
import com.telvotra.app.models.toUserModel
import com.telvotra.app.network.downloading_video.CachedMediaItem
import com.telvotra.app.ui.main_flow.fragments.main_pages.CacheItemResolver

import timber.log.Timber

class UserModelDetailActivity : BaseFragmentActivity(), CacheItemResolver {


  /**
   * The launch factories serialize the UserModel with toJson and getStartFragment reverses it with
   * toUserModel, so the two must stay compatible.
   */
  companion object {

    const val REQUEST_CODE = 1009
    const val ARG_PROFILE_ITEM =
      "com.telvotra.app.ui.main_flow.fragments.profile_detail.UserModelDetailActivity.ARG_PROFILE_ITEM"
    const val ARG_LIKE_DISLIKE_ANIM_AVAILABLE =
      "com.telvotra.app.ui.main_flow.fragments.profile_detail.UserModelDetailActivity.ARG_LIKE_DISLIKE_ANIM_AVAILABLE"
    const val ARG_IS_VIEW_YOURSELF =
      "com.telvotra.app.ui.main_flow.fragments.profile_detail.UserModelDetailActivity.ARG_IS_VIEW_YOURSELF"
    /**
     * Private, so the admirers flag can only be set through newIntentMyAdmirers.
     */
    private const val ARG_IS_MY_ADMIRERS =
      "com.telvotra.app.ui.main_flow.fragments.user_detail.UserModelDetailActivity.ARG_IS_MY_ADMIRERS"
    fun newIntentViewYourself(context: Context, profileItem: UserModel): Intent {
      return Intent(context, UserModelDetailActivity::class.java).apply {
        putExtra(ARG_PROFILE_ITEM, profileItem.toJson())
        putExtra(ARG_LIKE_DISLIKE_ANIM_AVAILABLE, false)
        putExtra(ARG_IS_VIEW_YOURSELF, true)
      }
    }

    fun newIntentDisableLikeDislike(context: Context, profileItem: UserModel): Intent {
      return Intent(context, UserModelDetailActivity::class.java).apply {
        putExtra(ARG_PROFILE_ITEM, profileItem.toJson())
        putExtra(ARG_LIKE_DISLIKE_ANIM_AVAILABLE, false)
      }
    }

    fun newIntentMyAdmirers(context: Context, profileItem: UserModel): Intent {
      return Intent(context, UserModelDetailActivity::class.java).apply {
        putExtra(ARG_PROFILE_ITEM, profileItem.toJson())
        putExtra(ARG_IS_MY_ADMIRERS, true)
      }
    }

    //region RESULT

    private const val ARG_RESULT_USER_ID =
      "com.telvotra.app.ui.main_flow.fragments.user_detail.UserModelDetailActivity.ARG_RESULT_USER_ID"
    private const val ARG_USER_DETAIL_JSON =
      "com.telvotra.app.ui.main_flow.fragments.user_detail.UserModelDetailActivity.ARG_USER_DETAIL_JSON"
    const val RESULT_ON_BLOCK = 2001
    const val RESULT_ON_REPORT = 2002
    const val RESULT_ON_OPEN_CHAT = 2003
    const val RESULT_UPDATE_ADMIRERS = 2004

    fun getResultUserId(userId: String): Intent {
      return Intent().apply {
        putExtra(ARG_RESULT_USER_ID, userId)
      }
    }

    /**
     * The match id key repeats the chat fragment's argument name as a literal, and parseMatchId
     * reads the same literal, so both strings must change together.
     */
    fun getResultForOpenChat(userId: String, matchId: String, userDetailJson: String): Intent {
      return Intent().apply {
        putExtra("com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment.ARG_MATCH_ID", matchId)
        putExtra(ARG_RESULT_USER_ID, userId)
        putExtra(ARG_USER_DETAIL_JSON, userDetailJson)
      }
    }

    fun parseMatchId(intent: Intent?): String? {
      return intent?.getStringExtra("com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment.ARG_MATCH_ID")
    }

    fun parseUserId(intent: Intent?): String? {
      return intent?.getStringExtra(ARG_RESULT_USER_ID)
    }

    /**
     * Returns null when the intent or the extra is missing; otherwise returns whatever toUserModel
     * yields.
     */
    fun parseUserDetail(intent: Intent?): UserModel? {
      return intent?.getStringExtra(ARG_USER_DETAIL_JSON)?.toUserModel()
    }

    //endregion
  }

  override fun getName(): String {
    return UserModelDetailActivity::class.java.simpleName
  }

  override fun initDependencies() {

  }

  override fun initUI(savedInstance: Bundle?) {
    setStatusBarDark(true)
    setStatusBarTranslucent()
    hideStatusBar2()
  }

  override fun getStatusBarColor(): Int {
    return R.color.backgroundColor
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Runs after super so the hosted fragment also receives results delivered to this activity;
    // with no current fragment, the result stops here.
    getCurrentFragment()?.onActivityResult(requestCode, resultCode, data)
  }

  override fun getStartFragment(): Fragment? {
    val profileItemJson = intent.getStringExtra(ARG_PROFILE_ITEM)
    // Defaults to true when the extra is absent. newIntentMyAdmirers never sets it, so the
    // admirers view gets true, while both other factories pass false. The value is passed on as
    // isLikeDislike.
    val disableLikeDislike = intent.getBooleanExtra(ARG_LIKE_DISLIKE_ANIM_AVAILABLE, true)
    val viewForYourself = intent.getBooleanExtra(ARG_IS_VIEW_YOURSELF, false)
    val isMyAdmirers = intent.getBooleanExtra(ARG_IS_MY_ADMIRERS, false)
    val userModel = profileItemJson?.toUserModel()
    if (userModel != null) {
      // The admirers flag takes precedence, so an intent carrying both flags would still open
      // newInstanceMyAdmirers, which takes no view-yourself argument.
      return if (isMyAdmirers) {
        UserModelDetailFragment.newInstanceMyAdmirers(userModel, disableLikeDislike)
      } else {
        UserModelDetailFragment.newInstance(
          profileItem = userModel,
          isLikeDislike = disableLikeDislike,
          isViewYourself = viewForYourself
        )
      }
    } else {
      Timber.d("UserModelDetailActivity ")
    }

    return null
  }

  override fun initWindow() {

  }

  override fun getCachedItem(url: String): CachedMediaItem? {
    // Returns null when no fragment is shown; a current fragment of any other type makes the cast
    // throw ClassCastException.
    return getCurrentFragment()?.let { (it as UserModelDetailFragment).getCachedItem(url) }
  }

  override fun onDestroy() {
    // Calls the app's mixpanelFlush before handing teardown to the base class.
    getApp().mixpanelFlush()
    super.onDestroy()
  }

}
