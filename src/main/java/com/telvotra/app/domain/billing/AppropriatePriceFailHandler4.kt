/*
 * Function1 class whose invoke simply hands the Throwable to onFail.
 */
package com.telvotra.app.domain.billing

internal class AppropriatePriceFailHandler4(private val onFail: (Throwable) -> Unit) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        onFail(it)
    }
}
