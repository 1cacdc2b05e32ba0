/*
 * Declares match operations: listing by sort type, searching, favouriting, deleting and setting a
 * match message. Paging arguments default to null.
 */
package com.telvotra.app.domain.matches

import com.telvotra.app.base.mvp.BaseContract
import com.telvotra.app.models.requests.MatchMessageRequest
import com.telvotra.app.models.responses.MatchesResponse

interface MatchesRepo : BaseContract.BaseRepo {
    /**
     * onSuccess and onError follow defaulted parameters but have no defaults, so a caller that
     * skips the defaults must name onSuccess; only onError can be a trailing lambda.
     */
    fun getMatches(sortType: String, size: Int? = null, after: String? = null, before: String? = null,  onSuccess: (MatchesResponse) -> Unit, onError: (Throwable) -> Unit)
    fun addToFav(matchRecordId: String, onSuccess: () -> Unit, onError: (Throwable) -> Unit)
    fun delFromFav(matchRecordId: String, onSuccess: () -> Unit, onError: (Throwable) -> Unit)
    /**
     * Both callbacks are optional here, unlike in getMatches and search.
     */
    fun deleteMatch(matchId: String, onSuccess: (() -> Unit)? = null, onFail: ((Throwable) -> Unit)? = null)
    fun setMatchMessage(matchId: String, matchMessageRequest: MatchMessageRequest, onSuccess: (() -> Unit)? = null, onFail: ((Throwable) -> Unit)? = null)
    fun search(query: String, limit: Int? = null, after: String? = null, before: String? = null, onSuccess: (MatchesResponse) -> Unit, onError: (Throwable) -> Unit)
}
