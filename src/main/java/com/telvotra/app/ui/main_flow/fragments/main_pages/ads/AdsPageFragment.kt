/*
 * Shows one sponsored item as a full page: the item travels as JSON in the fragment arguments, and
 * the presenter parses it and drives this view through the contract methods. Those methods fill
 * the title and description, load the photo and reveal the bottom panel. The view switches between
 * photo styling (white text) and placeholder styling (dark text). Swipe events arrive over
 * EventBus and are forwarded to the presenter, as are clicks on the sponsor button. The presenter
 * must be injected and attached through initDependencies before onViewCreated calls it, and
 * onDestroyView undoes the bus registration, the attachment and the component in turn.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.ads

import android.os.Bundle
import android.view.View
import com.telvotra.app.R
import com.telvotra.app.getApp
import com.telvotra.app.base.BaseFragment
import com.telvotra.app.models.responses.AdsItem
import com.telvotra.app.ui.common.abilities.ProfilePhotoLoaderOnView
import com.telvotra.app.ui.common.events.AdsPageMarkerEvent
import com.telvotra.app.ui.common.events.OnSwipeLeftOnAds
import com.telvotra.app.ui.common.events.OnSwipeRightOnAds
import com.telvotra.app.ui.main_flow.fragments.main_pages.ads.di.AdsPageComponent
import com.telvotra.app.utils.CommunicateUtil
import com.telvotra.app.utils.fadeIn
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.visible
import com.transitionseverywhere.TransitionManager
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_ads_page.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdsPageFragment : BaseFragment(), AdsPageContract.View {

    /**
     * Returns the class simple name, the same value tag() gives.
     */
    override fun getName(): String = tag()

    companion object {
        const val ARG_ADS_ITEM =
            "com.telvotra.app.ui.main_flow.fragments.main_pages.ads.AdsPageFragment.ARG_ADS_ITEM"

        // The item is stored as JSON under ARG_ADS_ITEM, and the presenter reads that same key
        // back in viewIsReady.
        fun newInstance(adsItem: AdsItem): AdsPageFragment {
            val fragment = AdsPageFragment()
            val bundle = Bundle()
            val json = adsItem.toJson()
            bundle.putString(ARG_ADS_ITEM, json)
            fragment.arguments = bundle
            return fragment
        }

        fun tag(): String {
            return AdsPageFragment::class.java.simpleName.toString()
        }
    }

    @Inject
    lateinit var presenter: AdsPageContract.Presenter

    /**
     * Extra host callback run after the presenter handles a click; when it is null, only the
     * presenter acts.
     */
    private var onClickAdsListener: (() -> Unit)? = null
    private val profilePhotoLoader = ProfilePhotoLoaderOnView()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView, so swipe events only reach this fragment
        // while its view exists.
        EventBus.getDefault().register(this)
        EventBus.getDefault().post(AdsPageMarkerEvent(true))

        // The presenter runs first and opens the item link if there is one, and the host listener
        // runs after it.
        rel_btn_visit_sponsor.setOnClickListener {
            presenter.onClickAdsInfo()
            onClickAdsListener?.invoke()
        }
        // Called last because the presenter immediately calls back into the views and listeners
        // set up above.
        presenter.viewIsReady()
    }

    fun setListener(listener: () -> Unit) {
        onClickAdsListener = listener
    }

    override fun onResume() {
        super.onResume()
        presenter.onViewResume()
    }

    /**
     * MAIN thread mode is needed because the presenter touches views; a right swipe opens the link
     * without invoking onClickAdsListener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwipeRight(event: OnSwipeRightOnAds) {
        presenter.onSwipeRight()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwipeLeft(event: OnSwipeLeftOnAds) {
        presenter.onSwipeLeft()
    }

    override fun getLayoutId(): Int = R.layout.fragment_ads_page

    /**
     * The link opens through CommunicateUtil with an empty second argument.
     */
    override fun showAds(url: String) {
        CommunicateUtil.showWebPage(
            url,
            "",
            context
        )
    }

    /**
     * A successful load switches to photo styling, and a failed load falls back to the placeholder
     * styling.
     */
    override fun loadPhoto(url: String) {
        profilePhotoLoader.loadPhoto(iv_photo, url, false, {
            showProfileImage()
        }, {
            showPlaceholder()
        })
    }

    override fun setProductName(name: String) {
        tv_product_name.text = name
    }

    override fun setProductDescription(description: String) {
        tv_product_descr.text = description
    }

    /**
     * Starting the delayed transition before the visibility change animates the panel in, and the
     * same applies when hiding it below.
     */
    override fun showBottomPanel() {
        TransitionManager.beginDelayedTransition(rel_main)
        visible(rel_btn_visit_sponsor)
    }

    override fun hideBottomPanel() {
        TransitionManager.beginDelayedTransition(rel_main)
        gone(rel_btn_visit_sponsor)
    }

    /**
     * Each view is null-checked, so a call after the layout is gone does nothing.
     */
    override fun showPlaceholder() {
        iv_photo?.let { gone(it) }
        iv_holder?.let { fadeIn(it) }
        tv_product_name?.setTextColor(resources.getColor(R.color.colorProfileName))
        tv_product_descr?.setTextColor(resources.getColor(R.color.colorProfileAdditionInfo))
        iv_arrow?.setImageDrawable(resources.getDrawable(R.drawable.ic_arrow_right_black))
    }

    override fun showProfileImage() {
        iv_photo?.let { visible(it) }
        iv_holder?.let { gone(it) }
        tv_product_name?.setTextColor(resources.getColor(R.color.white))
        tv_product_descr?.setTextColor(resources.getColor(R.color.white))
        iv_arrow?.setImageDrawable(resources.getDrawable(R.drawable.ic_arrow_wh_right))
    }

    /**
     * The component is looked up in the app-wide holder by this class, injected and then released
     * in onDestroyView.
     */
    override fun initDependencies() {
        (activity!!.getApp().componentsHolder.getViewComponent(AdsPageFragment::class.java) as AdsPageComponent?)?.inject(
            this
        )
        presenter.attachView(this)
    }

    /**
     * Teardown runs before super: unregister from the bus, detach the presenter, then release the
     * component.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        presenter.detachView()
        activity!!.getApp().componentsHolder.releaseViewComponent(AdsPageFragment::class.java)
        super.onDestroyView()
    }
}
