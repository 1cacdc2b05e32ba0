/*
 * Shows admirer records as a grid inside a pull-to-refresh scroll view and serves as the passive
 * view for the MyAdmirersContract presenter. The presenter is injected and attached in
 * initDependencies, then drives progress, placeholder, pagination spinner and adapter updates
 * through the view methods. Refresh swipes, menu and overlay clicks, EventBus events and activity
 * results are forwarded to the presenter, and onDestroyView undoes each registration made here.
 */
package com.telvotra.app.ui.main_flow.fragments.my_admirers

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import com.telvotra.app.R
import com.telvotra.app.base.BaseActivity
import com.telvotra.app.base.BaseToolbarFragment
import com.telvotra.app.getApp
import com.telvotra.app.ui.common.events.ForceToBuyProEvent
import com.telvotra.app.ui.common.events.OnNewMyAdmire
import com.telvotra.app.ui.common.events.OnUserRemoved
import com.telvotra.app.ui.main_flow.MainContract
import com.telvotra.app.ui.main_flow.fragments.my_admirers.di.MyAdmirersComponent
import com.telvotra.app.ui.main_flow.fragments.my_admirers.parts.AdmirerWrapper
import com.telvotra.app.ui.main_flow.fragments.my_admirers.parts.MyAdmirersAdapter
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.visible
import com.telvotra.app.utils.view.toolbar.FragmentToolbar
import com.transitionseverywhere.Fade
import com.transitionseverywhere.TransitionManager
import com.transitionseverywhere.TransitionSet
import com.transitionseverywhere.extra.Scale
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_my_admirers.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyAdmirersFragment : BaseToolbarFragment(), MyAdmirersContract.MyAdmirersView {

    override fun getName(): String {
        return tag()
    }

    @Inject
    lateinit var presenter: MyAdmirersContract.MyAdmirersPresenter

    /**
     * Null until RelRvOwnerLayoutListener builds it after the first measured layout, so every
     * earlier adapter call through ?. does nothing.
     */
    var adapter: MyAdmirersAdapter? = null
    /**
     * Stays 0 until ScrollViewLayoutListener stores the measured scroll view height here and hands
     * it to the pagination listener.
     */
    var scrollViewHeight: Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Fills menuItems and menuClicks before the base call, because builder() passes those
        // lists to the toolbar and they must be ready whenever the base class builds it.
        configureMenu()
        super.onViewCreated(view, savedInstanceState)
        (activity as? BaseActivity)?.setStatusBarLight()
        // Unregistered first in onDestroyView, so the @Subscribe handlers reach the presenter only
        // while the view exists.
        EventBus.getDefault().register(this)

        swipe_container.setOnRefreshListener { presenter.pullToRefresh() }
        context?.let {
            swipe_container.setColorSchemeColors(ContextCompat.getColor(it,
                    R.color.colorAccent))
        }
        val animation = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_fall_down)
        rv_people.layoutAnimation = animation
        // Both listeners wait for a measured layout: the first creates the adapter and signals the
        // presenter, and the second installs scroll pagination.
        rel_rv_owner.viewTreeObserver.addOnGlobalLayoutListener(RelRvOwnerLayoutListener(rel_rv_owner, this))
        scrollView.viewTreeObserver.addOnGlobalLayoutListener(ScrollViewLayoutListener(scrollView, this))
        // While shown by showClickHandler, this view sends its clicks to the same presenter
        // handler as the drawer menu item.
        rel_click_handler.setOnClickListener {
            presenter.onClickMenuOnMyAdmirers()
        }
        // Giving the image a click listener makes it clickable, so taps on it are consumed instead
        // of reaching the views underneath.
        ivPlaceholder.setOnClickListener(EmptyClickListener)
    }


    /**
     * ThreadMode.MAIN delivers these events on the main thread, where the presenter may update
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserRemoved(event: OnUserRemoved) {
        presenter.onUserRemoved(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewAdmire(event: OnNewMyAdmire) {
        presenter.onNewMyAdmire()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestToBuyPro(event: ForceToBuyProEvent) {
        presenter.startProFlow()
    }

    override fun showProgress(text: String) {
        tv_body?.text = text
        tv_body?.visible()
        tv_dots?.gone()
        rel_main_layout?.gone()
        rel_progress_layout?.visible()
    }

    override fun hideProgress() {
        rel_main_layout?.visible()
        rel_progress_layout?.gone()
        super.hideProgress()
    }


    override fun itemInserted(lastPos: Int, countNew: Int) {
        adapter?.notifyItemRangeInserted(lastPos, countNew)
    }

    override fun showPaginationProgress() {
        rel_pagination_progress.visible()
    }

    override fun hidePaginationProgress() {
        rel_pagination_progress.gone()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun disablePullToRefresh() {
        swipe_container.isRefreshing = false
    }

    override fun showClickHandler() {
        rel_click_handler.visible()
    }

    override fun hideClickHandler() {
        rel_click_handler.gone()
    }

    override fun showPlaceholder() {
        rv_people?.gone()
        context?.let {
            ivPlaceholder?.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_placeholder_no_likes))
            tvPlaceholder?.text = getString(R.string.someone_will_like_you_soon_please_check_again_in_a_bit)
            tvPlaceholder?.textSize = 20f
        }
        val set = TransitionSet()
                .addTransition(Scale(0.8f))
                .addTransition(Fade())
                .setInterpolator(FastOutLinearInInterpolator())
        // The transition must begin before the visibility change below, so the placeholder appears
        // scaling up from 0.8 while fading in.
        rel_main_layout?.let { TransitionManager.beginDelayedTransition(it, set) }
        placeholderLayout?.visible()
    }

    override fun hidePlaceholder() {
        rv_people?.visible()
        placeholderLayout?.gone()
    }

    override fun getMainView(): MainContract.MainView? {
        return (activity as MainContract.MainView?)
    }

    override fun updateItems() {
        adapter?.notifyDataSetChanged()
    }

    override fun updateItem(pos: Int) {
        adapter?.notifyItemChanged(pos)
    }

    override fun updateItemRemoved(pos: Int) {
        adapter?.notifyItemRemoved(pos)
    }

    /**
     * Replaces the whole list and the pro flag, redraws every item and replays the fall-down
     * layout animation set in onViewCreated.
     */
    override fun setItems(items: List<AdmirerWrapper>, isPro: Boolean) {
        adapter?.items = items
        adapter?.isPro = isPro
        adapter?.notifyDataSetChanged()
        rv_people.scheduleLayoutAnimation()
    }


    override fun builder(): FragmentToolbar {
        return FragmentToolbar.Builder()
                .withId(R.id.toolbar_view)
                .withTitle(R.string.str_my_admirers)
                .withMenu(R.menu.toolbar_menu_drawer)
                .withMenuItems(menuItems, menuClicks)
                .menuIsEnabled()
                .withCenterTitle()
                .build()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_admirers
    }


    private fun configureMenu() {
        menuItems.add(R.id.menu_drawer)
        // Returning false reports the click as not consumed, so the item's normal menu handling
        // still continues.
        menuClicks.add(MenuItem.OnMenuItemClickListener {
            presenter.onClickMenuOnMyAdmirers()
            return@OnMenuItemClickListener false
        })
    }

    /**
     * Injection must come first, because presenter is a lateinit filled by inject and attachView
     * reads it; the component is keyed by this class, which is the same key released in
     * onDestroyView.
     */
    override fun initDependencies() {
        (activity!!.getApp().componentsHolder.getViewComponent(MyAdmirersFragment::class.java) as MyAdmirersComponent?)?.inject(this)
        presenter.attachView(this)
    }

    /**
     * Order matters: events stop before the presenter is detached, the presenter cleans up, and
     * the component is released last.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        presenter.onViewDestroy()
        presenter.detachView()
        activity!!.getApp().componentsHolder.releaseViewComponent(MyAdmirersFragment::class.java)
        super.onDestroyView()
    }


    companion object {
        fun newInstance(): MyAdmirersFragment = MyAdmirersFragment()

        fun tag(): String = MyAdmirersFragment::class.java.simpleName
    }
}
