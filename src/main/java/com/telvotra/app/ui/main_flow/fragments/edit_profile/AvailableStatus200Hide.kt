package com.telvotra.app.ui.main_flow.fragments.edit_profile

/**
 * Start callback of the icon's shrink in AvailableStatus200Action; nothing happens at the start.
 */
internal object AvailableStatus200Hide : () -> Unit {
    override fun invoke() {
    }
}
