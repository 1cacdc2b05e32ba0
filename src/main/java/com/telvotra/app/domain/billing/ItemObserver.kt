/*
 * Routes a single cached SKU detail lookup from an RxJava Observer into success or failure
 * callbacks. getItem sends a missing SKU to onFail as an error.
 */
package com.telvotra.app.domain.billing

import com.telvotra.app.models.dataBase.AugmentedSkuDetails

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ItemObserver(
    private val onSuccess: (AugmentedSkuDetails) -> Unit,
    private val onFail: (Throwable) -> Unit
) : Observer<AugmentedSkuDetails> {

    override fun onNext(result: AugmentedSkuDetails) {
        onSuccess(result)
    }

    override fun onError(e: Throwable) {
        onFail(e)
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onComplete() {
    }
}
