/*
 * Error callback that hides the view's progress and then shows "Error 310" with the throwable.
 */
package com.telvotra.app.domain.billing

import com.telvotra.app.base.mvp.BaseContract

internal class FetchUndoSwipeSkuErrorHandler(private val view: BaseContract.FragmentView) : Function1<Throwable, Unit> {

    override fun invoke(err: Throwable) {

        view.hideProgress()
        view.showError("Error 310", err)
    }
}
