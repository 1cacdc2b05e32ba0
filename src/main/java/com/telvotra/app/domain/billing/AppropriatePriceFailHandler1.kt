/*
 * Named Function1 wrapper that passes each Throwable straight to onFail.
 */
package com.telvotra.app.domain.billing

internal class AppropriatePriceFailHandler1(private val onFail: (Throwable) -> Unit) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        onFail(it)
    }
}
