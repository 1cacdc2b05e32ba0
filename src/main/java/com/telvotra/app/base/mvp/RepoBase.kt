/*
 * Stores each added Disposable under a new random UUID key, so the same one added twice is stored
 * twice; disposeRx disposes the undisposed ones, then empties the map.
 */
package com.telvotra.app.base.mvp

import io.reactivex.disposables.Disposable

import java.util.UUID

abstract class RepoBase : BaseContract.BaseRepo {

    private val disposables = HashMap<String, Disposable>()

    override fun disposeRx() {
        for (element in disposables) {
            if (!element.value.isDisposed) element.value.dispose()
        }
        disposables.clear()
    }

    override fun addDisposable(d: Disposable) {
        disposables[UUID.randomUUID().toString()] = d
    }
}
