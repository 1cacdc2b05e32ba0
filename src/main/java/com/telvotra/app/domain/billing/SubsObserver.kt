/*
 * Adapts an RxJava list Observer to two callbacks so that getSubs can report the result of a
 * cached subscription read.
 */
package com.telvotra.app.domain.billing

import com.telvotra.app.models.dataBase.AugmentedSkuDetails

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SubsObserver(
    private val onSuccess: (List<AugmentedSkuDetails>) -> Unit,
    private val onFail: (Throwable) -> Unit
) : Observer<List<AugmentedSkuDetails>> {


    override fun onNext(result: List<AugmentedSkuDetails>) {
        // Passes onSuccess a new mutable copy of the emitted list, not the emitted instance.
        onSuccess(result.toMutableList())
    }

    override fun onError(e: Throwable) {
        onFail(e)
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onComplete() {
    }
}
