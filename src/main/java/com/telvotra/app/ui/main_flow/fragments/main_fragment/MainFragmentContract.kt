/*
 * Declares the contract between the main swiping fragment and its presenter. The Presenter side
 * receives swipe, click, paging, refresh and purchase events. The View side exposes pager control
 * (set, next, previous, first page, adapter setup, page queries) and the progress bar and theme
 * toggles. It also covers placeholders and the conditions popup the presenter drives.
 */
package com.telvotra.app.ui.main_flow.fragments.main_fragment

import androidx.fragment.app.Fragment

import com.telvotra.app.base.mvp.BaseContract
import com.telvotra.app.ui.common.events.BillingPurchaseEvent
import com.telvotra.app.ui.main_flow.MainContract

interface MainFragmentContract {

    interface Presenter : BaseContract.MvpPresenter<View> {

        /**
         * Content defaults to null, so callers may omit it.
         */
        fun onTopSpot(content: String? = null)
        fun onSwipeTop()
        /**
         * Both arguments default to null, so a plain right swipe passes neither.
         */
        fun onSwipeRight(content: String? = null, purchaseId: String? = null)
        fun onSwipeLeft()
        fun onClickLeft()
        fun onClickRight()
        fun onClickEye()

        fun adapterIsReady()
        fun onBackOnPagerOwner()

        fun onRefresh()
        fun onPageSelected(page: Int)

        fun onCurrentProfileReady()
        fun onConditionsPopup()
        /**
         * Receives the BillingPurchaseEvent passed in by its caller.
         */
        fun onPurchaseEvent(e: BillingPurchaseEvent)
        fun onClickMenuOnMainFragment()
        fun onClickRetryOnPlaceholderError()
        fun onClickMyPreferences()
        fun onClickUndo()
        fun startProFlow()

    }

    interface View :
            BaseContract.FragmentView {

        /**
         * Nullable, so presenter calls through it must handle a missing main view.
         */
        val mainView: MainContract.MainView?

        fun setPage(pos: Int)
        fun nextPage()
        fun previousPage()
        fun goToFirstPage()
        /**
         * Takes a mutable ArrayList of page fragments; getAllPages later returns them as a
         * read-only List.
         */
        fun initAdapter(fragments: ArrayList<Fragment>)
        fun getCurrentPage(): Fragment?
        fun getAllPages(): List<Fragment>
        fun getPagesCount(): Int
        fun showAds()
        fun setProgress(value: Int)
        fun setProgressBarMax(max: Int)
        fun hideTopProgress()
        fun showTopProgress()
        fun setUiDark()
        fun setUiWhite()
        fun hideVisibility()
        fun showVisibility()
        fun showClickHandler()
        fun hideClickHandler()
        /**
         * Receives how many conditions matched out of the total, plus a duration as a Long.
         */
        fun showConditionsPopup(conditionsMatched: Int, conditionsCount: Int, duration: Long)
        fun cancelRefreshing()
        fun hidePlaceholderError()
        fun showPlaceholderError()
        /**
         * Returns whether the nobody-left placeholder is currently shown, for the presenter to
         * decide between showNobodyLeftToShow and hideNobodyLeftToShow.
         */
        fun isNobodyLeftToShowPlaceholder(): Boolean
        fun showNobodyLeftToShow()
        fun hideNobodyLeftToShow()
    }

}
