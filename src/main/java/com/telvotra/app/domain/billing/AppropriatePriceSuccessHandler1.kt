/*
 * Adapts an AugmentedSkuDetails callback into a named Function1 class whose invoke forwards the
 * details unchanged.
 */
package com.telvotra.app.domain.billing

import com.telvotra.app.models.dataBase.AugmentedSkuDetails

internal class AppropriatePriceSuccessHandler1(private val onSuccess: (AugmentedSkuDetails) -> Unit) : Function1<AugmentedSkuDetails, Unit> {

    override fun invoke(it: AugmentedSkuDetails) {

        onSuccess(it)
    }
}
