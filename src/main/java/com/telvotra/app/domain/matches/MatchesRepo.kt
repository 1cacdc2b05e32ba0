package com.telvotra.app.domain.matches

import com.telvotra.app.base.mvp.BaseContract
import com.telvotra.app.models.requests.MatchMessageRequest
import com.telvotra.app.models.responses.MatchesResponse

interface MatchesRepo : BaseContract.BaseRepo {
    /**
     * Paging arguments default to null. Because onSuccess follows them, a caller that skips them
     * must pass onSuccess by name.
     */
    fun getMatches(sort: String, limit: Int? = null, after: String? = null, before: String? = null,  onSuccess: (MatchesResponse) -> Unit, onFail: (Throwable) -> Unit)
    fun addToFav(matchId: String, onSuccess: () -> Unit, onFail: (Throwable) -> Unit)
    fun delFromFav(matchId: String, onSuccess: () -> Unit, onFail: (Throwable) -> Unit)
    fun deleteMatch(matchId: String, onSuccess: (() -> Unit)? = null, onFail: ((Throwable) -> Unit)? = null)
    fun setMatchMessage(matchId: String, matchMessageRequest: MatchMessageRequest, onSuccess: (() -> Unit)? = null, onFail: ((Throwable) -> Unit)? = null)
    /**
     * Unlike getMatches, onSuccess here may receive null.
     */
    fun search(query: String, limit: Int? = null, after: String? = null, before: String? = null, onSuccess: (MatchesResponse?) -> Unit, onFail: (Throwable) -> Unit)
}
