/*
 * Function1 class around onSuccess that hands each AugmentedSkuDetails straight through, with no
 * checks.
 */
package com.telvotra.app.domain.billing

import com.telvotra.app.models.dataBase.AugmentedSkuDetails

internal class AppropriatePriceSuccessHandler4(private val onSuccess: (AugmentedSkuDetails) -> Unit) :
    Function1<AugmentedSkuDetails, Unit> {

    override fun invoke(it: AugmentedSkuDetails) {

        onSuccess(it)
    }
}
