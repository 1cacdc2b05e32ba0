package com.telvotra.app.utils.view.rv_drag_helper

/**
 * An adapter whose items can be dragged to another place or swiped away.
 */
interface ItemTouchHelperAdapter {
    /**
     * Returns true when the item was moved.
     */
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
    fun onItemDismiss(position: Int)
}
