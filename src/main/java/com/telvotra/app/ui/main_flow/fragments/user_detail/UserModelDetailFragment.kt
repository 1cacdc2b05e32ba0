/*
 * Shows one user's profile as a ViewPager of child fragments and passes clicks, swipes and page
 * changes on to an injected presenter, which calls back through the View methods below.
 * initDependencies injects the presenter and attaches this view. onViewCreated wires the buttons
 * and the swipe animation, creates the empty adapter and then calls viewIsReady. When the
 * presenter passes the page fragments to initAdapter, the adapter is installed with a page
 * listener and adapterIsReady follows. onDestroyView undoes this in reverse: the presenter is told
 * and detached before the view component is released.
 */
package com.telvotra.app.ui.main_flow.fragments.user_detail

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.telvotra.app.R
import com.telvotra.app.getApp
import com.telvotra.app.base.BaseActivity
import com.telvotra.app.base.BaseFragment
import com.telvotra.app.models.UserModel
import com.telvotra.app.network.downloading_video.CachedMediaItem
import com.telvotra.app.ui.common.abilities.SwipeAnimationAbility
import com.telvotra.app.ui.main_flow.fragments.main_fragment.parts.MainPagerAdapter
import com.telvotra.app.ui.main_flow.fragments.main_pages.CacheItemResolver
import com.telvotra.app.ui.main_flow.fragments.main_pages.CanShowPhotoVideo
import com.telvotra.app.ui.main_flow.fragments.user_detail.di.ProfileItemDetailComponent
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.visible

import kotlinx.android.synthetic.main.fragment_profile_detail.*

import javax.inject.Inject

import timber.log.Timber

class UserModelDetailFragment: BaseFragment(), UserModelDetailContract.View, CacheItemResolver {

    override fun getName() = tag()

    companion object {

        fun tag() = UserModelDetailFragment::class.java.simpleName.toString()

        // The profile travels as a JSON string under ARG_PROFILE_ITEM. ARG_IS_MY_ADMIRERS is never
        // written here, so isFromMyAdmirers returns false for fragments built this way.
        fun newInstance(profileItem: UserModel, isLikeDislike: Boolean, isViewYourself: Boolean): UserModelDetailFragment {
            val fragment = UserModelDetailFragment()
            val arguments = Bundle()
            arguments.putString(ARG_PROFILE_ITEM, profileItem.toJson())
            arguments.putBoolean(ARG_LIKE_DISLIKE_ANIM_AVAILABLE, isLikeDislike)
            arguments.putBoolean(ARG_IS_VIEW_YOURSELF, isViewYourself)
            fragment.arguments = arguments
            return fragment
        }

        // Always sets ARG_IS_MY_ADMIRERS to true. ARG_IS_VIEW_YOURSELF is left unset, so a plain
        // getBoolean read of it returns false.
        fun newInstanceMyAdmirers(profileItem: UserModel, isLikeDislike: Boolean): UserModelDetailFragment {
            val fragment = UserModelDetailFragment()
            val arguments = Bundle()
            arguments.putString(ARG_PROFILE_ITEM, profileItem.toJson())
            arguments.putBoolean(ARG_LIKE_DISLIKE_ANIM_AVAILABLE, isLikeDislike)
            arguments.putBoolean(ARG_IS_MY_ADMIRERS, true)
            fragment.arguments = arguments
            return fragment
        }

        const val ARG_PROFILE_ITEM = "com.telvotra.app.ui.main_flow.fragments.profile_detail.UserModelDetailFragment.ARG_PROFILE_ITEM"
        const val ARG_LIKE_DISLIKE_ANIM_AVAILABLE = "com.telvotra.app.ui.main_flow.fragments.profile_detail.UserModelDetailFragment.ARG_LIKE_DISLIKE_ANIM_AVAILABLE"
        const val ARG_IS_VIEW_YOURSELF = "com.telvotra.app.ui.main_flow.fragments.user_detail.UserModelDetailFragment.ARG_IS_VIEW_YOURSELF"
        const val ARG_IS_MY_ADMIRERS = "com.telvotra.app.ui.main_flow.fragments.profile_detail.UserModelDetailFragment.ARG_IS_MY_ADMIRERS"
    }

    /**
     * Set by inject in initDependencies. Until then, any access throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var presenter: UserModelDetailContract.Presenter

    private val swipeAnimationAbility = SwipeAnimationAbility()

    /**
     * Stays null until onViewCreated. Page-count reads fall back to 0 while it is null.
     */
    private var adapter: MainPagerAdapter? = null

    override fun getLayoutId() = R.layout.fragment_profile_detail

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        addOnBackListener(view) { presenter.onClickBack() }

        view.findViewById<RelativeLayout>(R.id.rel_btn_visibility).setOnClickListener {
            presenter.onClickEye()

        }

        view.findViewById<RelativeLayout>(R.id.rel_btn_back).setOnClickListener {
            presenter.onClickBack()
        }

        // The swipe animation is set up only when the host is a BaseActivity. Otherwise swipe
        // gestures never reach the presenter callbacks.
        activity?.let {
            if(it !is BaseActivity)
                return@let
            swipeAnimationAbility.init(
                it,
                rel_main,
                rel_vp_container,
                rel_swipe_result_box,
                tv_swipe_result,
                iv_swipe_result,
                { presenter.onSwipeTop() },
                { presenter.onClickLeft() },
                { presenter.onClickRight() },
                { presenter.onSwipeLeft() },
                { presenter.onSwipeRight() }
            )
            // Falls back to true both when arguments is null and when the key is missing.
            swipeAnimationAbility.isLikeDislikeAnimationAvailable = arguments?.getBoolean(ARG_LIKE_DISLIKE_ANIM_AVAILABLE, true) ?: true
        }

        Timber.d("onViewCreated ")
        // Built before viewIsReady. If initAdapter ran while this was null, setFragments would be
        // skipped and the pager would get a null adapter.
        adapter = MainPagerAdapter(childFragmentManager)
        presenter.viewIsReady()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun showEye() {
        rel_btn_visibility.visible()
    }

    override fun hideEye() {
        rel_btn_visibility.gone()
    }

    override fun isFromMyAdmirers(): Boolean {
        // Returns false when there are no arguments or when the key was never stored.
        return arguments != null && arguments!!.getBoolean(ARG_IS_MY_ADMIRERS)
    }


    override fun getCachedItem(url: String): CachedMediaItem? {
        return presenter.getCachedItem(url)
    }

    override fun initAdapter(fragments: ArrayList<Fragment>) {
        adapter?.setFragments(fragments)
        vp_main_fragment.adapter = adapter
        // Clearing first means a repeated initAdapter call does not stack listeners that would
        // each run checkPage and onPageSelected.
        vp_main_fragment.clearOnPageChangeListeners()
        vp_main_fragment.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                checkPage()
                presenter.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        presenter.adapterIsReady()
    }

    /**
     * Stores the selected index through MainPagerAdapter.setCurrentPage, then checks the bounds.
     * Example: with 3 pages, position 3 fails 3 > 2 and returns early. For a CanShowPhotoVideo
     * page it pauses other videos with the current position, then starts that page's video 100 ms
     * later. Any other page calls pauseAllVideos with -1.
     */
    private fun checkPage() {
        vp_main_fragment?.let { vp ->
            val position = vp.currentItem
            MainPagerAdapter.setCurrentPage(position)
            adapter?.let { adapter ->
                if (adapter.count == 0 || position > adapter.count - 1) return
                if (adapter.getFragment(position) is CanShowPhotoVideo) {
                    Handler().postDelayed({ adapter.startIfVideo(position) }, 100)
                    adapter.pauseAllVideos(position)
                } else {
                    adapter.pauseAllVideos(-1)
                }
            }
        }
    }

    override fun setUiWhite() {
        iv_home_icon.setImageDrawable(resources.getDrawable(R.drawable.ic_visibility))
        iv_back_icon.setImageDrawable(resources.getDrawable(R.drawable.ic_back_wh))
        profile_progressbar.setLightUi()
    }

    override fun setUiDark() {
        iv_home_icon.setImageDrawable(resources.getDrawable(R.drawable.ic_visibility_gr))
        iv_back_icon.setImageDrawable(resources.getDrawable(R.drawable.ic_back_grey))
        profile_progressbar.setDarkUi()
    }

    override fun setProgress(value: Int) {
        profile_progressbar.setProgress(value)
    }

    override fun setProgressBarMax(max: Int) {
        profile_progressbar.setMaxProgress(max)
    }

    override fun nextPage() {
        // Example: with 3 pages and currentItem 2, the check 2 < 2 is false and the page stays.
        // With a null adapter the bound is -1, so the pager never advances.
        if (vp_main_fragment.currentItem < (adapter?.count ?: 0) - 1) {
            vp_main_fragment.currentItem += 1
        }
    }

    override fun previousPage() {
        // Stops at the first page, so currentItem never goes below 0.
        if (vp_main_fragment.currentItem > 0) {
            vp_main_fragment.currentItem -= 1
        }
    }

    override fun getCurrentPage(): Fragment? {
        // Returns null when the adapter has not been created yet.
        return adapter?.getFragment(vp_main_fragment.currentItem)
    }

    override fun setPage(pos: Int) {
        // The true flag makes the pager scroll to the page smoothly. The safe call skips this once
        // the view is gone.
        vp_main_fragment?.setCurrentItem(pos, true)
    }

    override fun getPagesCount() = adapter?.count ?: 0

    /**
     * Returns a new mutable list built from the adapter's fragments, or null when there is no
     * adapter.
     */
    override fun getAllPages() = adapter?.getFragments()?.toMutableList()

    override fun initDependencies() {
        (activity!!.getApp().componentsHolder.getViewComponent(UserModelDetailFragment::class.java) as? ProfileItemDetailComponent)?.inject(this)
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        // The presenter is notified and detached before the component is released and before super
        // tears down the view. This ordering means that releasing the component comes after the
        // presenter has been told and detached.
        presenter.onViewDestroy()
        presenter.detachView()
        activity!!.getApp().componentsHolder.releaseViewComponent(UserModelDetailFragment::class.java)
        super.onDestroyView()
    }


}
