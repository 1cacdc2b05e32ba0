/*
 * Runs a location check before the get-pro flow and shows a loading indicator first.
 * LocationUtils.validateLocation receives a callback built from this instance, a branch that hides
 * the indicator and opens the repository's map dialog, and an error handler that reports "Error
 * 109" with PostBillingEvent105 attached.
 */
package com.telvotra.app.domain.billing

import com.telvotra.app.R
import com.telvotra.app.base.mvp.BaseContract
import com.telvotra.app.utils.LocationUtils

internal class StartGetProFlowValidation(
    internal val repository: BillingRepository,
    internal val view: BaseContract.FragmentView,
    internal val isFullScreen: Boolean
) : () -> Unit {
    override fun invoke() {
        // With no attached activity it returns before showing progress, so the call does nothing.
        val context = view.getActivity() ?: return
        view.showProgress(R.string.str_loading)
        LocationUtils.validateLocation(
            context,
            StartGetProFlowCallback(this),
            {
                view.hideProgress()
                repository.showDialogWithMap(view, isFullScreen)
            },
            { throwable -> view.showError("Error 109", throwable, PostBillingEvent105) }
        )
    }
}
