/*
 * Data class carrying one isBlurred flag, with value-based equality and copy.
 */
package com.telvotra.app.ui.common.events

data class OnReloadPhotoAllPages(
        val isBlurred: Boolean
)
