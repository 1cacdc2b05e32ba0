package com.telvotra.app.ui.main_flow.fragments.edit_profile

/**
 * Start callback of the icon's shrink in AvailableStatus100Action; nothing happens at the start.
 */
internal object AvailableStatus100Hide : () -> Unit {
    override fun invoke() {
    }
}
