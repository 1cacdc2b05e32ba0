/*
 * Requests ads, with one callback for the AdsResponse and one for a failure.
 */
package com.telvotra.app.domain.ads

import com.telvotra.app.models.responses.AdsResponse

interface AdsRepo {
    fun getAds(onSuccess: (AdsResponse) -> Unit, onFail: (Throwable) -> Unit)
}
