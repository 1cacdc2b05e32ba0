package com.telvotra.app.ui.main_flow.fragments.edit_profile

/**
 * Start callback of the icon's growth in CheckDaySometimesFree; nothing happens at the start.
 */
internal object CheckDaySometimesFreeDone : () -> Unit {
    override fun invoke() {
    }
}
