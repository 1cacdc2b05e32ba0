package com.telvotra.app.ui.main_flow.fragments.edit_profile

/**
 * Start callback of the icon's growth in CheckDayBusy; nothing happens at the start.
 */
internal object CheckDayBusyDone : () -> Unit {
    override fun invoke() {
    }
}
