package com.telvotra.app.ui.main_flow.fragments.edit_profile

/**
 * Start callback of the icon's growth in CheckDayFree; nothing happens at the start.
 */
internal object CheckDayFreeDone : () -> Unit {
    override fun invoke() {
    }
}
