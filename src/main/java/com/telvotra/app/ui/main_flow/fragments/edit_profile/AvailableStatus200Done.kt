package com.telvotra.app.ui.main_flow.fragments.edit_profile

/**
 * Start callback of the icon's regrowth in AvailableStatus200Reveal; nothing happens at the start.
 */
internal object AvailableStatus200Done : () -> Unit {
    override fun invoke() {
    }
}
