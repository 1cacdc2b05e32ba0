/*
 * Failure path of purchase tracking: the throwable is ignored and the "In-App Purchase" event goes
 * to trackMixpanel with props as passed, lacking price fields.
 */
package com.telvotra.app.domain.billing

import com.telvotra.app.getApp
import com.telvotra.app.ui.common.events.BillingPurchaseEvent

import org.json.JSONObject

internal class PurchaseUpdateErrorHandler(
    private val props: JSONObject,
    private val event: BillingPurchaseEvent,
    private val repository: BillingRepository,
    private val purchases: List<*>
) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        getApp(repository.context).trackMixpanel("In-App Purchase", props)
    }
}
