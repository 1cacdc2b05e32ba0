/*
 * Loads the list of map areas for the caller, combining a local database cache with a server
 * request. The cache is checked first, on the calling thread; if it holds rows, they are delivered
 * right away, and the server result is only stored. If the cache is empty, the server result is
 * both stored and delivered. Every Rx subscription goes into one shared CompositeDisposable, which
 * removeAllListeners empties.
 */
package com.telvotra.app.domain.preferences

import com.telvotra.app.base.database.AppDatabaseImpl
import com.telvotra.app.models.areaForMap.AreaEntity
import com.telvotra.app.network.ServerAPI

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlin.concurrent.thread

import timber.log.Timber

class MyPreferencesRepository(
    val serverAPI: ServerAPI,
    val appDatabase: AppDatabaseImpl
) : MyPreferences {

    // region compose references -----------------------------------------------------------------

    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    // region class methods ----------------------------------------------------------------------

    override fun getInfoAboutAreas(
            onSuccess: (list: List<AreaEntity> ) -> Unit,
            onFail: (error: Throwable) -> Unit
    ) {
        Timber.d("getInfoAboutAreas ")

        // getCount() runs synchronously on whatever thread calls this method, and the flag is
        // captured once, so both branches below use the same snapshot. For example, 3 cached rows
        // make the flag true, and 0 rows make it false.
        val areaCount = appDatabase.areaDao().getCount() > 0
        Timber.d("appDatabase.areaDao().getCount() ")

        // Cached areas are delivered first; the server result is only delivered when the cache was empty
        if (areaCount){
            appDatabase.areaDao()
                    .getAll()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { list ->
                        Timber.d("onSuccess appDatabase ")
                        onSuccess(list)
                    }
                    .also {
                        compositeDisposable?.add(it)
                    }
        }

        // The server request runs in both cases, so a network error calls onFail even after cached
        // areas have already been delivered through onSuccess.
        val getAreasRequest = serverAPI.getAreas()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ result ->

                    thread(start = true) {
                        // The insert runs on a new plain thread that nothing waits for, so
                        // onSuccess below can run before the rows are saved.
                        appDatabase.areaDao().insertAll(result)
                        Timber.d("finish insert ")
                    }

                    Timber.d("onSuccess serverAPI.getAreas ")
                    if (areaCount){

                    } else {
                        onSuccess(result)
                    }

                }, { error ->
                    error.printStackTrace()
                    onFail(error)
                })
                .also {
                    compositeDisposable?.add(it)
                }
    }

    /**
     * clear() disposes the pending subscriptions but leaves the composite usable, so
     * getInfoAboutAreas can still be called afterwards.
     */
    override fun removeAllListeners() {
        compositeDisposable?.clear()
    }

}
