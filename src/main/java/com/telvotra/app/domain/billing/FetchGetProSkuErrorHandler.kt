package com.telvotra.app.domain.billing

import com.telvotra.app.base.mvp.BaseContract

internal class FetchGetProSkuErrorHandler(private val view: BaseContract.FragmentView) : Function1<Throwable, Unit> {

    override fun invoke(err: Throwable) {

        view.hideProgress()
        // Progress is hidden first; error 148 is shown with PostBillingEvent103First.
        view.showError("Error 148", err, PostBillingEvent103First)
    }
}
