/*
 * Caches billing SKU details in the local database and reads them back. Writes run fire-and-forget
 * on the IO dispatcher. Reads run on the RxJava IO scheduler and deliver results on the Android
 * main thread. The observer classes turn each emission or error into the caller's onSuccess or
 * onFail.
 */
package com.telvotra.app.domain.billing

import com.android.billingclient.api.SkuDetails
import com.telvotra.app.base.database.AppDatabaseImpl
import com.telvotra.app.models.dataBase.AugmentedSkuDetails

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LocalCacheBillingClientImpl(private val db: AppDatabaseImpl) : LocalCacheBillingClient {

    override fun insert(skuDetails: SkuDetails) {
        // Each call starts a new scope with its own Job, so insert returns before the database
        // write has happened.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            db.skuDetailsDao().insertOrUpdate(skuDetails)
        }
    }

    override fun insertList(list: List<SkuDetails>) {
        CoroutineScope(Job() + Dispatchers.IO).launch {
            db.skuDetailsDao().insertOrUpdate(list)
        }
    }

    override fun getSubs(onSuccess: (List<AugmentedSkuDetails>) -> Unit, onFail: (Throwable) -> Unit) {
        // Emits the subscription rows once. An exception thrown by the DAO inside create reaches
        // SubsObserver.onError and so reaches onFail.
        Observable.create<List<AugmentedSkuDetails>> { emitter ->
            emitter.onNext(db.skuDetailsDao().getSubscriptionSkuDetails())
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SubsObserver(onSuccess, onFail))
    }

    override fun getInapps(onSuccess: (List<AugmentedSkuDetails>) -> Unit, onFail: (Throwable) -> Unit) {
        Observable.create<List<AugmentedSkuDetails>> { emitter ->
            emitter.onNext(db.skuDetailsDao().getInappSkuDetails())
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(InappsObserver(onSuccess, onFail))
    }

    override fun getItem(sku: String, onSuccess: (AugmentedSkuDetails) -> Unit, onFail: (Throwable) -> Unit) {
        Observable.create<AugmentedSkuDetails> { emitter ->
            val value = db.skuDetailsDao().getById(sku)
            if (value != null) {
                emitter.onNext(value)
            } else {
                // A missing SKU becomes an error rather than an emission, so onFail receives this
                // exception and onSuccess is not called.
                emitter.onError(java.lang.Exception("Sku not found!"))
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ItemObserver(onSuccess, onFail))
    }
}
