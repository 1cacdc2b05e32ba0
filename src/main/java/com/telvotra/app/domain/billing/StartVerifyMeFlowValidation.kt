/*
 * Runs a location check before the verify-me flow and shows a loading indicator first.
 * validateLocation gets two branches that each hide the indicator. One fetches the verify-me SKU
 * through the repository, and the other opens the map dialog. An error handler shows "Error 111".
 */
package com.telvotra.app.domain.billing

import com.telvotra.app.R
import com.telvotra.app.base.mvp.BaseContract
import com.telvotra.app.utils.LocationUtils

internal class StartVerifyMeFlowValidation(
    private val repository: BillingRepository,
    private val view: BaseContract.FragmentView,
    private val isFullScreen: Boolean
) : () -> Unit {
    override fun invoke() {
        // The check stops here before any progress is shown when the view has no activity.
        val context = view.getActivity() ?: return
        view.showProgress(R.string.str_loading)
        LocationUtils.validateLocation(
            context,
            {
                view.hideProgress()
                repository.fetchVerifyMeSku(view, isFullScreen)
            },
            {
                view.hideProgress()
                repository.showDialogWithMap(view, isFullScreen)
            },
            { throwable -> view.showError("Error 111", throwable) }
        )
    }
}
