/*
 * Presents the admirers list and keeps `myAdmirersList` as the single list the view renders
 * through `setItems`, `itemInserted`, `updateItem` and `updateItemRemoved`. `loadMyAdmirers`
 * fetches the first page and rebuilds the list, putting a header wrapper built from
 * `response.info` at index 0 when present, followed by one wrapper per admirer. `loadMoreItems`
 * then appends later pages, using the last row's id as the cursor. The `loading` and `lastPage`
 * flags are read back by the view's pagination through `isLoading` and `isLastPage`. Results from
 * the detail screen remove a user with `findAndRemove`, which then refetches the first page only
 * to refresh the header.
 */
package com.telvotra.app.ui.main_flow.fragments.my_admirers

import android.content.Context
import android.content.Intent

import com.github.torindev.lgi_android.Lgi
import com.telvotra.app.R
import com.telvotra.app.base.database.AppDatabaseImpl
import com.telvotra.app.base.mvp.BaseMvpPresenter
import com.telvotra.app.domain.billing.BillingRepository
import com.telvotra.app.domain.connections.ConnectionsRepo
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.models.responses.AdmirerRecord
import com.telvotra.app.ui.common.events.OnUserRemoved
import com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment
import com.telvotra.app.ui.main_flow.fragments.my_admirers.parts.AdmirerWrapper
import com.telvotra.app.ui.main_flow.fragments.user_detail.UserModelDetailActivity
import com.telvotra.app.utils.somethingWentWrong

class MyAdmirersPresenterImpl(val context: Context,
                              val session: SDSession,
                              private val connectionsRepo: ConnectionsRepo,
                              private val appDatabase: AppDatabaseImpl,
                              private val billingRepository: BillingRepository) :
        BaseMvpPresenter<MyAdmirersContract.MyAdmirersView>(context), MyAdmirersContract.MyAdmirersPresenter {

    /**
     * True while a list request is in flight, so pagination does not start another; both success
     * and error callbacks reset it.
     */
    private var loading = false
    /**
     * Set when a page returns fewer than `PAGE_SIZE` rows, for example 7 of 12, which tells
     * pagination to stop asking for more.
     */
    private var lastPage = false

    /**
     * Positions sent to the view are indexes in this list, so with a header present, admirer rows
     * start at index 1.
     */
    val myAdmirersList: MutableList<AdmirerWrapper> = ArrayList()

    private val PAGE_SIZE = 12

    /**
     * Sent with every `getMyAdmirers` call and stored in the header wrapper; it starts as true
     * when there is no session user or no stored value.
     */
    var filtered = true

    override fun viewIsReady() {
        filtered = session.user?.filteredAdmirers ?: true
        if (!isOnline()) {
            view?.showConnectionErrorDialog()
        } else {
            loadMyAdmirers("Error 114")
        }
    }

    override fun onUserRemoved(e: OnUserRemoved) {
        // A user already in the loaded rows is removed in place; otherwise, when online, the whole
        // first page is reloaded instead.
        val index = myAdmirersList.indexOfFirst { it.admirerInfo?.user?.id == e.userId }
        if (index >= 0) {
            myAdmirersList.removeAt(index)
            view?.updateItemRemoved(index)
        } else if (isOnline()) {
            loadMyAdmirers("Error 315")
        }
    }

    override fun startProFlow() {
        view?.let {
            billingRepository.startGetProFlow(it, false)
        }
    }

    override fun onNewMyAdmire() {
        if (isOnline()) {
            loadMyAdmirers("Error 182")
        }
    }

    override fun pullToRefresh() {
        if (!isOnline()) {
            view?.disablePullToRefresh()
            view?.showConnectionErrorDialog()
        } else {
            loadMyAdmirers("Error 123", isPullToRefresh = true)
        }
    }

    override fun onClickAdmirersFilter() {
        if (!isOnline()) {
            view?.showConnectionErrorDialog()
        } else {
            // The flag flips only when online, so it always matches a reload that actually starts;
            // the reload replaces the entire list.
            filtered = !filtered
            loadMyAdmirers("Error 301")
        }
    }

    override fun loadMoreItems() {
        if (isOnline()) {
            view?.showPaginationProgress()
            loading = true
            // `last()` needs a non-empty list; if the last wrapper has no `admirerInfo`, a null
            // cursor is sent, just as in the first-page request.
            val user = myAdmirersList.last().admirerInfo
            connectionsRepo.getMyAdmirers(PAGE_SIZE, null, user?.id, filtered,
                    { response ->
                Lgi.p("myAdmirers.size = ${response?.data?.size ?: 0}")
                response?.data?.toMutableList()?.apply {

                    // Example: header plus 12 rows gives size 13, so a 5-row page is inserted at
                    // 13 with count 5 and sets `lastPage`, since 5 < 12.
                    val positionStart = myAdmirersList.size

                    val countInserted = size

                    lastPage = size < PAGE_SIZE

                    myAdmirersList.addAll(map { AdmirerWrapper(admirerInfo = it) })
                    view?.itemInserted(positionStart, countInserted)
                }
                        view?.hidePaginationProgress()
                        loading = false
                    },
                    { e ->
                        loading = false
                        view?.hidePaginationProgress()
                        view?.showError("Error 146", e, somethingWentWrong(context))
                    })
        } else {
            // Marking the last page offline stops further pagination calls; only a later
            // first-page load with rows can clear it.
            loading = false
            lastPage = true
            view?.showToast(context.getString(R.string.no_internet_connection))
        }
    }

    override fun isLoading() = loading
    override fun isLastPage() = lastPage

    /**
     * On failure `errorCode` is passed to `showError`; a pull-to-refresh load uses the refresh
     * indicator instead of the progress dialog.
     */
    private fun loadMyAdmirers(errorCode: String, isPullToRefresh: Boolean = false) {
        loading = true
        if (!isPullToRefresh) {
            view?.showProgress(context.getString(R.string.str_loading_my_admirers))
        }
        connectionsRepo.getMyAdmirers(PAGE_SIZE, null, null, filtered,
                { response ->

            Lgi.p("myAdmirers.size = ${response?.data?.size ?: 0}")
            session.user?.id?.apply {
                // Records the view time for the current user id; it is skipped when there is no
                // session user.
                SDSharedPrefs.saveMyAdmirersViewInSeconds(context, this)
            }
            // Cleared inside the callback, so the old rows stay visible until the response
            // arrives, and the new list holds only this response's data.
            myAdmirersList.clear()
            response?.info?.apply {
                myAdmirersList.add(AdmirerWrapper(this, null, this@MyAdmirersPresenterImpl.filtered))
            }
            response?.data?.toMutableList()?.apply {
                myAdmirersList.addAll(map { AdmirerWrapper(admirerInfo = it) })
                view?.setItems(myAdmirersList, session.user?.isPro ?: false)
                // With rows, `lastPage` follows the page size; with no rows and an `info.all` of
                // null or 0, the placeholder shows after 200 ms; with no rows but a positive
                // `all`, `lastPage` is left unchanged.
                if (size > 0) {
                    view?.hidePlaceholder()
                    lastPage = size < PAGE_SIZE
                } else if (isEmpty() && (response.info?.all == null || response.info?.all == 0)) {
                    lastPage = true
                    postDelayed(200L) {
                        view?.showPlaceholder()
                    }
                }
            }

            if (!isPullToRefresh) {
                view?.hideProgress()
            } else {
                view?.disablePullToRefresh()
            }
            loading = false
        },
                { e ->
                    loading = false
                    if (!isPullToRefresh) {
                        view?.hideProgress()
                    } else {
                        view?.disablePullToRefresh()
                    }
                    view?.showError(errorCode, e)
                })
    }

    /**
     * Repository cleanup runs before the base class detaches the view.
     */
    override fun detachView() {
        connectionsRepo.disposeRx()
        super.detachView()
    }

    override fun onViewDestroy() {}

    /**
     * The activity is launched from the fragment, so its result comes back to this presenter's
     * `onActivityResult`; nothing happens without an activity or an item user.
     */
    override fun onClickMyAdmirersItem(pos: Int, item: AdmirerRecord) {
        view?.activity?.apply {
            item.user?.let { userModel ->
                view?.fragment?.startActivityForResult(
                        UserModelDetailActivity.newIntentMyAdmirers(
                                context = this,
                                profileItem = userModel),
                        UserModelDetailActivity.REQUEST_CODE
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == UserModelDetailActivity.REQUEST_CODE) {
            when (resultCode) {
                // The list is redrawn at once, and the blocked or reported user is removed 300 ms
                // later, only if the view is still attached.
                UserModelDetailActivity.RESULT_ON_BLOCK, UserModelDetailActivity.RESULT_ON_REPORT -> {
                    view?.setItems(myAdmirersList, session.user?.isPro ?: false)
                    UserModelDetailActivity.parseUserId(data)?.apply {
                        postDelayed(300L) {
                            if(view != null && view!!.isViewAttached()) {
                                findAndRemove(this)
                            }
                        }
                    }
                }

                UserModelDetailActivity.RESULT_ON_OPEN_CHAT -> {
                    val matchId = UserModelDetailActivity.parseMatchId(data)
                    val userId = UserModelDetailActivity.parseUserId(data)
                    // Declared as a var because it is replaced below by the list entry's user when
                    // that entry exists.
                    var userModel = UserModelDetailActivity.parseUserDetail(data)

                    userId?.apply {
                        postDelayed(300L) {
                            if(view != null && view!!.isViewAttached()) {
                                findAndRemove(this)
                            }
                        }
                    }

                    // This lookup runs before the delayed removal, so the entry is still in the
                    // list here.
                    myAdmirersList.find { it.admirerInfo?.user?.id == userId }?.apply {
                        userModel = admirerInfo?.user ?: userModel
                    }

                    view?.mainView?.addFragmentWithAnim(
                            ChatFragment.newInstance(matchId, userId,
                                    false, userModel),
                            ChatFragment.tag()
                    )
                    view?.setItems(myAdmirersList, session.user?.isPro ?: false)
                }

                UserModelDetailActivity.RESULT_UPDATE_ADMIRERS -> {
                    view?.setItems(myAdmirersList, session.user?.isPro ?: false)
                }
            }
        }
    }

    /**
     * When closed, the drawer is shown with the admirers item selected; when open, it closes; in
     * any other state nothing happens.
     */
    override fun onClickMenuOnMyAdmirers() {
        if (view?.mainView?.isDrawerClose() == true) {
            view?.showClickHandler()
            view?.mainView?.selectMyAdmirers()
            view?.mainView?.openDrawer()
        } else if (view?.mainView?.isDrawerOpen() == true) {
            view?.hideClickHandler()
            view?.mainView?.closeDrawer()
        }
    }

    /**
     * Removes the first row whose user id equals `userId`, so a null id matches a row with a null
     * user id; a size of 1 or less means only the header, or nothing, is left.
     */
    fun findAndRemove(userId: String?) {
        val removedIndex = myAdmirersList.indexOfFirst { it.admirerInfo?.user?.id == userId }
        if (removedIndex >= 0) {
            myAdmirersList.removeAt(removedIndex)
            view?.updateItemRemoved(removedIndex)
        }
        if (myAdmirersList.size <= 1) {
            view?.showPlaceholder()
        }
        if (isOnline()) {
            // Only the header at index 0 is replaced from this response; its rows are discarded,
            // and errors are ignored.
            connectionsRepo.getMyAdmirers(PAGE_SIZE, null, null, filtered,
                    { response ->
                        // The first item holds the info header
                        response?.info?.apply {
                            myAdmirersList[0] = AdmirerWrapper(this, null, this@MyAdmirersPresenterImpl.filtered)
                            view?.updateItem(0)
                        }
                    }, { })
        }
    }
}
