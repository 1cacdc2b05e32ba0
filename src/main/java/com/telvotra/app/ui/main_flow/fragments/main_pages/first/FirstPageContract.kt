/*
 * MVP contract for the first page. The View covers the profile media, name and age, verification
 * state, work and education rows, blocker, undo dialog, blinking info and the bottom panel. The
 * Presenter takes the view's clicks, profile updates and billing events, and it also carries
 * TopSpotPresenterAbility.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.first

import com.telvotra.app.base.mvp.BaseContract
import com.telvotra.app.ui.common.events.BillingEvent
import com.telvotra.app.ui.common.events.BillingPurchaseEvent
import com.telvotra.app.ui.main_flow.MainContract
import com.telvotra.app.ui.main_flow.fragments.main_pages.TopSpotPresenterAbility

interface FirstPageContract {
    interface View : BaseContract.FragmentView {
        fun loadPhoto(url: String, isBlurred: Boolean)
        fun loadVideo(url: String)
        fun showProfileImage()
        fun showPlaceholder()
        fun setNameAndAge(name: String, age: Int)
        fun setVerified()
        fun setNotVerified()
        fun showBlocker()
        fun hideBlocker()
        /**
         * Either value may be null, so the view has to handle a job title without a company and
         * the reverse.
         */
        fun setWork(jobTitle: String?, company: String?)
        fun hideWork()
        fun setEdu(schoolName: String?, eduLevel: String?)
        fun hideEdu()
        fun showWork()
        fun showEdu()
        fun showBottomUndoDialog()
        fun startBlinkingInfo()
        fun stopBlinkingInfo()
        fun showBottomPanel()
        fun hideBottomPanel()
        fun getMainView(): MainContract.MainView?
        val isFromMyAdmirers: Boolean
        /**
         * The code is passed on so that the permission result can be matched back to this request.
         */
        fun requestPermissions(permissions: Array<String>, code: Int)
    }

    interface Presenter : TopSpotPresenterAbility, BaseContract.MvpPresenter<View> {
        fun onClickInfoOnFirstPage()
        fun onClickGetPro()
        fun onClickSecondChance()
        fun onUpdateCurrentProfile()
        fun requestToShowBottomPanel()
        /**
         * Lets the view ask before offering undo instead of keeping that decision itself.
         */
        fun isNeedToShowUndo(): Boolean
        fun onClickUndo()
        fun onPurchaseEvent(e: BillingPurchaseEvent)
        fun onBillingEvent(event: BillingEvent)
        fun onClickQuestionOnFive()
    }
}
