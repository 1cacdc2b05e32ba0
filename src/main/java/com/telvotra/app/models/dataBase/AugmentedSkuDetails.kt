/*
 * Plain value holder for a purchasable product: its id, display fields, price, purchase flag and
 * raw JSON.
 */
package com.telvotra.app.models.dataBase

data class AugmentedSkuDetails(
    val canPurchase: Boolean,

    val sku: String,

    val type: String?,

    val price: String?,

    val currency: String?,

    val title: String?,

    val description: String?,

    val originalJson: String?
)
