/*
 * On any error, hides the view's progress first, then shows "Error 305" with the throwable.
 */
package com.telvotra.app.domain.billing

import com.telvotra.app.base.mvp.BaseContract

internal class FetchTestBillingErrorHandler(private val view: BaseContract.FragmentView) : Function1<Throwable, Unit> {

    override fun invoke(err: Throwable) {

        view.hideProgress()
        view.showError("Error 305", err)
    }
}
