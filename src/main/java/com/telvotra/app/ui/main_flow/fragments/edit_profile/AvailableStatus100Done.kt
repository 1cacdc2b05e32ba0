package com.telvotra.app.ui.main_flow.fragments.edit_profile

/**
 * Start callback of the icon's regrowth in AvailableStatus100Reveal; nothing happens at the start.
 */
internal object AvailableStatus100Done : () -> Unit {
    override fun invoke() {
    }
}
