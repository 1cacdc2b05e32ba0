/*
 * Presenter for the main Android screen. When the view is ready it checks connectivity, shows a
 * loading fragment, starts billing, ads and Instagram lookups, and loads the current user with the
 * stored access token. After the user loads it picks the first fragment from the launch intent
 * extras and checks the free-plan limits. Drawer menu clicks and back presses then swap fragments,
 * toggle the drawer and show or hide the unread indicators. State is shared through the session
 * (user, isPro, cached media, notification ids) and shared prefs, and the connectivity receiver is
 * registered on resume and unregistered on pause.
 */
package com.telvotra.app.ui.main_flow

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.fragment.app.Fragment
import com.github.torindev.lgi_android.Lgi
import com.github.torindev.lgi_android.LgiUtils
import com.google.firebase.iid.FirebaseInstanceId
import com.telvotra.app.R
import com.telvotra.app.getApp
import com.telvotra.app.base.LoadingFragment
import com.telvotra.app.base.PlaceholderFragment
import com.telvotra.app.base.mvp.BaseMvpPresenter
import com.telvotra.app.domain.billing.BillingRepository
import com.telvotra.app.domain.connections.ConnectionsRepo
import com.telvotra.app.domain.instagram.InstagramRepo
import com.telvotra.app.domain.login.LoginRepoImpl
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.models.Conditions
import com.telvotra.app.models.countAndPrepareText
import com.telvotra.app.models.requests.PutDeviceTokenRequest
import com.telvotra.app.network.downloading_video.CachedMediaItem
import com.telvotra.app.ui.common.DialogBox
import com.telvotra.app.ui.common.events.OnAdminSmsPush
import com.telvotra.app.ui.common.events.OnBackOnChat
import com.telvotra.app.ui.main_flow.fragments.edit_profile.EditProfileFragment
import com.telvotra.app.ui.main_flow.fragments.get_help.GetHelpFragment
import com.telvotra.app.ui.main_flow.fragments.invite_friend.InviteFriendsFragment
import com.telvotra.app.ui.main_flow.fragments.main_fragment.MainFragment
import com.telvotra.app.ui.main_flow.fragments.my_admirers.MyAdmirersFragment
import com.telvotra.app.ui.main_flow.fragments.my_matches.MyMatchesFragment
import com.telvotra.app.ui.main_flow.fragments.showcase.ShowcaseFragment
import com.telvotra.app.ui.main_flow.fragments.user_detail.UserModelDetailActivity
import com.telvotra.app.ui.preferences.my_preferences.MyPreferencesFragment
import com.telvotra.app.utils.AeSimpleSHA1
import java.util.UUID
import timber.log.Timber

/**
 * The view is reached through the nullable view property, so every UI call is skipped once the
 * view is detached, including calls made from late network callbacks.
 */
class MainActivityPresenterImpl(private val context: Context,
                                private val session: SDSession,
                                private val loginRepository: LoginRepoImpl,
                                private val connectionsRepo: ConnectionsRepo,
                                private val instagramRepo: InstagramRepo,
                                private val billingRepository: BillingRepository)
    : BaseMvpPresenter<MainContract.MainView>(context), MainContract.MainActivityPresenter {

    /**
     * Request code passed to startActivityForResult in onClickViewProfile; onActivityResult reacts
     * only when the code it receives equals this one.
     */
    private val detailsRequest = 1910

    /**
     * Only logs the online and Wi-Fi state on each connectivity broadcast; it changes no presenter
     * or session state.
     */
    private val receiverInternetChecker = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val wifiTurnOn = LgiUtils.isWifiTurnOn(context.applicationContext)
            Lgi.p(">>> Inet state is changed. is Online? " + LgiUtils.isOnline(context) +
                    ", is wi-fi ON ? " + wifiTurnOn)
        }
    }


    /**
     * Entry point of loading, and the retry target of every placeholder it shows, so a retry runs
     * all the startup requests again, including billing and ads. If offline on entry, a connection
     * error and a "something wrong" placeholder are shown instead.
     */
    private fun init() {
        if (isOnline()) {
            view?.showClickHandler()
            view?.replaceFragment(LoadingFragment
                    .newInstance(context.getString(R.string.str_init)), LoadingFragment.tag())

            // The inner else branch runs only if this second check reports offline after the first
            // one reported online.
            if (isOnline()) {

                // Billing, ads, Instagram and the user request are started together and are not
                // awaited. Only the user request continues the flow.
                billingRepository.startDataSourceConnections()

                session.fetchAds()

                instagramRepo.getUserInstagramConnect({
                    // Stored in the session whenever it arrives, which may be before or after the
                    // user request finishes.
                    session.instaInfo = it
                }, {
                    Lgi.err(it)
                })

                val token = SDSharedPrefs.getAccessToken(context)
                Lgi.p("token = ${if (token.isNullOrEmpty()) "<empty>" else "<hidden>"}")
                loginRepository.getMeWithInsta(token, {
                    // Must be set before continueInitFlow, because validateSubsRules reads
                    // session.user and returns early when it is null.
                    session.user = it
                    view?.loadInfo(it)
                    continueInitFlow()
                }, {
                    view?.showError("Error 175", it)
                    val fragment = PlaceholderFragment.newInstanceSomethingWrong()
                    // Failure leaves the loading fragment replaced by a placeholder; its action
                    // repeats the whole init.
                    fragment.actionCallback = { init() }
                    view?.replaceFragment(fragment, PlaceholderFragment.tag())
                })


                // Passing null lets the fetched FCM token be used; it runs right away and does not
                // wait for the user request.
                putDeviceToken(null)

            } else {
                val fragment = PlaceholderFragment.newInstanceNoConnection()
                fragment.actionCallback = { init() }
                view?.replaceFragment(fragment, PlaceholderFragment.tag())
            }
        } else {
            view?.showConnectionError()
            val fragment = PlaceholderFragment.newInstanceSomethingWrong()
            fragment.actionCallback = { init() }
            view?.replaceFragment(fragment, PlaceholderFragment.tag())
        }
    }

    override fun viewIsReady() {

        // show a pending Mixpanel notification, if any
        view?.getActivity()?.let {
            // Runs before init so a pending notification is shown even when the app is offline.
            getApp(context).mixpanel?.people?.showNotificationIfAvailable(it)
        }

        init()
    }

    /**
     * Called only after a successful user load. It replaces the loading fragment, which makes
     * isMenuAvailable true again, and then runs the plan check on top of the new fragment.
     */
    private fun continueInitFlow() {
        val fragment = resolveNextFragment()
        view?.replaceFragment(fragment)
        view?.hideClickHandler()

        validateSubsRules()
    }

    /**
     * Free users over either limit get a dialog that cannot be cancelled. For example, 4 counted
     * conditions or 7 areas trigger it, while 3 conditions with 6 areas do not. Null areas count
     * as 0. Pro users are never checked.
     */
    private fun validateSubsRules() {
        val user = session.user ?: return
        user.areas?.forEach {
            Lgi.p("areas = $it")
        }

        val sim = countAndPrepareText(user.conditions, context)
        val matchesCount = sim.count
        val jobsAndEducationCount = user.areas?.size

        if (!session.isPro) {
            if (matchesCount > 3 || (jobsAndEducationCount ?: 0) > 6) {
                view?.getActivity()?.also {

                    DialogBox.showErrorDialog(it,
                            getString(R.string.str_subs_expired_title),
                            getString(R.string.str_subs_expired_error2),
                            getString(R.string.str_update_preferences),
                            getString(R.string.str_upgrade_to_pro),
                            {
                                // The first callback clears areas and conditions only in the
                                // in-memory session user and then opens preferences so the user
                                // can pick again within the limits.
                                session.user?.areas = null
                                session.user?.conditions = Conditions()
                                onOpenMyPreferences()
                            },
                            {
                                // The second callback marks Edit Profile in the menu and opens
                                // that screen.
                                view?.selectEditProfile()
                                view?.replaceFragment(EditProfileFragment.newInstance(),
                                        EditProfileFragment.tag())
                            }, isCancelable = false,
                            isVerticalButtons = true
                    )
                }
            }
        }
    }

    override fun onOpenMyPreferences() {
        view?.selectMyPreferences()
        view?.replaceFragment(MyPreferencesFragment.newInstanceMain(), MyPreferencesFragment.tag())
    }

    /**
     * An explicit mToken takes priority over the fetched token, but it is sent only from inside
     * the completion listener. If the instance-id task fails, nothing is sent, even when mToken is
     * given. If both mToken and the result token are null, nothing is sent either.
     */
    override fun putDeviceToken(mToken: String?) {
        // Get token
        FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        Timber.d("getInstanceId failed" + task.exception)
                        return@addOnCompleteListener
                    }

                    val token = task.result?.token

                    // Log
                    Timber.d("token " + token)
                    if (mToken != null) {
                        sendToken(mToken)
                    } else if (token != null) {
                        sendToken(token)
                    }
                }
    }

    /**
     * Sends only when no device token is stored yet. Once one is saved, later calls send nothing,
     * even with a new notification token. The id is saved before the request, and it is cleared
     * again if putToken fails, so a later call sends it again.
     */
    private fun sendToken(token: String) {
        var deviceToken = SDSharedPrefs.getDeviceToken(context)
        if (deviceToken == null || deviceToken.isEmpty()) {
            // The stored id comes from a random UUID, so it changes with each new registration and
            // does not depend on the notification token.
            deviceToken = AeSimpleSHA1.SHA1("""{Android}{${UUID.randomUUID()}}""")
            SDSharedPrefs.setDeviceToken(context, deviceToken)
            val request = PutDeviceTokenRequest()
            request.notificationProvider = "FCM_ANDROID"
            request.notificationToken = token
            Lgi.p("deviceToken: $deviceToken; FCM_ANDROID >  notificationToken: $token")
            connectionsRepo.putToken(deviceToken, request, {}, {
                // An empty string passes the isEmpty check above, so the next sendToken call
                // registers again with a fresh id.
                SDSharedPrefs.setDeviceToken(context, "")
            })
        }
    }

    /**
     * Opening the drawer while My Matches is shown saves the time matches were last viewed for
     * this user. The menu update that follows then sends that time, so matches already seen can be
     * excluded from the indicator count.
     */
    override fun onDrawerOpening() {
        if (view?.getCurrentFragment() is MyMatchesFragment) {
            session.user?.id?.also {
                SDSharedPrefs.saveMyMatchesViewInSeconds(context, it)
                Lgi.p("menuUpdate: my matches saved seconds: " +
                        SDSharedPrefs.getMyMatchesViewInSeconds(context, it))
            }
        }
        if (isOnline()) {
            runMenuUpdate()
        }
    }

    /**
     * Without a user id both times default to 0. Both saved times are sent, and the server counts
     * decide whether each drawer indicator is shown.
     */
    private fun runMenuUpdate() {
        val userId = session.user?.id
        val myAdmirersLastTime = userId?.let {
            SDSharedPrefs.getMyAdmirersViewInSeconds(context, it)
        } ?: 0.toLong()
        val myMatchesLastTime = userId?.let {
            SDSharedPrefs.getMyMatchesViewInSeconds(context, it)
        } ?: 0.toLong()

        Lgi.p("menuUpdate: send myAdmirersLastTime = $myAdmirersLastTime, " +
                "myMatchesLastTime = $myMatchesLastTime")

        loginRepository.getMenuUpdate(myAdmirersLastTime, myMatchesLastTime, {
            Lgi.p("menuUpdate: admirersCount = ${it.admirersCount}, " +
                    "matchesWithOppositeMessagesCount = ${it.matchesWithOppositeMessagesCount}")

            // Defaults of 0 mean a null count or a failed conversion hides the indicator. If the
            // second conversion throws, the first count already converted is kept.
            var admirersCount = 0
            var matchesWithOppositeMessagesCount = 0
            try {
                admirersCount = it.admirersCount?.toInt() ?: 0
                matchesWithOppositeMessagesCount = it.matchesWithOppositeMessagesCount?.toInt() ?: 0
            } catch (er: Throwable) {
                Lgi.err(er)
            }


            // A count of 2 shows the admirers dot and 0 hides it; the same threshold applies to
            // matches below.
            if (admirersCount > 0) {
                view?.showMyAdmirersIndicator()
            } else {
                view?.hideMyAdmirersIndicator()
            }
            if (matchesWithOppositeMessagesCount > 0) {
                view?.showMyMatchesIndicator()
            } else {
                view?.hideMyMatchesIndicator()
            }

        }, {
            Lgi.err("menuUpdate: error = $it", it)
        })
    }

    /**
     * Back presses do nothing while the loading fragment is current. On the showcase they act as
     * skip. With the drawer open they close it. With the drawer closed and not animating they open
     * it on the current section's menu item, or fall back to native back for other fragments.
     * While the drawer is animating, the press is ignored.
     */
    override fun onClickBackOnMainView() {

        if (!isMenuAvailable()) {
            return
        }

        val fragment = view?.getCurrentFragment()

        if (fragment is ShowcaseFragment) {
            fragment.presenter.onClickSkip()
            return
        }

        if (view?.isDrawerOpen() == true) {
            view?.closeDrawer()

            // The main fragment keeps the status bar hidden whether the drawer is closing or
            // opening.
            if (fragment is MainFragment) {
                view?.hideStatusBar()
            }

            if (fragment is GetHelpFragment) {
                // Each section fragment's click handler is hidden when the drawer closes and shown
                // when it opens, in step with the drawer state.
                fragment.hideClickHandler()
                view?.selectGetHelp()
            } else if (fragment is MyAdmirersFragment) {
                fragment.hideClickHandler()
            } else if (fragment is MainFragment) {
                fragment.hideClickHandler()
            } else if (fragment is MyPreferencesFragment) {
                fragment.hideClickHandler()
            } else if (fragment is MyMatchesFragment) {
                fragment.hideClickHandler()
            } else if (fragment is InviteFriendsFragment) {
                fragment.hideClickHandler()
            } else if (fragment is EditProfileFragment) {
                fragment.hideClickHandler()
            }

        } else if (view?.isDrawerInAnim() == false) {

            if (fragment is MainFragment) {
                view?.hideStatusBar()
            } else if (fragment is EditProfileFragment) {
                view?.showStatusBar()
                // Edit Profile also gets its own menu handling before the drawer opens.
                fragment.onClickMenu()
            } else {
                view?.showStatusBar()
            }

            if (fragment is MyPreferencesFragment) {
                fragment.showClickHandler()
                view?.selectMyPreferences()
                view?.openDrawer()
            } else if (fragment is EditProfileFragment) {
                fragment.showClickHandler()
                view?.selectEditProfile()
                view?.openDrawer()
            } else if (fragment is MainFragment) {
                fragment.showClickHandler()
                view?.selectAllProfiles()
                view?.openDrawer()
            } else if (fragment is GetHelpFragment) {
                fragment.showClickHandler()
                view?.selectGetHelp()
                view?.openDrawer()
            } else if (fragment is MyAdmirersFragment) {
                fragment.showClickHandler()
                view?.selectMyAdmirers()
                view?.openDrawer()
            } else if (fragment is MyMatchesFragment) {
                fragment.showClickHandler()
                view?.selectMyMatches()
                view?.openDrawer()
            } else if (fragment is InviteFriendsFragment) {
                fragment.showClickHandler()
                view?.selectInviteFriends()
                view?.openDrawer()
            } else {
                // Fragments with no drawer entry, such as placeholders, get normal back
                // navigation.
                view?.onBackNative()
            }

        }

    }

    /**
     * All six menu handlers follow one pattern: replace the fragment only if the current tag
     * differs, otherwise hide the existing fragment's click handler. The drawer is closed 100 ms
     * later in both cases.
     */
    override fun onClickMenuMyPreferences() {
        if (!currentFragmentIsAlreadyAdded(MyPreferencesFragment.tag())) {
            view?.selectMyPreferences()
            view?.replaceFragment(MyPreferencesFragment
                    .newInstanceMain(), MyPreferencesFragment.tag())
            view?.showStatusBar()
        } else {
            // The cast relies on the tag check above, so a fragment added under this tag must be
            // of this class or the cast throws.
            val fragment = view?.getCurrentFragment() as MyPreferencesFragment
            fragment.hideClickHandler()
        }
        postDelayed(100) { view?.closeDrawer() }
    }

    override fun onClickAllProfiles() {

        Timber.d("onClickAllProfiles")

        if (!currentFragmentIsAlreadyAdded(MainFragment.tag())) {
            view?.selectAllProfiles()
            view?.replaceFragment(MainFragment.newInstance(), MainFragment.tag())
            // All Profiles is the only section that hides the status bar; the others show it.
            view?.hideStatusBar()
        } else {
            val fragment = view?.getCurrentFragment() as MainFragment
            fragment.hideClickHandler()
        }
        postDelayed(100) { view?.closeDrawer() }
    }

    override fun onClickGetHelp() {
        if (!currentFragmentIsAlreadyAdded(GetHelpFragment.tag())) {
            view?.selectGetHelp()
            view?.replaceFragment(GetHelpFragment.newInstance(), GetHelpFragment.tag())
            view?.showStatusBar()
        } else {
            val fragment = view?.getCurrentFragment() as GetHelpFragment
            fragment.hideClickHandler()
        }
        postDelayed(100) { view?.closeDrawer() }
    }

    override fun onClickMyAdmirers() {
        if (!currentFragmentIsAlreadyAdded(MyAdmirersFragment.tag())) {
            view?.selectMyAdmirers()
            view?.replaceFragment(MyAdmirersFragment.newInstance(), MyAdmirersFragment.tag())
            view?.showStatusBar()
        } else {
            val fragment = view?.getCurrentFragment() as MyAdmirersFragment
            fragment.hideClickHandler()
        }
        postDelayed(100) { view?.closeDrawer() }
    }

    override fun onClickMyMatches() {
        if (!currentFragmentIsAlreadyAdded(MyMatchesFragment.tag())) {
            view?.selectMyMatches()
            view?.replaceFragment(MyMatchesFragment.newInstance(), MyMatchesFragment.tag())
            view?.showStatusBar()
        } else {
            val fragment = view?.getCurrentFragment() as MyMatchesFragment
            fragment.hideClickHandler()
        }
        postDelayed(100) { view?.closeDrawer() }
    }

    override fun onClickInviteFriends() {
        if (!currentFragmentIsAlreadyAdded(InviteFriendsFragment.tag())) {
            view?.selectInviteFriends()
            view?.replaceFragment(InviteFriendsFragment.newInstance(), InviteFriendsFragment.tag())
            view?.showStatusBar()
        } else {
            val fragment = view?.getCurrentFragment() as InviteFriendsFragment
            fragment.hideClickHandler()
        }
        postDelayed(100) { view?.closeDrawer() }
    }

    override fun onClickEditProfile() {
        if (!currentFragmentIsAlreadyAdded(EditProfileFragment.tag())) {
            view?.selectEditProfile()
            view?.replaceFragment(EditProfileFragment.newInstance(), EditProfileFragment.tag())
            view?.showStatusBar()
        } else {
            val fragment = view?.getCurrentFragment() as EditProfileFragment
            fragment.hideClickHandler()
        }
        postDelayed(100) { view?.closeDrawer() }
    }

    /**
     * Refreshes the indicators only for service-originated chat events and only while the drawer
     * is open, since the dots are shown in the drawer.
     */
    override fun onMessageObtain(event: OnBackOnChat) {
        if (event.isFromService) {
            if (view?.isDrawerOpen() == true) {
                if (isOnline()) {
                    runMenuUpdate()
                }
            }
        }
    }

    /**
     * Returning from the profile detail screen refreshes the indicators. If the main fragment is
     * current it is replaced with a fresh instance, and its click handler is shown 300 ms later,
     * after the new fragment has had time to attach.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == detailsRequest) {
            if (isOnline()) {
                runMenuUpdate()
            }

            if (view?.getCurrentFragment() is MainFragment) {
                view?.selectAllProfiles()
                val fragment = MainFragment.newInstance()
                view?.replaceFragment(fragment, MainFragment.tag())
                view?.hideStatusBar()

                postDelayed(300) { fragment.showClickHandler() }
            }
        }
    }

    /**
     * Fetches the user again instead of using session.user, so the detail screen shows current
     * data. Its result returns through onActivityResult with detailsRequest.
     */
    override fun onClickViewProfile() {
        if (isOnline()) {
            val token = SDSharedPrefs.getAccessToken(context)
            view?.showProgress(getString(R.string.str_loading))
            loginRepository.getMeWithInsta(token, { user ->
                view?.hideProgress()
                view?.getActivity()?.also {
                    it.startActivityForResult(
                            UserModelDetailActivity.newIntentViewYourself(it, user),
                            detailsRequest)
                }
            }, {
                view?.hideProgress()
                view?.showError("Error 197", it)
            })
        } else {
            view?.showConnectionError()
        }
    }

    override fun onViewDestroy() {
        // Releases the repository's Rx subscriptions when the view is destroyed.
        connectionsRepo.disposeRx()
    }

    override fun onRequestMoreProfiles() {
        Lgi.p("(1) profiles size before request new: ${session.currentProfileItems.size}")
        // Both callbacks are empty, so this presenter gets no result back from the call.
        connectionsRepo.getProfileItems({ _, _ -> }, {})
    }

    override fun getCachedItem(url: String): CachedMediaItem? {
        return session.getCachedItem(url)
    }

    override fun onViewPause() {
        unregisterReceivers()
    }

    override fun onViewResume() {
        registerReceivers()
    }

    /**
     * The loading fragment marks the startup phase, during which back presses are ignored.
     */
    private fun isMenuAvailable(): Boolean {
        return view?.getCurrentFragment() !is LoadingFragment
    }

    /**
     * Checked in priority order: message push, then Mixpanel push, then admirers push. Without any
     * of them the showcase opens only for a non-empty user id that prefs still mark as needing it;
     * otherwise the main fragment opens.
     */
    private fun resolveNextFragment(): Fragment {
        val isFromPush = view?.getActivity()?.intent
                ?.getBooleanExtra("com.telvotra.app.ui.main_flow.MainActivity.ARG_IS_FROM_PUSH", false)

        val isFromPushMixPanel = view?.getActivity()?.intent
                ?.getBooleanExtra("com.telvotra.app.ui.main_flow.MainActivity.ARG_PUSH_MIXPANEL", false)

        val isFromPushOpenAdmirers = view?.getActivity()?.intent
                ?.getBooleanExtra("com.telvotra.app.ui.main_flow.MainActivity.ARG_OPEN_ADMIRERS", false)

        if (isFromPush == true) {
            // Missing match or sender extras are passed as empty strings.
            return MyMatchesFragment
                    .newInstanceFromMessagePush(view?.getActivity()?.intent
                            ?.getStringExtra("com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment.ARG_MATCH_ID") ?: "",
                            isFromPush.let {
                                view?.getActivity()?.intent
                                        ?.getStringExtra("com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment.ARG_SENDER_ID")
                            } ?: "")
        } else if (isFromPushMixPanel == true) {
             view?.getActivity()?.intent?.also {
                 val message = it.getStringExtra("com.telvotra.app.ui.main_flow.ARG_MIXPANEL_MESSAGE")
                 val title = it.getStringExtra("com.telvotra.app.ui.main_flow.ARG_MIXPANEL_TITLE") ?: ""
                 val adminPush = OnAdminSmsPush(title, message ?: "", 0)
                 // The admin dialog is delayed 500 ms so it appears over the main fragment
                 // returned below, not before it is shown.
                 postDelayed(500) {
                     onGetAdminPush(adminPush)
                 }
             }
            return MainFragment.newInstance()
        }  else if (isFromPushOpenAdmirers == true) {
            return MyAdmirersFragment.newInstance()
        }

        val userModelId = view?.getActivity()
                ?.intent?.getStringExtra("com.telvotra.app.ui.main_flow.MainActivity.ARG_USER_ID")

        val isNeedShowcase =
                (userModelId != null) && userModelId.isNotEmpty() &&
                        SDSharedPrefs.isNeedShowcase(context, userModelId)

        if (isNeedShowcase) {
            return ShowcaseFragment.newInstance(userModelId ?: "")
        } else {
            return MainFragment.newInstance()
        }
    }

    override fun onGetAdminPush(event: OnAdminSmsPush) {
        view?.getActivity()?.also {
            DialogBox.showErrorDialog(it,
                    event.title,
                    event.body,
                    null,
                    getString(R.string.str_ok),
                    {},
                    {})
        }
    }

    /**
     * Paired with onViewResume; the receiver is live only while the view is resumed.
     */
    private fun registerReceivers() {
        view?.getActivity()?.registerReceiver(receiverInternetChecker, IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION))
    }

    private fun unregisterReceivers() {
        // Unregistering a receiver that is not registered throws on Android, for example when the
        // view was null on resume, so the error is only logged.
        try {
            view?.getActivity()?.unregisterReceiver(receiverInternetChecker)
        } catch (e: Exception) {
            Lgi.p(e.message)
        }

    }

    /**
     * Matches by fragment tag, not by class; with no current fragment the result is false.
     */
    private fun currentFragmentIsAlreadyAdded(fragmentTag: String): Boolean {
        return view?.getCurrentFragment()?.tag == fragmentTag
    }

    override fun addNotificationIdToList(id: Int) {
        // The id is added to the session's shared list; duplicates are not filtered here.
        session.getNotificationsIDList().add(id)
    }


}
