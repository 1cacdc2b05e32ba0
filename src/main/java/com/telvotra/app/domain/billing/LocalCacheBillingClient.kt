/*
 * Contract for a local store of SkuDetails: items are written one at a time or as a list, then
 * read back as AugmentedSkuDetails (in-app items, subscriptions or one SKU) through success and
 * failure callbacks.
 */
package com.telvotra.app.domain.billing

import com.android.billingclient.api.SkuDetails
import com.telvotra.app.models.dataBase.AugmentedSkuDetails

interface LocalCacheBillingClient {
    fun insert(skuDetails: SkuDetails)
    fun insertList(list: List<SkuDetails>)
    fun getInapps(onSuccess: (List<AugmentedSkuDetails>) -> Unit, onFail: (Throwable) -> Unit)
    fun getSubs(onSuccess: (List<AugmentedSkuDetails>) -> Unit, onFail: (Throwable) -> Unit)
    fun getItem(sku: String, onSuccess: (AugmentedSkuDetails) -> Unit, onFail: (Throwable) -> Unit)
}
