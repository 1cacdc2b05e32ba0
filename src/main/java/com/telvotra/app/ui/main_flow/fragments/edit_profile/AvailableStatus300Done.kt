package com.telvotra.app.ui.main_flow.fragments.edit_profile

/**
 * Start callback of the icon's regrowth in AvailableStatus300Reveal; nothing happens at the start.
 */
internal object AvailableStatus300Done : () -> Unit {
    override fun invoke() {
    }
}
