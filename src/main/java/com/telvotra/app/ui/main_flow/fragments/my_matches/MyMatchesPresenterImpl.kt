/*
 * Drives the matches list screen by fetching pages of match records from matchesRepo under a sort
 * key and keeping them in matchesList. Every add, remove or update on that list is mirrored to the
 * view by index, so the list and the adapter positions stay in step. loadMatches replaces the
 * whole list and resets paging, loadMoreItems appends the next page using the last record's
 * cursor, and onSearch swaps in search results. Chat returns, block or report results and removal
 * events patch the list in place or force a reload. Many actions first check isOnline and show a
 * connection error instead.
 */
package com.telvotra.app.ui.main_flow.fragments.my_matches

import android.content.Context
import android.content.Intent

import com.github.torindev.lgi_android.Lgi
import com.telvotra.app.R
import com.telvotra.app.base.database.AppDatabaseImpl
import com.telvotra.app.base.mvp.BaseMvpPresenter
import com.telvotra.app.domain.billing.BillingRepository
import com.telvotra.app.domain.login.LoginRepoImpl
import com.telvotra.app.domain.matches.MatchesRepo
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.models.responses.MatchRecord
import com.telvotra.app.models.responses.MatchesResponse
import com.telvotra.app.ui.common.DialogBox
import com.telvotra.app.ui.common.events.OnBackOnChat
import com.telvotra.app.ui.common.events.OnRemoveItemFromMatches
import com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment
import com.telvotra.app.ui.main_flow.fragments.user_detail.UserModelDetailActivity
import com.telvotra.app.utils.somethingWentWrong

import retrofit2.HttpException

import timber.log.Timber

class MyMatchesPresenterImpl(
    private val context: Context,
    private val session: SDSession,
    private val matchesRepo: MatchesRepo,
    private val appDatabase: AppDatabaseImpl,
    private val billingRepository: BillingRepository,
    private val loginRepo: LoginRepoImpl
) : BaseMvpPresenter<MyMatchesContract.View>(context), MyMatchesContract.Presenter {

    /**
     * Number of records asked for per request; a response with fewer raw records than this marks
     * the last page.
     */
    private val PAGE_SIZE = 5
    /**
     * True while the list shows search results, so clearing the query reloads the default sort
     * once and not on every later empty query.
     */
    private var searchIsProvide: Boolean = false
    /**
     * Exposed through isLastPage() and set from the length of each response, or forced true when
     * offline.
     */
    private var isLastPage: Boolean = false
    private var isLoading: Boolean = false
    /**
     * Blocks a second chat fragment from rapid taps; onClickLayout clears it 500 ms after opening
     * a chat.
     */
    private var isChatStarted: Boolean = false
    /**
     * Starts empty, so the first loadMatches call always passes the same-sort check.
     */
    private var currentSortType: String = ""
    /**
     * Indexes here must match adapter positions, because removeItem, addItem, updateItem and
     * itemInserted are all called with indexes into this list.
     */
    private var matchesList: MutableList<MatchRecord> = mutableListOf()
    /**
     * The first onSearch call only clears this flag and does no search.
     */
    private var isInitialValueSearch: Boolean = true

    override fun viewIsReady() {
        // When chat arguments are present, the chat fragment is stacked on top, but the list still
        // loads underneath it.
        val matchId = view?.arguments?.getString("com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment.ARG_MATCH_ID")
        val senderId = view?.arguments?.getString("com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment.ARG_SENDER_ID")
        if (!isOnline()) {
            view?.showConnectionErrorDialog()
            view?.showPlaceholderNoInternetConnection()

            // Offline, the count shows 0 and no request is made; the chat in the arguments is not
            // opened either, because this returns first.
            view?.setAllMatchesCount(0)
            return
        }

        if (matchId != null ) {
            view?.mainView?.addFragmentWithAnim(
                fragment = ChatFragment.newInstance(matchId, senderId, false, null),
                frTag = ChatFragment.tag()
            )
        }
        view?.hidePlaceholder()
        // currentSortType is still empty here, so this load is never skipped as a repeat of the
        // current sort.
        loadMatches("latest_messages", "Error 131")
    }

    override fun startProFlow() {
        view?.let {
            billingRepository.startGetProFlow(it, false)
        }
    }

    override fun onReturnFromChat(event: OnBackOnChat) {

        Timber.d("onReturnFromChat isRemovedChat ${event.isRemovedChat}")

        var index = -1
        // For a removed chat, the matching record is dropped from both the list and the view at
        // the same index; an unknown id changes nothing.
        if (event.isRemovedChat) {
            for ((i, item) in matchesList.withIndex()) if (item.id == event.matchRecordId) {
                index = i
                break
            }

            if (index >= 0) {
                matchesList.removeAt(index)
                view?.removeItem(index)
            }
            return
        }

        for ((i, item) in matchesList.withIndex()) if (item.id == event.matchRecordId) {
            index = i
            break
        }

        // The third positional argument is isForced, so this reload runs even when latest_messages
        // is already the current sort.
        if (index < 0) {
            // matchesList not contain matchRecordId
            if (isOnline()) {
                loadMatches("latest_messages", "Error 183", true)
            }
            return
        }
        // Edits go to the result of clone() and then replace the entry, rather than changing
        // matchesList[index] directly.
        val matchRecord = matchesList[index].clone()
        // A file message is shown as the localized photo label, not as its text.
        val newMessage = if (!event.isFile) event.lastMessage.text else getString(R.string.photo)
        matchRecord.lastMessage?.text = newMessage
        matchRecord.lastMessage?.createdAt = event.lastMessage.createdAt
        matchRecord.lastMessage?.kind = if (event.isFile) "FILE" else "TEXT"
        matchRecord.lastMessageStatus = event.lastMessageStatus

        // sort
        if (index >= 0 && currentSortType == "latest_messages") {
            // Under latest_messages the updated chat moves to the top: a record at index 3 is
            // removed at 3, inserted at 0 and rebound at 0. Other sorts keep the position and only
            // rebind it.
            matchesList.removeAt(index)
            view?.removeItem(index)

            matchesList.add(0, matchRecord)
            view?.addItem(0)
            view?.updateItem(0)
        } else if (index >= 0) {
            matchesList[index] = matchRecord
            view?.updateItem(index)
        }
    }

    /**
     * Each sort method only changes the key passed to loadMatches; choosing the sort already shown
     * does nothing, since these calls are not forced.
     */
    override fun sortLatest() {
        if (!isOnline()) {
            view?.showConnectionErrorDialog()
            return
        }
        loadMatches("latest", "Error 135")
    }

    override fun sortLatestMessage() {
        if (!isOnline()) {
            view?.showConnectionErrorDialog()
            return
        }
        loadMatches("latest_messages", "Error 153")
    }

    override fun sortFavorites() {
        if (!isOnline()) {
            view?.showConnectionErrorDialog()
            return
        }
        loadMatches("favorites", "Error 136")
    }

    override fun sortInbound() {
        if (!isOnline()) {
            view?.showConnectionErrorDialog()
            return
        }
        loadMatches("outbound", "Error 137")
    }

    override fun sortOutbound() {
        if (!isOnline()) {
            view?.showConnectionErrorDialog()
            return
        }
        loadMatches("inbound", "Error 138")
    }

    override fun sortOldest() {
        if (!isOnline()) {
            view?.showConnectionErrorDialog()
            return
        }
        loadMatches("oldest", "Error 139")
    }

    override fun pullToRefresh() {
        if (!isOnline()) {
            view?.disablePullToRefresh()
            view?.showConnectionErrorDialog()
        } else {
            // A forced reload of the current sort skips the same-sort check, and the pull
            // indicator is reset in place of the progress dialog.
            loadMatches(currentSortType, "Error 142", isPullToRefresh = true, isForced = true)
        }
    }

    override fun onSearch(query: String) {

        Lgi.p("query = $query (length = ${query.length})")
        // The first call is ignored and only clears the flag.
        if (isInitialValueSearch) {
            isInitialValueSearch = false
            return
        }

        if (!isOnline()) {
            view?.activity?.let { Lgi.toastShort(it, context.getString(R.string.no_internet_connection)) }
            return
        }

        // Queries of one or two characters are ignored: "ab" does nothing, "abc" searches.
        if (query.length in 1..2) {
            return
        }

        // An empty query after a search restores latest_messages with a forced load; an empty
        // query with no search active is ignored.
        if (query.isEmpty() && searchIsProvide) {
            searchIsProvide = false
            loadMatches("latest_messages", "Error 141", isForced = true)
        } else if (query.isEmpty() && !searchIsProvide) {
            // Do nothing
        } else {
            // The list is cleared before results arrive, and results pass through filterType with
            // currentSortType, so under favorites only favourite records are shown.
            view?.setItems(ArrayList())
            searchIsProvide = true
            matchesRepo.search(
                query = query,
                onSuccess = { matchesResponse ->
                    setItemsByMatchesResponse(matchesResponse, currentSortType)
                },
                onError = { err ->
                    view?.hideProgress()
                    view?.showError("Error 140", err, somethingWentWrong(context))
                }
            )
        }
    }

    override fun onClickItem(pos: Int, item: MatchRecord) {
        // Archived records show the removed-account error without any network call.
        if (item.isArchived == true) {
            view?.showError(
                e = getString(R.string.str_error),
                info = getString(R.string.str_users_acc_has_been_removed)
            )
            return
        }
        if (!isOnline()) {
            view?.showConnectionErrorDialog()
            return
        }

        val userModel = item.user
        if (userModel != null) {
            // The user is fetched again before the detail opens, but the success callback ignores
            // the fetched data and passes the item's own userModel.
            val accessToken = SDSharedPrefs.getAccessToken(context)
            view?.showProgress(getString(R.string.str_loading))
            loginRepo.getUserById(
                accessToken, userModel.id, {
                    view?.hideProgress()
                    view?.activity?.let { activity ->
                        view?.fragment?.startActivityForResult(
                            UserModelDetailActivity.newIntentDisableLikeDislike(activity, userModel),
                            UserModelDetailActivity.REQUEST_CODE
                        )
                    }
                }, { error ->
                    view?.hideProgress()
                    // A 404 marks the item archived, so the next tap short-circuits at the check
                    // above; the view is not rebound for this change.
                    if (error is HttpException && error.code() == 404) {
                        view?.activity?.let {
                            DialogBox.showErrorDialog(
                                it,
                                context.getString(R.string.str_error),
                                context.getString(R.string.str_users_acc_has_been_removed),
                                null,
                                getString(R.string.str_ok),
                                { },
                                { }
                            )
                        }
                        item.isArchived = true
                    } else {
                        view?.showError("Error 314", error)
                    }
                }
            )
        } else {
            // An item with no user cannot open a detail screen.
            view?.showError("Error 132")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // returning from the user detail screen opened in onClickItem
        if (requestCode == UserModelDetailActivity.REQUEST_CODE &&
            (resultCode == UserModelDetailActivity.RESULT_ON_BLOCK || resultCode == UserModelDetailActivity.RESULT_ON_REPORT)
        ) {
            // After a block or report, the user's row is removed 300 ms later, and only if the
            // view is still attached by then.
            UserModelDetailActivity.parseUserId(data)?.also { userId ->
                postDelayed(300L) {
                    if (view?.isViewAttached() == true) {
                        findAndRemove(userId)
                    }
                }
            }
        }
    }

    override fun detachView() {
        // Repository work is disposed before the base class detaches the view.
        matchesRepo.disposeRx()
        super.detachView()
    }

    override fun onViewDestroy() {}

    /**
     * The drawer is toggled; if it reports neither closed nor open, nothing happens.
     */
    override fun onClickMenuOnMyMatches() {
        if (view?.mainView?.isDrawerClose() == true) {
            view?.showClickHandler()
            view?.mainView?.selectMyMatches()
            view?.mainView?.openDrawer()
            return
        }

        if (view?.mainView?.isDrawerOpen() == true) {
            view?.hideClickHandler()
            view?.mainView?.closeDrawer()
            return
        }
    }

    override fun onClickLike(pos: Int, item: MatchRecord) {

        val isFavorites = item.isFav
        val matchRecordId = item.id

        // A record with no favourite flag or no id is ignored.
        if (isFavorites == null || matchRecordId == null) return

        if (!isOnline()) {
            view?.showConnectionErrorDialog()
            return
        }

        // The call depends on the item's current isFav, but success does not flip that flag
        // locally.
        if (isFavorites == true) {
            matchesRepo.delFromFav(
                matchRecordId = matchRecordId,
                onSuccess = { },
                onError = { error ->
                    view?.showError("Error 133", error, somethingWentWrong(context))
                }
            )
        } else {
            matchesRepo.addToFav(
                matchRecordId = matchRecordId,
                onSuccess = { },
                onError = { error ->
                    view?.showError("Error 134", error, somethingWentWrong(context))
                }
            )
        }
    }

    override fun onClickLayout(pos: Int, item: MatchRecord) {
        if (!isChatStarted) {
            isChatStarted = true
            view?.mainView?.addFragmentWithAnim(
                fragment = ChatFragment.newInstance(
                    matchId = item.id,
                    senderId = item.user?.id,
                    isArchived = item.isArchived,
                    userModel = item.user,
                ),
                frTag = ChatFragment.tag()
            )
            // allow opening a chat again after a short delay
            postDelayed(500L) {
                // Runs 500 ms after the chat opens, whether or not it is still shown.
                isChatStarted = false
            }
        }
    }

    /**
     * The event's contents are not read; any removal event reloads latest_messages when online.
     */
    override fun onNeedToRemoveItem(event: OnRemoveItemFromMatches) {
        if (isOnline()) {
            loadMatches("latest_messages", "Error 184", isForced = true)
        }
    }

    /**
     * Under latest_messages all five flags are false.
     */
    override fun onClickFilter() {
        view?.showMatchesFiltersDialogBottom(
            isFavorites = currentSortType == "favorites",
            isInbound = currentSortType == "inbound",
            isOutbound = currentSortType == "outbound",
            isLatestMatches = currentSortType == "latest",
            isOldest = currentSortType == "oldest",
        )
    }

    /**
     * The cursor comes from the last record in matchesList, and isLoading stays true until a
     * callback resets it.
     */
    override fun loadMoreItems() {
        if (isOnline()) {
            view?.showPaginationProgress()
            isLoading = true
            matchesRepo.getMatches(
                sortType = currentSortType,
                size = PAGE_SIZE,
                after = matchesList.last().sortedMatchCursor,
                onSuccess = { matchesResponse ->
                    view?.hidePaginationProgress()
                    matchesResponse.data?.toMutableList()?.apply {
                        val filterType = filterType(this, currentSortType)
                        val currentSize = matchesList.size
                        val newItemsCount = filterType.size

                        // The last page is decided from the filtered count and the raw size. With
                        // PAGE_SIZE 5 under favorites, 5 raw records with none favourite gives 0
                        // new items and the last page; 5 raw with 2 favourite keeps paging; 3 raw
                        // records ends it.
                        isLastPage = if (newItemsCount <= 0) true else {
                            this.size < PAGE_SIZE
                        }

                        matchesList.addAll(filterType)
                        // Under favorites the count shown is the length of the local list, not a
                        // server total.
                        if (currentSortType == "favorites") view?.setAllMatchesCount(matchesList.size)

                        // New rows are announced as a range starting at the old list size, e.g. 5
                        // existing and 3 new inserts at positions 5 to 7.
                        view?.itemInserted(currentSize, newItemsCount)
                    }
                    isLoading = false
                },
                onError = { err ->
                    isLoading = false
                    view?.hidePaginationProgress()
                    view?.showError("Error 145", err, somethingWentWrong(context))
                }
            )
        } else {
            // Offline, marking the last page makes isLastPage() report true, so paging stops until
            // a full reload resets it.
            isLoading = false

            isLastPage = true
            view?.showToast(context.getString(R.string.no_internet_connection))
        }
    }

    override fun isLoading(): Boolean {
        return isLoading
    }

    override fun isLastPage(): Boolean {
        return isLastPage
    }

    private fun loadMatches(
        sortType: String,
        errorCode: String,
        isForced: Boolean = false,
        isPullToRefresh: Boolean = false
    ) {
        // Repeating the current sort is a no-op unless forced; pull to refresh, search reset and
        // event reloads pass isForced.
        if (sortType == currentSortType && !isForced) {
            return
        }

        isLoading = true
        currentSortType = sortType
        // The view is emptied before the request, so a failed load leaves an empty list.
        view?.setItems(ArrayList())

        if (!isPullToRefresh && !isForced) {
            // The progress dialog is shown only for user-chosen sorts; forced and pull loads run
            // without it.
            view?.showProgress(R.string.str_loading_mathces)
        }

        matchesRepo.getMatches(
            sortType = sortType,
            size = PAGE_SIZE,
            onSuccess = { matchesResponse ->
                if (!isPullToRefresh) {
                    // The success path hides either the dialog or the pull indicator, depending on
                    // how the load started.
                    view?.hideProgress()
                } else {
                    view?.disablePullToRefresh()
                }
                isLoading = false
                setItemsByMatchesResponse(matchesResponse, currentSortType)
            },
            onError = { err ->
                isLoading = false
                view?.hideProgress()
                view?.showError(errorCode, err, somethingWentWrong(context))
            }
        )
    }

    /**
     * The server count is applied first, and filterType may then override it for favorites. A
     * response with null data changes neither the list nor the paging state.
     */
    private fun setItemsByMatchesResponse(
        matchesResponse: MatchesResponse,
        sortType: String? = null
    ) {

        Lgi.p("matchesResponse = $matchesResponse")
        matchesResponse.matchesCount?.let { count ->
            view?.setAllMatchesCount(count)
        }

        matchesResponse.data?.toMutableList()?.apply {
            val filterType = filterType(this, sortType)
            if (filterType.size > 0) {
                // isLastPage comes from the raw response size, not the filtered size.
                isLastPage = if (this.size >= PAGE_SIZE) false else true
                view?.hidePlaceholder()
                matchesList = filterType
                view?.setItems(matchesList)
            } else {
                isLastPage = true
                matchesList = filterType
                // An empty result still replaces matchesList, and the no-matches placeholder
                // appears 200 ms later.
                postDelayed(200L) {
                    view?.showPlaceholderNoMatchesYet()
                }
            }
        }
    }

    /**
     * Only favorites filters on the client, keeping records whose isFav is true; any other sort
     * returns the given list itself. Under favorites it also sets the count to the filtered size,
     * unless currentSortType is latest_messages.
     */
    private fun filterType(
        result: MutableList<MatchRecord>,
        sortType: String? = null,
    ): MutableList<MatchRecord> {

        var _result = result

        if (sortType == "favorites") {
            _result = result.filter {
                it.isFav == true
            }.toMutableList()
            if (currentSortType != "latest_messages") {
                view?.setAllMatchesCount(_result.size)
            }
        }
        return _result
    }

    /**
     * Removes only the first row whose user id matches and notifies the view at that index; if no
     * row matches, nothing changes.
     */
    fun findAndRemove(userId: String) {
        var itemIndex = -1
        for ((index, item) in matchesList.withIndex()) {
            if (item.user?.id == userId) {
                itemIndex = index
                break
            }
        }
        if (itemIndex >= 0) {
            matchesList.removeAt(itemIndex)
            view?.updateItemRemoved(itemIndex)
        }
    }


}
