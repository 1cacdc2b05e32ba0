/*
 * Named Function1 wrapper that passes each AugmentedSkuDetails directly to onSuccess, with no
 * extra handling.
 */
package com.telvotra.app.domain.billing

import com.telvotra.app.models.dataBase.AugmentedSkuDetails

internal class AppropriatePriceSuccessHandler2(private val onSuccess: (AugmentedSkuDetails) -> Unit) :
    Function1<AugmentedSkuDetails, Unit> {

    override fun invoke(it: AugmentedSkuDetails) {

        onSuccess(it)
    }
}
