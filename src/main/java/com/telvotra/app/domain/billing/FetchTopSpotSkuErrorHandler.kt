/*
 * Clears the view's progress indicator, then reports "Error 303" together with the received
 * throwable.
 */
package com.telvotra.app.domain.billing

import com.telvotra.app.base.mvp.BaseContract

internal class FetchTopSpotSkuErrorHandler(private val view: BaseContract.FragmentView) : Function1<Throwable, Unit> {

    override fun invoke(err: Throwable) {

        view.hideProgress()
        view.showError("Error 303", err)
    }
}
