/*
 * Turns the JSON item from the view's arguments into screen content and handles user actions on
 * it. viewIsReady parses the item once and keeps it, and the later click and swipe handlers use it
 * to open the item link. It fills the view only when the item has a media URL, and otherwise shows
 * the placeholder. Swipe right acts like a click, and swipe left goes back.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.ads

import android.content.Context
import com.telvotra.app.base.mvp.BaseMvpPresenter
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.models.responses.AdsItem
import com.telvotra.app.models.responses.toAdsItem

class AdsPagePresenterImpl(
        private val context: Context,
        private val session: SDSession
) : BaseMvpPresenter<AdsPageContract.View>(context), AdsPageContract.Presenter {

    /**
     * Kept after parsing so clicks and right swipes can reach its link; it stays null if the
     * arguments were missing.
     */
    private var adsItem: AdsItem? = null

    override fun viewIsReady() {
        val bundle = view?.arguments
        // With no arguments or no stored JSON, nothing is filled, but the status bar is still
        // hidden below.
        bundle?.getString(AdsPageFragment.ARG_ADS_ITEM)?.let { json ->
            adsItem = json.toAdsItem()
            val url = adsItem?.mediaUrl
            // An item without mediaUrl gets the placeholder and no title or description.
            if (adsItem != null && url != null) {
                // Photo styling is set before loading; a failed load then switches to the
                // placeholder.
                view?.showProfileImage()
                view?.loadPhoto(url)
                adsItem?.title?.let { title ->
                    view?.setProductName(title)
                }
                adsItem?.description?.let {
                    view?.setProductDescription(it)
                }
                // Reveal the bottom panel shortly after, if the view is still attached
                postDelayed(300) {
                    if (view?.isViewAttached() == true) {
                        view?.showBottomPanel()
                    }
                }
            } else {
                view?.showPlaceholder()
            }
        }
        view?.baseActivity?.hideStatusBar()
    }

    override fun onViewResume() {
        view?.baseActivity?.hideStatusBar()
    }

    /**
     * Does nothing when no item was parsed or the item has no link.
     */
    override fun onClickAdsInfo() {
        adsItem?.link?.let { link ->
            view?.showAds(link)
        }
    }

    override fun onSwipeRight() {
        onClickAdsInfo()
    }

    override fun onSwipeLeft() {
        view?.activity?.onBackPressed()
    }
}
