/*
 * Success path of purchase tracking: adds the SKU's price and currency plus a quantity to props,
 * then sends them to trackMixpanel as "In-App Purchase".
 */
package com.telvotra.app.domain.billing

import com.telvotra.app.getApp
import com.telvotra.app.models.dataBase.AugmentedSkuDetails
import com.telvotra.app.ui.common.events.BillingPurchaseEvent

import org.json.JSONObject

internal class PurchaseUpdateSuccessHandler(
    private val props: JSONObject,
    private val event: BillingPurchaseEvent,
    private val repository: BillingRepository,
    private val purchases: List<*>
) : Function1<AugmentedSkuDetails, Unit> {
    override fun invoke(it: AugmentedSkuDetails) {
        // JSONObject.put mutates props in place, so the caller's object also gains these keys, and
        // the quantity is always 1.
        props.put("Product Price", it.price)
        props.put("Product Price Currency", it.currency)
        props.put("Product Quantity", 1)
        getApp(repository.context).trackMixpanel("In-App Purchase", props)
    }
}
