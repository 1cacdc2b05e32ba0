/*
 * Adapts PaginationListener to the fragment. Loading more goes to the presenter, and the content
 * height is read from the scroll view's first child on each access. The last-page and loading
 * flags are read live from the presenter.
 */
package com.telvotra.app.ui.main_flow.fragments.my_admirers

import androidx.core.widget.NestedScrollView
import com.telvotra.app.R
import com.telvotra.app.ui.main_flow.fragments.my_matches.parts.PaginationListener

class ScrollPaginationListener(height: Int, private val owner: ScrollViewLayoutListener) : PaginationListener(height) {
    override fun loadMoreItems() {
        owner.fragment.presenter.loadMoreItems()
    }

    override val fullHeight: Int
        get() = owner.fragment.view!!.findViewById<NestedScrollView>(R.id.scrollView).getChildAt(0).height

    override val isLastPage: Boolean
        get() = owner.fragment.presenter.isLastPage

    override val isLoading: Boolean
        get() = owner.fragment.presenter.isLoading
}
