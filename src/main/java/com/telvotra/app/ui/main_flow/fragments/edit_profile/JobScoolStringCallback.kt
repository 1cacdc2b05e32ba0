package com.telvotra.app.ui.main_flow.fragments.edit_profile

// No-op text callback for the job/school section
object JobScoolStringCallback: Function1<String, Unit> {
    /**
     * Ignores every string, so text passed here is discarded and changes nothing.
     */
    override fun invoke(it: String) {
    }
}
