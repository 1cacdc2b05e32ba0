/*
 * Hides progress on the view, then displays "Error 157" along with the throwable that arrived.
 */
package com.telvotra.app.domain.billing

import com.telvotra.app.base.mvp.BaseContract

internal class FetchVerifyMeSkuErrorHandler(private val view: BaseContract.FragmentView) : Function1<Throwable, Unit> {

    override fun invoke(err: Throwable) {

        view.hideProgress()
        view.showError("Error 157", err)
    }
}
