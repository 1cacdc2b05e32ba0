package com.telvotra.app.ui.common.events

/**
 * The match with this user is gone and the matches list must be reloaded.
 */
class OnRemoveItemFromMatches(val senderId: String?)
