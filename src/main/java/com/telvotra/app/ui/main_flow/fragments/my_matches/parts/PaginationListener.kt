package com.telvotra.app.ui.main_flow.fragments.my_matches.parts

import androidx.core.widget.NestedScrollView

/**
 * Asks for the next page when a scroll down brings the bottom of the visible area, height pixels
 * tall, to the end of the content (fullHeight), unless a page is loading or the last one is in.
 */
abstract class PaginationListener(private val height: Int) : NestedScrollView.OnScrollChangeListener {
    abstract val isLastPage: Boolean
    abstract val isLoading: Boolean
    abstract val fullHeight: Int

    abstract fun loadMoreItems()

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (scrollY > oldScrollY && !isLoading && !isLastPage && scrollY + height >= fullHeight) {
            loadMoreItems()
        }
    }
}
