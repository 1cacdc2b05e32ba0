/*
 * Wraps the server calls behind connections: fetching candidate profiles, liking, passing, hiding,
 * reporting, undoing swipes, listing admirers and registering or deleting the device token. Each
 * network method sends the access token from SDSharedPrefs, runs the request on the io scheduler,
 * delivers the result on the Android main thread to the caller's onSuccess or onFail lambda, and
 * hands its subscription to RepoBase through addDisposable. SDSession is the shared state: profile
 * searches send the IDs from getRestProfilesId as exclusions, append received profiles with
 * addProfileItems, and write the reached-quota flags and the paging index back to it. Callers
 * learn results only through callbacks, never through return values.
 */
package com.telvotra.app.domain.connections

import android.content.Context
import com.github.torindev.lgi_android.Lgi
import com.google.firebase.iid.FirebaseInstanceId
import com.telvotra.app.R
import com.telvotra.app.base.mvp.RepoBase
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.getApp
import com.telvotra.app.models.UserModel
import com.telvotra.app.models.requests.ConnectionsSearchMoreRequest
import com.telvotra.app.models.requests.ConnectionsSearchRequest
import com.telvotra.app.models.requests.PutDeviceTokenRequest
import com.telvotra.app.models.requests.ReportRequest
import com.telvotra.app.models.requests.TopSpotRequest
import com.telvotra.app.models.responses.JustStatusResponse
import com.telvotra.app.models.responses.LikeResponse
import com.telvotra.app.models.responses.MyAdmirersResponse
import com.telvotra.app.models.responses.ProfileItems
import com.telvotra.app.network.ServerAPI
import com.telvotra.app.network.SuspendServerAPI
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.doAsync
import org.json.JSONObject

/**
 * Holds no state of its own besides the injected collaborators; suspendServerAPI is stored but
 * none of the methods here call it.
 */
class ConnectionsRepoImpl(
        private val context: Context,
        private val serverAPI: ServerAPI,
        private val suspendServerAPI: SuspendServerAPI,
        private val session: SDSession,
) : RepoBase(), ConnectionsRepo {


    /**
     * Result path: server response, then session updates, then onSuccess. profilesCount is the
     * number of profiles appended to the session, which is 0 when data is null.
     */
    override fun getProfileItems(onSuccess: (resp: ProfileItems, profilesCount: Int) -> Unit, onFail: (e: Throwable) -> Unit) {
        Lgi.p("191119")
        val connectionsSearchRequest = ConnectionsSearchRequest()
        // except starts out null on a new request, so it must be set to a list first; otherwise
        // the safe calls below would skip the addAll and no exclusions would be sent.
        connectionsSearchRequest.except = ArrayList<String>()
        connectionsSearchRequest.except?.addAll(session.getRestProfilesId())

        Lgi.p("except profiles id amount: [${connectionsSearchRequest.except?.size}]")
        connectionsSearchRequest.except?.forEach {
            Lgi.p("except: [$it]")
        }

        // The io scheduler applies to the upstream call wherever subscribeOn sits in the chain.
        // observeOn puts both lambdas on the main thread, so the session writes below also happen
        // there.
        val disposable = serverAPI.connectionsSearchNew(SDSharedPrefs.getAccessToken(context), connectionsSearchRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { searchModel ->
                            var profilesCount = 0
                            // Overwritten only when the server sends a quota object; a missing
                            // field keeps the previous value, unlike the paged search, which
                            // assigns it unconditionally.
                            searchModel.reachedQuota?.let { session.userReachedQuota = it }

                            searchModel.data?.toMutableList()?.let {
                                profilesCount = it.size
                                session.addProfileItems(it)
                            }

                            Lgi.p("5454 profiles.size = ${searchModel.data?.size}; " +
                                    "area reached? = ${searchModel.reachedQuota?.areas}; " +
                                    "conditions reached? = ${searchModel.reachedQuota?.conditions}; " +
                                    "likes reached? = ${searchModel.reachedQuota?.dailyLikes}")


                            // Runs after the session has been updated, so the callback already
                            // sees the new profiles stored.
                            onSuccess.invoke(searchModel, profilesCount)

                        },
                        { e -> onFail.invoke(e) }
                )

        addDisposable(disposable)
    }





    /**
     * Pages through condition indices. Each request carries the current exclusions and the index k
     * read from the session, and the index for the next call is stored back before deciding
     * whether to return or fetch again.
     */
    private fun getMoreProfiles3(onSuccess: (resp: List<UserModel>?, profilesCount: Int) -> Unit, onFail: (e: Throwable) -> Unit) {
        val connectionsSearchMoreRequest = ConnectionsSearchMoreRequest()

        connectionsSearchMoreRequest.except = ArrayList<String>()
        connectionsSearchMoreRequest.except?.addAll(session.getRestProfilesId())
        connectionsSearchMoreRequest.k = session.getIndexMoreProfiles()

        val disposable = serverAPI.connectionsMore(SDSharedPrefs.getAccessToken(context), connectionsSearchMoreRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { searchMore ->

                            val maxIndex = searchMore.maxConditionsCount ?: 1
                            // Next index is the server's k plus one, capped at maxConditionsCount.
                            // Example: k=2, max=4 gives 3; k=4, max=4 gives 5, capped to 4; with
                            // both absent, 2 is capped to 1.
                            val indexMoreProfiles = (searchMore.k ?: 1) + 1

                            val indexMoreProfilesFinal = if(indexMoreProfiles < maxIndex) indexMoreProfiles else maxIndex
                            session.setIndexMoreProfiles(indexMoreProfilesFinal)

                            // Assigned even when reachedQuota is null, which clears any earlier
                            // value.
                            session.userReachedQuota = searchMore.reachedQuota


                            var profilesCount: Int
                            var profilesCountLast = 0


                            // Once the daily likes quota is hit, whatever came back is delivered
                            // at once, even null or empty, and no further pages are requested.
                            if (searchMore.reachedQuota?.dailyLikes == true) {
                                profilesCount = addProfilesToSession(searchMore.data)
                                onSuccess.invoke(searchMore.data, profilesCount)
                                return@subscribe
                            }

                            var profilesList = searchMore.data?.toMutableList()
                            // An empty result below the last index triggers another request (recursive call)
                            var maxIndexProfile = searchMore.maxConditionsCount ?: 0


                            // When maxConditionsCount is absent, maxIndexProfile is 0 and the
                            // next index is at least 2, so an empty page ends the loop instead of
                            // repeating.
                            if (!profilesList.isNullOrEmpty() || indexMoreProfiles > maxIndexProfile){
                                // Example with maxConditionsCount=3: a reply with k=1 and no
                                // profiles gives 2, which is not greater than 3, so the search
                                // repeats. With k=2 it gives 3 and repeats again. With k=3 it
                                // gives 4, so an empty list is delivered with count 0. The
                                // uncapped value is compared here, not the stored one.
                                profilesCountLast = addProfilesToSession(profilesList)
                                onSuccess.invoke(profilesList, profilesCountLast)
                            }
                            else{
                                // The next request reads the index stored just above, so each
                                // repeat asks for the following page. Each repeat adds its own
                                // disposable.
                                getMoreProfiles3(onSuccess, onFail)
                            }


                        },
                        { e -> onFail.invoke(e) }
                )

        addDisposable(disposable)
    }


    /**
     * Returns how many profiles were appended; null gives 0 and no session call, while an empty
     * list is still passed to addProfileItems.
     */
    private fun addProfilesToSession(profiles: List<UserModel>?): Int {
        var profilesCount = 0
        profiles?.toMutableList()?.let {
            profilesCount = it.size
            session.addProfileItems(it)
        }
        return profilesCount
    }



    /**
     * Non-empty content routes to the top-spot call with content and purchaseId. Null or ""
     * content sends a plain like, and purchaseId is then dropped.
     */
    override fun adaptiveLike(userId: String, content: String?, purchaseId: String?, onSuccess: (resp: LikeResponse) -> Unit, onFail: (e: Throwable) -> Unit) {
        if (content != null && content.length > 0) {
            postTopSpot(userId, content, purchaseId, onSuccess, onFail)
        } else {
            postLike(userId, onSuccess, onFail)
        }
    }


    /**
     * Passes the LikeResponse through unchanged; any stream error goes to onFail.
     */
    override fun postTopSpot(userId: String, content: String, purchaseId: String?, onSuccess: (resp: LikeResponse) -> Unit, onFail: (e: Throwable) -> Unit) {
        val disposable = serverAPI.postTopSpot(
                SDSharedPrefs.getAccessToken(context),
                TopSpotRequest().apply { this.user = userId; this.content = content; this.purchaseId = purchaseId })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { likeResponse ->
                            onSuccess.invoke(likeResponse)
                        },
                        { e ->
                            onFail.invoke(e)
                        }
                )

        addDisposable(disposable)

    }


    /**
     * Sends only the target user ID; the response is forwarded as is.
     */
    override fun postLike(userId: String, onSuccess: (resp: LikeResponse) -> Unit, onFail: (e: Throwable) -> Unit) {
        val disposable = serverAPI.connectionsLikeNew(SDSharedPrefs.getAccessToken(context), userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { likeResponse -> onSuccess.invoke(likeResponse) },
                        { e -> onFail.invoke(e) }
                )

        addDisposable(disposable)
    }

    /**
     * A completed request counts as success only when status is exactly "SUCCESS". Any other
     * status becomes an exception naming it. With null callbacks the outcome is silently dropped.
     */
    override fun undoSwipe(userId: String, onSuccess: (() -> Unit)?, onFail: ((Throwable) -> Unit)?) {
        val disposable = serverAPI.undoSwipe(SDSharedPrefs.getAccessToken(context), userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { t: JustStatusResponse ->
                            if (t.status == "SUCCESS") {
                                onSuccess?.invoke()
                            } else {
                                onFail?.invoke(Exception("Status == ${t.status}"))
                            }
                        },
                        { onFail?.invoke(it) }
                )

        addDisposable(disposable)
    }


    /**
     * Same status rule as undoSwipe. Because invoke returns Unit, the elvis branch runs only when
     * onFail is null, so the error is logged instead of lost.
     */
    override fun postHideMe(userId: String?, onSuccess: (() -> Unit)?, onFail: ((Throwable) -> Unit)?) {
        val disposable = serverAPI.connectionsBlock(SDSharedPrefs.getAccessToken(context), userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { t: JustStatusResponse ->
                            if (t.status == "SUCCESS") {
                                onSuccess?.invoke()
                            } else {
                                onFail?.invoke(Exception("status = ${t.status}")) ?: Lgi.err(Exception("status = ${t.status}"))
                            }
                        },
                        { e ->
                            onFail?.invoke(e) ?: Lgi.err(e)
                        }
                )

        addDisposable(disposable)
    }


    /**
     * Pass on a profile through connectionsPass, with the same status check and the same
     * log-if-no-callback fallback as postHideMe.
     */
    override fun postDislike(userId: String, onSuccess: (() -> Unit)?, onFail: ((Throwable) -> Unit)?) {
        val disposable = serverAPI.connectionsPass(SDSharedPrefs.getAccessToken(context), userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { t: JustStatusResponse ->
                            if (t.status == "SUCCESS") {
                                onSuccess?.invoke()
                            } else {
                                onFail?.invoke(Exception("status = ${t.status}")) ?: Lgi.err(Exception("status = ${t.status}"))
                            }
                        },
                        { e ->
                            onFail?.invoke(e)?: Lgi.err(e)
                        }
                )

        addDisposable(disposable)
    }

    /**
     * On "SUCCESS" the report is tracked in Mixpanel before onSuccess runs. Tracking happens only
     * for successful reports.
     */
    override fun postReportThem(userId: String?, reportRequest: ReportRequest, onSuccess: () -> Unit, onFail: (Throwable) -> Unit) {
        val disposable = serverAPI.connectionsReport(
                SDSharedPrefs.getAccessToken(context),
                userId,
                reportRequest
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { t: JustStatusResponse ->
                            if (t.status == "SUCCESS") {
                                JSONObject().apply {
                                    put("Profile id", userId)
                                    // The report type is recorded as a localized resource string,
                                    // so the tracked text follows the device language. Unknown or
                                    // null kinds fall back to the "other" string.
                                    put("Report type", when (reportRequest.kind) {
                                        "UNDER18" -> context.getString(R.string.str_under_18)
                                        "SPAM" -> context.getString(R.string.str_spam_or_scam)
                                        "INAPPROPRIATE_MEDIA" -> context.getString(R.string.str_inap_media)
                                        "INAPPROPRIATE_MESSAGES" -> context.getString(R.string.str_inap_mess)
                                        "OTHER" -> context.getString(R.string.str_other)
                                        else -> context.getString(R.string.str_other)
                                    })
                                    put("Reason", reportRequest.reason)
                                }
                                        .let { context.getApp().trackMixpanel("Reports", it) }
                                onSuccess.invoke()
                            } else {
                                onFail.invoke(Exception("status = ${t.status}"))
                            }
                        },
                        { e ->
                            onFail.invoke(e)
                        }
                )

        addDisposable(disposable)
    }

    /**
     * limit, after and before are passed straight through for paging. The server's filtered flag
     * is copied onto the session user, and a reply with null data is treated as a failure.
     */
    override fun getMyAdmirers(limit: Int?,
                               after: String?,
                               before: String?,
                               isFiltered: Boolean,
                               onSuccess: (MyAdmirersResponse) -> Unit,
                               onFail: (Throwable) -> Unit) {
        val disposable = serverAPI.connectionsAdmirers(
                SDSharedPrefs.getAccessToken(context),
                limit,
                after,
                before,
                isFiltered)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { myAdmirers ->
                            val isFiltered = myAdmirers.info?.isFiltered
                            // The inner isFiltered shadows the parameter and comes from the
                            // response. The write is skipped when the server omits it or when
                            // session.user is null.
                            if (isFiltered != null) session.user?.filteredAdmirers = isFiltered

                            if (myAdmirers.data != null) {
                                onSuccess.invoke(myAdmirers)
                            } else {
                                onFail.invoke(Exception("Empty list, myAdmirers.data == null"))
                            }
                        },
                        { e ->
                            onFail.invoke(e) }
                )

        addDisposable(disposable)
    }

    /**
     * The response body is ignored; any completed request calls onSuccess.
     */
    override fun putToken(deviceToken: String, putDeviceTokenRequest: PutDeviceTokenRequest, onSuccess: () -> Unit, onFail: (Throwable) -> Unit) {
        val disposable = serverAPI.putDeviceToken(
                SDSharedPrefs.getAccessToken(context),
                deviceToken,
                putDeviceTokenRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { onSuccess.invoke() },
                        { throwable -> onFail.invoke(throwable) }
                )

        addDisposable(disposable)
    }

    /**
     * After the server removes the token, the Firebase instance ID is deleted on a background
     * thread. onSuccess is called right away without waiting for that deletion, so its outcome
     * never reaches either callback.
     */
    override fun deleteToken(deviceToken: String, onSuccess: () -> Unit, onFail: (Throwable) -> Unit) {
        val disposable = serverAPI.deleteDeviceToken(
                SDSharedPrefs.getAccessToken(context),
                deviceToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { doAsync { FirebaseInstanceId.getInstance().deleteInstanceId() }; onSuccess.invoke() },
                        { throwable -> onFail.invoke(throwable) }
                )

        addDisposable(disposable)
    }




}
