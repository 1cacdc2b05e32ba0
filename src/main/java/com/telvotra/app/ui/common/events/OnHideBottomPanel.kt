/*
 * Holds six Boolean flags, all false by default; as a data class, instances with equal flags
 * compare equal.
 */
package com.telvotra.app.ui.common.events

data class OnHideBottomPanel(
        val first: Boolean = false,
        val second: Boolean = false,
        val third: Boolean = false,
        val fourth: Boolean = false,
        val fifth: Boolean = false,
        val ads: Boolean = false
)
