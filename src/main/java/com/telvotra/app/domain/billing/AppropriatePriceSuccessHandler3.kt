/*
 * Wraps the onSuccess lambda as a Function1 over AugmentedSkuDetails, forwarding every value
 * unchanged.
 */
package com.telvotra.app.domain.billing

import com.telvotra.app.models.dataBase.AugmentedSkuDetails

internal class AppropriatePriceSuccessHandler3(private val onSuccess: (AugmentedSkuDetails) -> Unit) :
    Function1<AugmentedSkuDetails, Unit> {

    override fun invoke(it: AugmentedSkuDetails) {

        onSuccess(it)
    }
}
