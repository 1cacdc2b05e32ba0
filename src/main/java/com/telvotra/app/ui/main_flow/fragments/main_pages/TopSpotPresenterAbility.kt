package com.telvotra.app.ui.main_flow.fragments.main_pages

/**
 * Page presenter that offers the top spot (a like with a message) for the shown profile.
 */
interface TopSpotPresenterAbility {
    fun onClickTopSpot()
    fun isNeedToShowTopSpot(): Boolean
}
