/*
 * Wraps the onFail lambda as a Function1 that passes errors through unchanged.
 */
package com.telvotra.app.domain.billing

internal class AppropriatePriceFailHandler3(private val onFail: (Throwable) -> Unit) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        onFail(it)
    }
}
