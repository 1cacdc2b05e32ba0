/*
 * Hides the view's progress before handing the fetched AugmentedSkuDetails to onSuccess, so the
 * callback always runs with the progress indicator already gone.
 */
package com.telvotra.app.domain.billing

import com.telvotra.app.base.mvp.BaseContract
import com.telvotra.app.models.dataBase.AugmentedSkuDetails

internal class FetchTopSpotSkuSuccessHandler(private val view: BaseContract.FragmentView, private val onSuccess: (AugmentedSkuDetails) -> Unit) :
    Function1<AugmentedSkuDetails, Unit> {

    override fun invoke(asku: AugmentedSkuDetails) {

        view.hideProgress()
        onSuccess(asku)
    }
}
