/*
 * Defines the MVP pair for the list of matches. The presenter sorts the list six ways, takes
 * search queries, and pages the list with loadMoreItems, isLoading and isLastPage. It also reacts
 * to likes, item and layout clicks, the return from chat, and removal requests that arrive as
 * events. The view applies these changes as positional inserts, moves, removals and updates. It
 * also shows pagination progress, the total count and two placeholders, and opens the sort dialog.
 */
package com.telvotra.app.ui.main_flow.fragments.my_matches

import com.telvotra.app.base.mvp.BaseContract
import com.telvotra.app.models.responses.MatchRecord
import com.telvotra.app.ui.common.events.OnBackOnChat
import com.telvotra.app.ui.common.events.OnRemoveItemFromMatches
import com.telvotra.app.ui.main_flow.MainContract

interface MyMatchesContract {
    interface View : BaseContract.FragmentView {
        /**
         * This is nullable here, so Kotlin callers must handle a missing host, unlike the
         * platform-typed getMainView of the Java contracts.
         */
        val mainView: MainContract.MainView?
        fun itemInserted(lastPos: Int, countNew: Int)
        fun showPaginationProgress()
        fun hidePaginationProgress()
        fun disablePullToRefresh()
        fun setAllMatchesCount(count: Int)
        fun showClickHandler()
        fun hideClickHandler()
        fun showPlaceholderNoMatchesYet()
        fun showPlaceholderNoInternetConnection()
        fun hidePlaceholder()
        fun updateItems()
        fun updateItem(pos: Int)
        fun updateItemMoved(pos1: Int, pos2: Int)
        fun updateItemRemoved(pos: Int)
        fun removeItem(pos: Int)
        fun addItem(pos: Int)
        fun setItems(items: MutableList<MatchRecord>)
        /**
         * One flag per sort order; the one in force is shown as selected.
         */
        fun showMatchesFiltersDialogBottom(
            isFavorites: Boolean,
            isInbound: Boolean,
            isOutbound: Boolean,
            isLatestMatches: Boolean,
            isOldest: Boolean
        )
    }

    interface Presenter : BaseContract.MvpPresenter<View> {
        fun startProFlow()
        fun onReturnFromChat(event: OnBackOnChat)
        fun sortLatest()
        fun sortLatestMessage()
        fun sortFavorites()
        fun sortInbound()
        fun sortOutbound()
        fun sortOldest()
        fun onSearch(query: String)
        fun onClickItem(pos: Int, item: MatchRecord)
        fun onClickMenuOnMyMatches()
        fun onClickLike(pos: Int, item: MatchRecord)
        fun onClickLayout(pos: Int, item: MatchRecord)
        fun onNeedToRemoveItem(event: OnRemoveItemFromMatches)
        fun onClickFilter()
        /**
         * isLoading and isLastPage let the caller hold off loadMoreItems while a page is loading
         * or after the last page.
         */
        fun loadMoreItems()
        fun isLoading(): Boolean
        fun isLastPage(): Boolean
    }
}
