/*
 * Carries a SKU with a mutable purchase status, defaulting to 0, and a nullable token.
 */
package com.telvotra.app.ui.common.events

class BillingPurchaseEvent(val sku: String, var purchaseStatus: Int = 0, var purchaseToken: String? = null)
