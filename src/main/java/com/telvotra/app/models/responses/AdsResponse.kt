package com.telvotra.app.models.responses

import android.content.Intent
import com.github.torindev.lgi_android.Lgi
import com.google.gson.Gson

private const val ADS_ITEM_NAME = "adsItem"

/**
 * Returns null when the extra is missing or its JSON fails to parse. Failures are logged and never
 * thrown.
 */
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
