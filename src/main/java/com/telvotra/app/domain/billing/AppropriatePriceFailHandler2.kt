/*
 * Named Function1 wrapper that forwards every Throwable unchanged to onFail.
 */
package com.telvotra.app.domain.billing

internal class AppropriatePriceFailHandler2(private val onFail: (Throwable) -> Unit) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        onFail(it)
    }
}
