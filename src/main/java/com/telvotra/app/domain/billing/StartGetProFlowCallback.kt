/*
 * Callback that hides the outer view's progress, then requests the pro SKU.
 */
package com.telvotra.app.domain.billing

internal class StartGetProFlowCallback(private val outer: StartGetProFlowValidation) : Function0<Unit> {

    private fun fetchProSku() {
        outer.view.hideProgress()
        // Trial counts as used when the session user's flag is true or isUsedTrial() returns true.
        outer.repository.fetchGetProSku(
            outer.view,
            outer.isFullScreen,
            outer.repository.session.user?.isUsedTrial == true || outer.repository.isUsedTrial()
        )
    }

    override fun invoke() {
        fetchProSku()
    }
}
