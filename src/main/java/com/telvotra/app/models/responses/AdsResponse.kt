/*
 * Decodes the ads payload and rebuilds a single ad item from JSON, taken either from a string or
 * from an Intent string extra. Both decoders log any throwable and return null rather than throw.
 */
package com.telvotra.app.models.responses

import android.content.Intent
import com.github.torindev.lgi_android.Lgi
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The Intent must carry the item as a JSON string under this key; a missing extra gives null
 * without reaching Gson.
 */
private const val ADS_ITEM_NAME = "adsItem"

fun Intent.toAdsItem(): AdsItem?
{
    return try
    {
        getStringExtra(ADS_ITEM_NAME)?.toAdsItem()
    }
    catch (t: Throwable)
    {
        Lgi.err(t)
        return null
    }
}

fun String.toAdsItem(): AdsItem?
{
    return try
    {
        Gson().fromJson<AdsItem>(this, AdsItem::class.java)
    }
    catch (t: Throwable)
    {
        Lgi.err(t)
        return null
    }
}

/**
 * config.eachProfiles: an ad is shown after that many profiles.
 */
class AdsResponse {
    @SerializedName("config")
    @Expose
    var config: AdsConfig? = null

    @SerializedName("data")
    @Expose
    var data: List<AdsItem>? = null

    class AdsConfig {
        @SerializedName("eachProfiles")
        @Expose
        var eachProfiles: Int? = null
    }
}
