/*
 * Holds store SKU details in a Room table and reads them back by sku or by billing type.
 * insertOrUpdate looks up any existing row through getById, carries its canPurchase over, and
 * writes through insert with REPLACE, all inside one transaction.
 */
package com.telvotra.app.models.dataBase

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails

/**
 * Local copy of the store's SKU details. A stored row keeps its canPurchase flag when the details
 * are refreshed.
 */
@Dao
abstract class AugmentedSkuDetailsDao {

    @Transaction
    open fun insertOrUpdate(skuDetails: SkuDetails) {
        // A sku not yet stored starts with canPurchase true; a stored row's flag is kept, even
        // when it is false.
        val canPurchase = getById(skuDetails.sku)?.canPurchase ?: true
        insert(AugmentedSkuDetails(canPurchase, skuDetails.sku, skuDetails.type, skuDetails.price,
            skuDetails.priceCurrencyCode, skuDetails.title, skuDetails.description, skuDetails.originalJson))
    }

    @Transaction
    open fun insertOrUpdate(list: List<SkuDetails>) {
        // Routed through the single-item version, so the outer transaction covers the whole list.
        list.forEach { insertOrUpdate(it) }
    }

    fun getSubscriptionSkuDetails(): List<AugmentedSkuDetails> = getSkuDetailsByType(BillingClient.SkuType.SUBS)

    fun getInappSkuDetails(): List<AugmentedSkuDetails> = getSkuDetailsByType(BillingClient.SkuType.INAPP)

    @Query("SELECT * FROM AugmentedSkuDetails WHERE type = :type")
    abstract fun getSkuDetailsByType(type: String): List<AugmentedSkuDetails>

    @Query("SELECT * FROM AugmentedSkuDetails WHERE sku = :sku")
    abstract fun getById(sku: String): AugmentedSkuDetails?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(augmentedSkuDetails: AugmentedSkuDetails)
}
