package com.telvotra.app.ui.common.events

/**
 * Posted by a page when it is shown: true from the ads page, false from the first profile page.
 */
class AdsPageMarkerEvent(private val ads: Boolean) {
    fun isAds() = ads
}
