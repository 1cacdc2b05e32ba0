/*
 * Shows the user's matches as a searchable, paginated RecyclerView inside a scroll view and acts
 * as the View side of an MVP pair. initDependencies injects the presenter and attaches this view.
 * onViewCreated then wires the menu, event bus, pagination, search and refresh before calling
 * viewIsReady. The presenter drives the screen through the contract methods, which switch between
 * progress, list and placeholder layouts and send notify calls to the adapter whose list it passes
 * in via setItems. onDestroyView undoes the setup and detaches the presenter.
 */
package com.telvotra.app.ui.main_flow.fragments.my_matches

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.github.torindev.lgi_android.Lgi
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jakewharton.rxbinding2.widget.RxTextView
import com.telvotra.app.R
import com.telvotra.app.base.BaseActivity
import com.telvotra.app.base.BaseToolbarFragment
import com.telvotra.app.getApp
import com.telvotra.app.models.responses.MatchRecord
import com.telvotra.app.ui.common.events.ForceToBuyProEvent
import com.telvotra.app.ui.common.events.OnBackOnChat
import com.telvotra.app.ui.common.events.OnRemoveItemFromMatches
import com.telvotra.app.ui.common.views.SelectableDialogItem
import com.telvotra.app.ui.main_flow.MainContract
import com.telvotra.app.ui.main_flow.fragments.my_matches.di.MyMatchesComponent
import com.telvotra.app.ui.main_flow.fragments.my_matches.parts.MyMatchesAdapter
import com.telvotra.app.ui.main_flow.fragments.my_matches.parts.PaginationListener
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.view.toolbar.FragmentToolbar
import com.telvotra.app.utils.visible
import com.transitionseverywhere.Fade
import com.transitionseverywhere.TransitionManager
import com.transitionseverywhere.TransitionSet
import com.transitionseverywhere.extra.Scale
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_my_matches.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyMatchesFragment: BaseToolbarFragment(), MyMatchesContract.View {

    companion object {
        fun newInstance(): MyMatchesFragment = MyMatchesFragment()
        fun tag(): String = MyMatchesFragment::class.java.simpleName.toString()

        /**
         * Stores the match and sender ids under keys spelled as ChatFragment's argument names, so
         * any reader must use exactly these strings.
         */
        fun newInstanceFromMessagePush(matchId: String, senderId: String): MyMatchesFragment {
            val fragment = MyMatchesFragment()
            val args = Bundle()
            args.putString("com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment.ARG_MATCH_ID", matchId)
            args.putString("com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment.ARG_SENDER_ID", senderId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getName(): String {
        return tag()
    }

    /**
     * Null until initAdapter runs in onViewCreated; the contract callbacks use safe calls, so
     * notify requests that arrive earlier do nothing.
     */
    private var adapter: MyMatchesAdapter? = null

        /**
         * Set by initDependencies, which also attaches this view; reading it before injection
         * throws UninitializedPropertyAccessException.
         */
        @Inject lateinit var presenter: MyMatchesContract.Presenter

    override fun getLayoutId(): Int  {
        return R.layout.fragment_my_matches
    }

    /**
     * builder() takes the menuItems and menuClicks lists that configureMenu fills, so the drawer
     * item must be added before the toolbar is built.
     */
    protected override fun builder(): FragmentToolbar {
        return FragmentToolbar.Builder()
            .withId(R.id.toolbar_view)
            .withTitle(R.string.str_my_matches)
            .withMenu(R.menu.toolbar_menu_drawer)
            .withMenuItems(menuItems, menuClicks)
            .menuIsEnabled()
            .withCenterTitle()
            .build()
    }

    private fun configureMenu() {

        menuItems.add(R.id.menu_drawer)
        // Returning false reports the click as not consumed.
        menuClicks.add(MenuItem.OnMenuItemClickListener {
            presenter.onClickMenuOnMyMatches()
            false
        })
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {

        // Called ahead of super.onViewCreated so the menu lists are already populated when the
        // base class sets up its view.
        configureMenu()
        super.onViewCreated(view, bundle)
        (activity as? BaseActivity)?.setStatusBarLight()

        // Paired with the unregister in onDestroyView so the subscriber methods below receive
        // events only while a view exists.
        EventBus.getDefault().register(this)

        scrollView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Wait until the scroll view has been measured, then stop listening
                // so that pagination is set up only once.
                if (scrollView.measuredWidth > 0 && scrollView.measuredHeight > 0) {
                    scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    // Taken once, at the first layout with a non-zero size, and passed to
                    // PaginationListener as the visible height.
                    scrollViewHeight = scrollView.height

                    scrollView.setOnScrollChangeListener(object : PaginationListener(scrollViewHeight) {
                        override fun loadMoreItems() {
                            presenter.loadMoreItems()
                        }

                        // Read on each access from the scroll view's child, so it tracks content
                        // that grows as more pages are inserted.
                        override val fullHeight: Int get() {
                            return scrollView.getChildAt(0).height
                        }

                        // Both flags are asked of the presenter on every access, so the listener
                        // keeps no copy of paging state.
                        override val isLastPage: Boolean
                            get() = presenter.isLastPage()
                        override val isLoading: Boolean
                            get() = presenter.isLoading()

                    })
                }
            }
        })

        initAdapter()

        // Clears focus from the search field through a listener that onDestroyView removes.
        addKeyboardStateListener(view, {
            etSearch.clearFocus()
        })
        // Clearing the text also goes through the debounced search stream, so
        // presenter.onSearch("") follows about 700 ms after pullToRefresh.
        swipe_container.setOnRefreshListener {
            etSearch.setText("")
            presenter.pullToRefresh()
        }

        context?.let { swipe_container.setColorSchemeColors(ContextCompat.getColor(it, R.color.colorAccent)) }

        (rv_people.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Played whenever setItems calls scheduleLayoutAnimation.
        val controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_fall_down)
        rv_people.layoutAnimation = controller

        ivFilter.setOnClickListener {
            presenter.onClickFilter()
        }

        rel_click_handler.setOnClickListener {
            presenter.onClickMenuOnMyMatches()
        }

        // RxTextView.textChanges emits the current text on subscription, so an initial
        // onSearch("") fires too. Each keystroke restarts the 700 ms debounce. Quickly typing "a",
        // "an", "ann" yields a single onSearch("ann"), delivered on the main thread.
        addDisposable(
                RxTextView
                        .textChanges(etSearch)
                        .observeOn(Schedulers.io())
                        .debounce(700, TimeUnit.MILLISECONDS)
                        .map { it.toString() }
                        .publish()
                        .autoConnect()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            presenter.onSearch(it)
                        }, {
                            // An error is logged, and after onError this subscription sends no
                            // further searches.
                            Lgi.err()
                        })
        )

        presenter.viewIsReady()
    }
    /**
     * Height of the scroll view recorded by the global layout listener. It stays 0 until then.
     */
    private var scrollViewHeight: Int = 0

    /**
     * Hides the main layout and shows the progress layout with the message from strId.
     */
    override fun showProgress(strId: Int, isFullScreen: Boolean) {

        tv_body?.text = getString(strId)
        tv_body?.visible()
        tv_dots?.gone()
        rel_main_layout?.gone()
        rel_progress_layout?.visible()
    }
    /**
     * Restores the list layout before the base class's own hiding runs.
     */
    override fun hideProgress() {

        rel_main_layout?.visible()
        rel_progress_layout?.gone()

        super.hideProgress()
    }

    /**
     * lastPos is the index where the new rows begin. With 20 rows shown and 10 more loaded, the
     * call is itemInserted(20, 10).
     */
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
    /**
     * Only stops the refresh spinner; it does not disable the gesture.
     */
    override fun disablePullToRefresh() {
        swipe_container.isRefreshing = false
    }

    /**
     * The hint shows the total match count via a format string.
     */
    override fun setAllMatchesCount(count: Int) {
        etSearch.hint = getString(R.string.str_search_matches, count)
    }

    /**
     * rel_click_handler's click runs the same presenter action as the toolbar's drawer item.
     */
    override fun showClickHandler() {
        rel_click_handler.visible()
    }

    override fun hideClickHandler() {
        rel_click_handler.gone()
    }

    /**
     * beginDelayedTransition is started before the placeholder becomes visible, so it appears with
     * a scale from 0.8 and a fade.
     */
    override fun showPlaceholderNoMatchesYet() {
        rv_people?.gone()

        context?.let {
            ivPlaceholder?.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_placeholder_no_matches))
            tvPlaceholder?.text = getString(R.string.no_matches_yet)
            tvPlaceholder?.textSize = 29f
        }

        val transitionSet = TransitionSet()
            .addTransition(Scale(0.8f))
            .addTransition(Fade())
            .setInterpolator(FastOutLinearInInterpolator())

        rel_main_layout?.let { TransitionManager.beginDelayedTransition(it, transitionSet) }

        placeholderLayout?.visible()
    }

    /**
     * Unlike the no-matches case, this placeholder appears at once without a transition and uses
     * 25sp text instead of 29sp.
     */
    override fun showPlaceholderNoInternetConnection() {
        placeholderLayout?.visible()
        rv_people?.gone()

        context?.let {
            ivPlaceholder?.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_placeholder_no_internet))
        }
        tvPlaceholder?.text = getString(R.string.no_internet_connection)
        tvPlaceholder?.textSize = 25f
    }

    /**
     * Delivered on the main thread, so the presenter may update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnBackOnChat(event: OnBackOnChat) {
        presenter.onReturnFromChat(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNeedToRemoveItem(event: OnRemoveItemFromMatches) {
        presenter.onNeedToRemoveItem(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestToBuyPro(event: ForceToBuyProEvent) {
        presenter.startProFlow()
    }

    /**
     * Runs on the UI thread whatever thread calls it. With matches [A, B, C] and a message for C,
     * C is marked "INBOUND" and swapped to the top, giving [C, B, A], and rows 2 and 0 are
     * rebound. A match that is not found gives index -1, the swap throws, and the catch leaves the
     * list unchanged.
     */
    fun onNewMessageReceived(matchId: String) {
        activity?.runOnUiThread {
            val matchContainsInView = adapter?.matches?.indexOfFirst { it.id == matchId }
            adapter?.matches?.find{it.id == matchId}?.lastMessageStatus = "INBOUND"
            matchContainsInView?.let {
                try {
                    Collections.swap(adapter?.matches, it, 0)
                    // Rebinds both rows, since the swap exchanged their contents and the new
                    // lastMessageStatus must be drawn.
                    adapter?.notifyItemChanged(it)
                    adapter?.notifyItemChanged(0)
                } catch (ex: Exception) {}
            }
        }
    }

    override fun hidePlaceholder() {
        placeholderLayout?.gone()
        rv_people?.visible()
    }

    /**
     * Uses a hard cast, so a host activity that is not a MainContract.MainView throws
     * ClassCastException; a detached fragment gives null.
     */
    override val mainView: MainContract.MainView? get() {
        return this.activity as MainContract.MainView?
    }

    override fun updateItems() {
        adapter?.notifyDataSetChanged()
    }

    override fun updateItem(pos: Int) {
        adapter?.notifyItemChanged(pos)
    }

    override fun updateItemMoved(pos1: Int, pos2: Int) {
        adapter?.notifyItemMoved(pos1, pos2)
    }

    override fun updateItemRemoved(pos: Int) {
        adapter?.notifyItemRemoved(pos)
    }

    /**
     * Sends the same notification as updateItemRemoved.
     */
    override fun removeItem(pos: Int) {
        adapter?.notifyItemRemoved(pos)
    }
    override fun addItem(pos: Int) {
        adapter?.notifyItemInserted(pos)
    }
    /**
     * Replaces the adapter's list, rebinds every row and replays the fall-down layout animation.
     */
    override fun setItems(items: MutableList<MatchRecord>) {
        adapter?.matches = items
        adapter?.notifyDataSetChanged()

        rv_people.scheduleLayoutAnimation()
    }
    /**
     * Each flag pre-selects its row. Tapping a row calls the matching presenter sort and closes
     * the sheet. Cancel is always shown unselected, and sdi_clear gets no selected state but sorts
     * by latest message.
     */
    override fun showMatchesFiltersDialogBottom(isFavoritesSelected: Boolean,
                                                isTheyRepliedLastSelected: Boolean,
                                                isYouRepliedLastSelected: Boolean,
                                                isMostRecentMatchSelected: Boolean,
                                                isEarlierMatchSelected: Boolean) {
        context?.let {
            val dialog = BottomSheetDialog(it)
            dialog.setContentView(R.layout.dialog_matches_filters)
            // Open the bottom sheet fully expanded
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
            // design_bottom_sheet is the Material container inside BottomSheetDialog; forcing
            // STATE_EXPANDED shows every row without dragging.
            bottomSheet?.let { BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED }

            dialog.findViewById<SelectableDialogItem>(R.id.sdi_cancel)!!.setItemSelected(false)
            dialog.findViewById<SelectableDialogItem>(R.id.sdi_cancel)!!.setOnClickListener{
                dialog.dismiss()
            }

            dialog.findViewById<SelectableDialogItem>(R.id.sdi_favorites)!!.setItemSelected(isFavoritesSelected)
            dialog.findViewById<SelectableDialogItem>(R.id.sdi_favorites)!!.setOnClickListener {
                presenter.sortFavorites()
                dialog.dismiss()
            }

            dialog.findViewById<SelectableDialogItem>(R.id.sdi_they_replied_last)!!.setItemSelected(isTheyRepliedLastSelected)
            dialog.findViewById<SelectableDialogItem>(R.id.sdi_they_replied_last)!!.setOnClickListener {
                presenter.sortOutbound()
                dialog.dismiss()
            }

            dialog.findViewById<SelectableDialogItem>(R.id.sdi_you_replied_last)!!.setItemSelected(isYouRepliedLastSelected)
            dialog.findViewById<SelectableDialogItem>(R.id.sdi_you_replied_last)!!.setOnClickListener {
                presenter.sortInbound()
                dialog.dismiss()
            }

            dialog.findViewById<SelectableDialogItem>(R.id.sdi_most_recent_match)!!.setItemSelected(isMostRecentMatchSelected)
            dialog.findViewById<SelectableDialogItem>(R.id.sdi_most_recent_match)!!.setOnClickListener {
                presenter.sortLatest()
                dialog.dismiss()
            }

            dialog.findViewById<SelectableDialogItem>(R.id.sdi_earlier_match)!!.setItemSelected(isEarlierMatchSelected)
            dialog.findViewById<SelectableDialogItem>(R.id.sdi_earlier_match)!!.setOnClickListener {
                presenter.sortOldest()
                dialog.dismiss()
            }

            dialog.findViewById<SelectableDialogItem>(R.id.sdi_clear)!!.setOnClickListener {
                presenter.sortLatestMessage()
                dialog.dismiss()
            }

            dialog.show()
        }

    }

    /**
     * The three lambdas pass the row index and record to the presenter. Nested scrolling is off,
     * so the outer scrollView handles scrolling, and pagination therefore listens on scrollView
     * rather than the RecyclerView.
     */
    private fun initAdapter() {
        adapter = MyMatchesAdapter(
                { i, user -> presenter.onClickItem(i, user)},
                { i, user -> presenter.onClickLike(i, user)},
                { i, user -> presenter.onClickLayout(i, user)})

        val manager = LinearLayoutManager(activity)

        rv_people.layoutManager = manager
        rv_people.isNestedScrollingEnabled = false
        rv_people.adapter = adapter
    }

    /**
     * If the holder returns no MyMatchesComponent, injection is skipped and attachView throws
     * because presenter was never set.
     */
    override fun initDependencies() {
        (activity!!.getApp().componentsHolder
                .getViewComponent(MyMatchesFragment::class.java) as MyMatchesComponent?)
                ?.inject(this)

        presenter.attachView(this)
    }
    /**
     * The presenter is notified first, then the keyboard listener and bus registration are
     * removed. Detach and release of the component come last, so a later view must obtain its
     * component from the holder again.
     */
    override fun onDestroyView() {
        presenter.onViewDestroy()
        view?.let { removeKeyboardStateListener(it) }
        EventBus.getDefault().unregister(this)
        presenter.detachView()
        activity!!.getApp().componentsHolder.releaseViewComponent(MyMatchesFragment::class.java)
        super.onDestroyView()
    }
}
