/*
 * Handles the acknowledgement result for one purchase: a non-OK response code passes the debug
 * message to Lgi.p, while OK hands the purchase to the repository's
 * disburseNonConsumableEntitlement.
 */
package com.telvotra.app.domain.billing

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.github.torindev.lgi_android.Lgi

class AcknowledgeResponseListener(
    private val purchase: Purchase,
    private val repository: BillingRepository
) : AcknowledgePurchaseResponseListener {

    override fun onAcknowledgePurchaseResponse(result: BillingResult) {
        // Any code other than OK, whether a cancel or an error, skips disbursement entirely.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            Lgi.p("BillingRepository > acknowledgeNonConsumablePurchasesAsync response is ${result.debugMessage}")
        }
        else {
            repository.disburseNonConsumableEntitlement(purchase)
        }
    }
}
