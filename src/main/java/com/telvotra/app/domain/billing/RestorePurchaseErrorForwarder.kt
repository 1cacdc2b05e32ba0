/*
 * Wraps a failure handler as a function object and passes each Throwable straight to it.
 */
package com.telvotra.app.domain.billing

internal class RestorePurchaseErrorForwarder(
    private val onFail: (Throwable) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(err: Throwable) = onFail(err)
}
