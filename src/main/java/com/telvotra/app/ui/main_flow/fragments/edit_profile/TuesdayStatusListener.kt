/*
 * Callback that writes each status it receives into availableStatus.tuesday, reaching the fragment
 * through its TuesdayClickListener.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

internal class TuesdayStatusListener(
    private val parent: TuesdayClickListener
) : (Int) -> Unit {
    override fun invoke(status: Int) {
        parent.fragment.availableStatus.tuesday = status
    }
}
