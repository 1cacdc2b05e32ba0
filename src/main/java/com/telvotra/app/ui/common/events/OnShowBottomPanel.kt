/*
 * Has the same six default-false flags as OnHideBottomPanel, but is a distinct type, so instances
 * of the two never compare equal.
 */
package com.telvotra.app.ui.common.events

data class OnShowBottomPanel(
        val first: Boolean = false,
        val second: Boolean = false,
        val third: Boolean = false,
        val fourth: Boolean = false,
        val fifth: Boolean = false,
        val ads: Boolean = false
)
