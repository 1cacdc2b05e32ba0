/*
 * Sends match actions to ServerAPI: listing, searching, deleting, messaging and adding or removing
 * favorites. Each request carries the access token that SDSharedPrefs returns for the context.
 * Every method builds one Rx stream that subscribes on the io scheduler and delivers on the
 * Android main thread, and passes its Disposable to RepoBase through addDisposable. Results reach
 * the caller only through callbacks, and nothing is returned or stored. For the delete and
 * favorite endpoints, a reply whose status is not "SUCCESS" becomes an Exception on the failure
 * path.
 */
package com.telvotra.app.domain.matches

import android.content.Context
import com.github.torindev.lgi_android.Lgi
import com.telvotra.app.base.mvp.RepoBase
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.models.QueryRequest
import com.telvotra.app.models.requests.MatchMessageRequest
import com.telvotra.app.models.responses.JustStatusResponse
import com.telvotra.app.models.responses.MatchMessageResponse
import com.telvotra.app.models.responses.MatchesResponse
import com.telvotra.app.network.ServerAPI
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The token is read again on every call, so a token changed in SDSharedPrefs between calls is used
 * by the next request.
 */
class MatchesRepoImpl(
    private val context: Context,
    private val serverAPI: ServerAPI
) : RepoBase(), MatchesRepo {
    /**
     * Both callbacks are optional. A null onSuccess makes a "SUCCESS" reply do nothing, and a null
     * onFail sends the error to Lgi.err.
     */
    override fun deleteMatch(
        matchId: String,
        onSuccess: (() -> Unit)?,
        onFail: ((Throwable) -> Unit)?
    ) {
        // subscribeOn applies to the whole stream wherever it sits, so the request runs on io
        // while the lambdas below run on the main thread.
        addDisposable(
            serverAPI.matchesDelete(SDSharedPrefs.getAccessToken(context), matchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { t: JustStatusResponse ->
                        if ("SUCCESS" == t.status) {
                            onSuccess?.invoke()
                        } else {
                            // When onFail is set, invoke returns Unit and the elvis branch is
                            // skipped. When onFail is null, the safe call yields null and Lgi.err
                            // runs. The comparison is case-sensitive, so a status of "success"
                            // also ends up here.
                            onFail?.invoke(Exception("status = " + t.status)) ?: Lgi.err(Exception("status = " + t.status))
                        }
                    }
                ) { error: Throwable ->
                    onFail?.invoke(error) ?: Lgi.err(error)
                }
        )
    }

    /**
     * The response body is not checked, so any emitted MatchMessageResponse counts as success.
     * With a null onFail, errors are not logged.
     */
    override fun setMatchMessage(
        matchId: String,
        matchMessageRequest: MatchMessageRequest,
        onSuccess: (() -> Unit)?,
        onFail: ((Throwable) -> Unit)?
    ) {
        addDisposable(
            serverAPI.matchesMessage(SDSharedPrefs.getAccessToken(context), matchId, matchMessageRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { m: MatchMessageResponse ->
                        onSuccess?.invoke()
                    }
                ) { error: Throwable ->
                    onFail?.invoke(error)
                }
        )
    }

    /**
     * sort, limit, after and before are passed through unchanged, so any nulls are handled by
     * ServerAPI.
     */
    override fun getMatches(
        sort: String,
        limit: Int?,
        after: String?,
        before: String?,
        onSuccess: (matches: MatchesResponse) -> Unit,
        onFail: (error: Throwable) -> Unit
    ) {
        addDisposable(
            serverAPI.getMatches(SDSharedPrefs.getAccessToken(context), sort, limit, after, before)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { matches: MatchesResponse ->
                        onSuccess(matches)
                    },
                    { error: Throwable ->
                        onFail(error)
                    })
        )
    }

    override fun search(
        query: String,
        limit: Int?,
        after: String?,
        before: String?,
        onSuccess: (matches: MatchesResponse) -> Unit,
        onFail: (error: Throwable) -> Unit
    ) {
        // The query text travels in a QueryRequest body, while the paging values are sent as
        // separate arguments.
        val queryRequest = QueryRequest()
        queryRequest.query = query
        addDisposable(
            serverAPI.searchMatches(
                SDSharedPrefs.getAccessToken(context),
                limit,
                after,
                before,
                queryRequest
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { matches: MatchesResponse ->
                        onSuccess(matches)
                    },
                    { error: Throwable ->
                        onFail(error)
                    })
        )
    }

    /**
     * This uses the same status check as deleteMatch, but the callbacks cannot be null, so nothing
     * falls back to Lgi.
     */
    override fun addToFav(matchId: String, onSuccess: () -> Unit, onFail: (error: Throwable) -> Unit) {
        addDisposable(
            serverAPI.addToFavorite(SDSharedPrefs.getAccessToken(context), matchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { t: JustStatusResponse ->
                        if ("SUCCESS" == t.status) {
                            onSuccess()
                        } else {
                            onFail(Exception("status = " + t.status))
                        }
                    }
                ) { error: Throwable ->
                    onFail(error)
                }
        )
    }

    /**
     * This mirrors addToFav using delFromFavorite. A status of "NOT_FOUND" reaches onFail as
     * Exception("status = NOT_FOUND").
     */
    override fun delFromFav(matchId: String, onSuccess: () -> Unit, onFail: (error: Throwable) -> Unit) {
        addDisposable(
            serverAPI.delFromFavorite(SDSharedPrefs.getAccessToken(context), matchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { t: JustStatusResponse ->
                        if ("SUCCESS" == t.status) {
                            onSuccess()
                        } else {
                            onFail(Exception("status = " + t.status))
                        }
                    }
                ) { error: Throwable ->
                    onFail(error)
                }
        )
    }

}
