/*
 * Declares the repository contract for acting on other users and on this device's token, extending
 * BaseContract.BaseRepo. Every operation reports its outcome through onSuccess and onFail lambdas
 * instead of a return value. postDislike, postHideMe and undoSwipe take nullable callbacks that
 * default to null, so callers may leave them out.
 */
package com.telvotra.app.domain.connections

import com.telvotra.app.base.mvp.BaseContract
import com.telvotra.app.models.requests.PutDeviceTokenRequest
import com.telvotra.app.models.requests.ReportRequest
import com.telvotra.app.models.responses.LikeResponse
import com.telvotra.app.models.responses.MyAdmirersResponse
import com.telvotra.app.models.responses.ProfileItems

interface ConnectionsRepo: BaseContract.BaseRepo {
    /**
     * The paging arguments default to null, but isFiltered has no default, so a caller that skips
     * limit, after or before must pass isFiltered by name.
     */
    fun getMyAdmirers(limit: Int? = null, after: String? = null, before: String? = null, isFiltered: Boolean, onSuccess: (response: MyAdmirersResponse) -> Unit, onFail: (Throwable) -> Unit)
    fun putToken(deviceToken: String, putDeviceTokenRequest: PutDeviceTokenRequest, onSuccess: () -> Unit, onFail: (Throwable) -> Unit)
    fun postReportThem(userId: String?, reportRequest: ReportRequest, onSuccess: () -> Unit, onFail: (Throwable) -> Unit)
    fun deleteToken(deviceToken: String, onSuccess: () -> Unit, onFail: (Throwable) -> Unit)
    fun postLike(userId: String, onSuccess: (LikeResponse) -> Unit, onFail: (Throwable) -> Unit)
    fun postDislike(userId: String, onSuccess: (() -> Unit)? = null, onFail: ((Throwable) -> Unit)? = null)
    fun adaptiveLike(userId: String, content: String?, purchaseId: String?, onSuccess: (response: LikeResponse) -> Unit, onFail: (Throwable) -> Unit)
    fun postTopSpot(userId: String, content: String, purchaseId: String?, onSuccess: (response: LikeResponse) -> Unit, onFail: (Throwable) -> Unit)
    /**
     * Unlike the other success callbacks, this one also receives an Int status code along with the
     * ProfileItems.
     */
    fun getProfileItems(onSuccess: (response: ProfileItems, statusCode: Int) -> Unit, onFail: (Throwable) -> Unit)
    fun postHideMe(userId: String?, onSuccess: (() -> Unit)? = null, onFail: ((Throwable) -> Unit)? = null)
    fun undoSwipe(userId: String, onSuccess: (() -> Unit)? = null, onFail: ((Throwable) -> Unit)? = null)
}
