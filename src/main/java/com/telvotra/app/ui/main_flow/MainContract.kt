/*
 * MVP contract for the main screen. MainView is the activity side and MainActivityPresenter the
 * logic side, tied together by MvpPresenter<MainView>. User actions reach the presenter through
 * its on methods. The view exposes drawer control, show and hide pairs for the indicators, and
 * select methods that switch sections. Most select methods have a matching presenter callback,
 * such as selectMyMatches and onClickMyMatches. DrawerOwner declares the same five drawer methods
 * as MainView, but neither interface extends the other.
 */
package com.telvotra.app.ui.main_flow

import com.telvotra.app.base.mvp.BaseContract
import com.telvotra.app.models.UserModel
import com.telvotra.app.network.downloading_video.CachedMediaItem
import com.telvotra.app.ui.common.events.OnAdminSmsPush
import com.telvotra.app.ui.common.events.OnBackOnChat

interface MainContract {

    /**
     * A class that implements both DrawerOwner and MainView satisfies the matching drawer
     * signatures with one set of methods.
     */
    interface DrawerOwner {
        fun closeDrawer()
        fun isDrawerClose(): Boolean
        fun isDrawerInAnim(): Boolean
        fun isDrawerOpen(): Boolean
        fun openDrawer()
    }

    interface MainView : BaseContract.FragmentActivityView {
        fun loadInfo(user: UserModel)

        fun onBackNative()

        /**
         * isDrawerInAnim is separate from isDrawerOpen and isDrawerClose, so callers can check for
         * an animation before they act on the drawer.
         */
        fun closeDrawer()
        fun isDrawerClose(): Boolean
        fun openDrawer()
        fun hideClickHandler()
        fun showClickHandler()
        fun isDrawerInAnim(): Boolean
        fun isDrawerOpen(): Boolean
        /**
         * The indicator pairs only set visibility and offer no getter, so any current state has to
         * be tracked by the caller.
         */
        fun hideMyMatchesIndicator()
        fun showMyMatchesIndicator()
        fun hideMyAdmirersIndicator()
        fun showMyAdmirersIndicator()

        fun selectName()
        fun selectEditProfile()
        fun selectMyPreferences()
        fun selectMyAdmirers()
        fun selectMyMatches()
        fun selectAllProfiles()
        /**
         * requestMoreProfiles is paired with onRequestMoreProfiles instead of an onClick callback.
         */
        fun requestMoreProfiles()

        fun selectInviteFriends()
        fun selectGetHelp()
    }

    interface MainActivityPresenter : BaseContract.MvpPresenter<MainView> {
        /**
         * The token is nullable, so implementations must accept a null token.
         */
        fun putDeviceToken(token: String?)

        fun onDrawerOpening()
        fun onClickBackOnMainView()
        fun onClickEditProfile()
        fun onClickMyAdmirers()
        fun onClickMyMatches()
        fun onClickMenuMyPreferences()
        fun onOpenMyPreferences()
        fun onClickAllProfiles()
        fun onRequestMoreProfiles()
        fun onClickViewProfile()
        fun onClickInviteFriends()
        fun onClickGetHelp()
        /**
         * Both event handlers take the posted event, which is never null.
         */
        fun onGetAdminPush(event: OnAdminSmsPush)
        fun onMessageObtain(event: OnBackOnChat)
        /**
         * Null for a url that is not cached yet.
         */
        fun getCachedItem(url: String): CachedMediaItem?
        fun addNotificationIdToList(id: Int)
    }
}
