/*
 * Declares one no-argument callback, onReady, for implementers to receive.
 */
package com.telvotra.app.domain.billing

interface OnBillingReady {
    fun onReady()
}
