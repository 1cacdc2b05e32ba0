package com.telvotra.app.models.responses

/**
 * The reply to a match message; the app reads nothing from it.
 */
class MatchMessageResponse
