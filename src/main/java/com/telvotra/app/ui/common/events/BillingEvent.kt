package com.telvotra.app.ui.common.events

/**
 * A billing step, by code: 101, 103, 105 and 107 as BillingRepository posts them.
 */
class BillingEvent(val code: Int)
