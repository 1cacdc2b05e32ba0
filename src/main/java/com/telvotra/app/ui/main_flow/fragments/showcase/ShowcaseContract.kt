/*
 * Defines the MVP contract for the showcase screen. The presenter receives showcase taps, skip,
 * trial-purchase clicks and billing events, and drives the view by toggling tap, swipe, menu and
 * skip hints and two title-and-description text blocks, each with its own show and hide call.
 */
package com.telvotra.app.ui.main_flow.fragments.showcase

import com.telvotra.app.base.mvp.BaseContract
import com.telvotra.app.ui.common.events.BillingEvent
import com.telvotra.app.ui.common.events.BillingPurchaseEvent
import com.telvotra.app.ui.main_flow.MainContract

interface ShowcaseContract {
    interface View : BaseContract.FragmentView {
        /**
         * Nullable, so callers must handle a view that has no main view.
         */
        val mainView: MainContract.MainView?
        fun showRightTap()
        fun hideRightTap()
        fun showLeftTap()
        fun hideLeftTap()
        fun showSwipeRight()
        fun hideSwipeRight()
        fun showSwipeLeft()
        fun hideSwipeLeft()
        fun showTapMenu()
        fun hideTapMenu()
        fun showTapSkip()
        fun hideTapSkip()
        fun setTextOne(title: String, descr: String)
        fun showTextOne()
        fun hideTextOne()
        fun setTextTwo(title: String, descr: String)
        fun showProTrialClickableText()
        fun hideProTrailClickableText()
        fun showTextTwo()
        fun hideTextTwo()
    }

    interface Presenter : BaseContract.MvpPresenter<View> {
        fun onClickBuyTrial()
        fun onClickShowcase()
        fun onPurchaseEvent(event: BillingPurchaseEvent)
        fun onBillingEvent(event: BillingEvent)
        fun onClickSkip()
    }
}
