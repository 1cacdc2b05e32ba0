/*
 * Runs a full-screen profile detail screen. It reads one profile passed as a JSON argument, builds
 * three to five page fragments from it, and keeps the screen's tint and each page's bottom panel
 * in step with the page in view. Swipes and menu actions become like, dislike, report and block
 * requests on the connections repository, and their outcomes go back to the calling activity
 * through setResult before it finishes. A like can lead to an upgrade dialog or to a match dialog,
 * whose buttons unmatch or send a first message through the matches repository. viewIsReady must
 * run first: every later action reads the currentProfile and currentProfileJson it fills, and
 * without them the action stops with an error instead of calling the network.
 */
package com.telvotra.app.ui.main_flow.fragments.user_detail

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.ResolvableApiException
import com.telvotra.app.R
import com.telvotra.app.base.mvp.BaseMvpPresenter
import com.telvotra.app.domain.billing.BillingRepository
import com.telvotra.app.domain.connections.ConnectionsRepo
import com.telvotra.app.domain.matches.MatchesRepo
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.getApp
import com.telvotra.app.models.UserModel
import com.telvotra.app.models.requests.MatchMessageRequest
import com.telvotra.app.models.toUserModel
import com.telvotra.app.network.downloading_video.CacheDownloader
import com.telvotra.app.network.downloading_video.CacheDownloaderImpl
import com.telvotra.app.network.downloading_video.CachedMediaItem
import com.telvotra.app.ui.common.DialogBox
import com.telvotra.app.ui.common.abilities.OnReportAbility
import com.telvotra.app.ui.main_flow.fragments.main_pages.fifth.FifthPageFragment
import com.telvotra.app.ui.main_flow.fragments.main_pages.first.FirstPageFragment
import com.telvotra.app.ui.main_flow.fragments.main_pages.fourth.FourthPageFragment
import com.telvotra.app.ui.main_flow.fragments.main_pages.second.SecondPageFragment
import com.telvotra.app.ui.main_flow.fragments.main_pages.third.ThirdPageFragment
import com.telvotra.app.utils.somethingWentWrong
import org.json.JSONObject
import timber.log.Timber

/**
 * The view is held by BaseMvpPresenter, and every view call goes through getView()?. so each call
 * does nothing once the view is gone. The media cache is created and owned here.
 */
class UserModelDetailPresenterImpl(
    context: Context,
    private val session: SDSession,
    private val connectionsRepo: ConnectionsRepo,
    private val matchesRepo: MatchesRepo,
    private val billingRepository: BillingRepository
) :
    BaseMvpPresenter<UserModelDetailContract.View>(context),
    UserModelDetailContract.Presenter {
    /**
     * Null until viewIsReady parses a non-empty argument. While it is null, each action that needs
     * the id shows an error instead of sending a request.
     */
    private var currentProfile: UserModel? = null
    private val context: Context = context
    /**
     * The raw JSON is kept beside the parsed copy because the open-chat result hands it back to
     * the caller unchanged.
     */
    private var currentProfileJson = ""
    private val onReportAbility = OnReportAbility()
    /**
     * Scoped to the user-detail cache folder. It is primed from the profile in viewIsReady, read
     * through getCachedItem, and emptied in onViewDestroy.
     */
    private val cacheDownloader = CacheDownloaderImpl(context, CacheDownloader.CACHE_FOLDER_USER_DETAIL)
    /**
     * Request code passed to startResolutionForResult in the upgrade path. onActivityResult
     * compares against it, so an OK result resumes startGetProFlow.
     */
    val requestGPSDialogSub = 9093

    override fun viewIsReady() {
        // If the bundle or the key is missing, the value falls back to the empty string. No parse
        // is then attempted, and the else branch at the end reports the error.
        currentProfileJson = getView()?.arguments?.getString("com.telvotra.app.ui.main_flow.fragments.profile_detail.UserModelDetailFragment.ARG_PROFILE_ITEM")
            ?: ""
        if (currentProfileJson.isNotEmpty())
            currentProfile = toUserModel(currentProfileJson)
        Timber.d("viewIsReady ")
        // Only an explicit true hides the eye button. A missing flag reads as false.
        if (getView()?.arguments?.getBoolean("com.telvotra.app.ui.main_flow.fragments.user_detail.UserModelDetailFragment.ARG_IS_VIEW_YOURSELF") == true) {
            getView()?.hideEye()
        }
        // Requested with a possibly null id. The callback writes into whatever profile is current
        // when it runs, so it changes nothing if no profile was parsed.
        session.getProfileInstagramPhoto(currentProfile?.id) {
            Timber.d("getProfileInstagramPhoto ${it?.size}")
            currentProfile?.instagramMedia = it
        }
        val profile = currentProfile
        if (profile != null) {
            // The cache is primed from the same profile the pages receive, so lookups through
            // getCachedItem resolve against this profile's media.
            cacheDownloader.prepareProfileCache(profile)
            cacheDownloader.checkDownloadListStatus()
            val fragmentsList = arrayListOf<Fragment>()
            // the number of media items decides how many pages are shown
            when (currentProfile?.media?.size) {
                4 -> {
                    // Opened from the admirers list, the first page uses its own factory. This
                    // choice is repeated identically in all three branches.
                    if (getView()?.isFromMyAdmirers == true) {
                        fragmentsList.add(FirstPageFragment.newInstanceFromMyAdmirers(profile))
                    } else {
                        fragmentsList.add(FirstPageFragment.newInstance(profile))
                    }
                    fragmentsList.add(SecondPageFragment.newInstance(profile))
                    fragmentsList.add(ThirdPageFragment.newInstance(profile))
                    // Only the four-page layout passes true to FourthPageFragment, where it is the
                    // last page. In the five-page layout the fourth page uses the plain factory.
                    fragmentsList.add(FourthPageFragment.newInstance(profile, true))
                    getView()?.setProgressBarMax(4)
                }

                5 -> {
                    if (getView()?.isFromMyAdmirers == true) {
                        fragmentsList.add(FirstPageFragment.newInstanceFromMyAdmirers(profile))
                    } else {
                        fragmentsList.add(FirstPageFragment.newInstance(profile))
                    }
                    fragmentsList.add(SecondPageFragment.newInstance(profile))
                    fragmentsList.add(ThirdPageFragment.newInstance(profile))
                    fragmentsList.add(FourthPageFragment.newInstance(profile))
                    fragmentsList.add(FifthPageFragment.newInstance(profile))
                    getView()?.setProgressBarMax(5)
                }

                else-> {
                    if (getView()?.isFromMyAdmirers == true) {
                        fragmentsList.add(FirstPageFragment.newInstanceFromMyAdmirers(profile))
                    } else {
                        fragmentsList.add(FirstPageFragment.newInstance(profile))
                    }
                    fragmentsList.add(SecondPageFragment.newInstance(profile))
                    fragmentsList.add(ThirdPageFragment.newInstance(profile))
                    getView()?.setProgressBarMax(3)
                }
            }

            getView()?.initAdapter(fragmentsList)
            // Progress starts at 0 to match the first page the adapter shows.
            getView()?.setProgress(0)
        } else {
            // When no profile was parsed, no pages are built and only the error is shown.
            getView()?.showError("Error 120", Exception("Profile == null"), context.somethingWentWrong())
        }

    }

    override fun getCachedItem(url: String): CachedMediaItem? {
        return cacheDownloader.getCachedItem(url)
    }

    override fun onViewDestroy() {
        // Empties the cache together with the view. The presenter fills it again only in
        // viewIsReady.
        cacheDownloader.clearAll()
    }

    override fun onClickBack() {
        getView()?.activity?.finish()
    }

    override fun detachView() {
        // Both repositories drop their Rx subscriptions before the base class detaches the view.
        connectionsRepo.disposeRx()
        matchesRepo.disposeRx()
        super.detachView()
    }

    override fun onClickEye() {
        getView()?.baseActivity?.let {
            // Bottom dialog with three actions: report, block, and a third one that does nothing.
            DialogBox.showHideProfileDialogBottom(it, {
                onReport()
            }, {
                onBlock()
            }, {})
        }

    }

    override fun adapterIsReady() {
        // Styling runs only once pages exist, because updateCurrentPage reads the view's current
        // page.
        updateCurrentPage()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result for this presenter's request code continues. A cancelled prompt or any
        // other request code is ignored.
        if (requestCode == requestGPSDialogSub && resultCode == AppCompatActivity.RESULT_OK) {
            getView()?.let {
                billingRepository.startGetProFlow(it, true)
            }
        }
    }


    override fun onSwipeRight() {
        // Bundle.getBoolean returns false for a missing key, so a bundle without the flag also
        // exits here. With no arguments bundle at all, the comparison is null and the like goes
        // ahead.
        if (getView()?.arguments?.getBoolean("com.telvotra.app.ui.main_flow.fragments.profile_detail.UserModelDetailFragment.ARG_LIKE_DISLIKE_ANIM_AVAILABLE") == false) return
        // These values are captured before the request, so the dialogs built in the callback use
        // the names and thumbnail from this moment.
        val userId = currentProfile?.id
        val name = session.user?.name
        val profilesName = currentProfile?.name
        val profileUrl = currentProfile?.primaryMedia?.thumb1080wUrl
        if (userId != null) {
            if (isOnline()) {
                getView()?.showProgress(R.string.str_loading)
                // The result leads to one of three outcomes. Status FAIL opens the upgrade dialog,
                // a non-empty matchId opens the match dialog, and anything else just closes the
                // screen.
                connectionsRepo.postLike(userId, { result ->
                    getView()?.hideProgress()
                    val matchId = result.data?.matchId
                    if (result.info?.likeStatus == "FAIL") {
                        getView()?.activity?.let {
                            DialogBox.showErrorDialog(
                                it,
                                getString(R.string.str_get_a_pro),
                                getString(R.string.str_get_a_pro_body2),
                                getString(R.string.str_cancel),
                                getString(R.string.str_upgrade),
                                {

                                },
                                {
                                    // requestGPS either succeeds and starts the pro flow at once,
                                    // or fails. A ResolvableApiException is resolved with
                                    // requestGPSDialogSub and comes back through onActivityResult.
                                    // Any other failure ends the flow with no message.
                                    getView()?.activity?.let { a ->
                                        requestGPS(a, {
                                            //open purchase flow
                                            getView()?.let {
                                                billingRepository.startGetProFlow(it, true)
                                            }
                                        }, { e ->
                                            if (e is ResolvableApiException) {
                                                // startResolutionForResult can throw
                                                // SendIntentException. The exception is caught so
                                                // the button tap does not crash, and nothing further
                                                // happens.
                                                try {
                                                    e.startResolutionForResult(a, requestGPSDialogSub)
                                                } catch (e1: IntentSender.SendIntentException) {
                                                    // resolution could not be started
                                                }
                                            }
                                        })
                                    }
                                },
                                false,
                                false,
                                true
                            )
                        }
                    } else {
                        // isNullOrEmpty treats both null and an empty id as no match, which falls
                        // through to closing the screen.
                        if (!matchId.isNullOrEmpty()) {
                            val json = JSONObject()
                            json.put("Match Id", matchId)
                            // The match event is tracked with its match id before the dialog is
                            // shown.
                            context.getApp().trackMixpanel("Match Occur (My Admirers)", json)
                            getView()?.activity?.let {
                                DialogBox.showMatchDialog(
                                    it,
                                    profileUrl ?: "",
                                    it.getString(R.string.str_meet_title, name, profilesName),
                                    it.getString(R.string.str_meet_body, profilesName),
                                    it.getString(R.string.str_unmatch),
                                    it.getString(R.string.str_send),
                                    {
                                        val json = JSONObject()
                                        json.put("Match Id", matchId)
                                        // The unmatch event is tracked before the online check, so
                                        // it is recorded even offline. The dialog is dismissed
                                        // only when online, so offline it stays open next to the
                                        // connection error.
                                        context.getApp().trackMixpanel("Unmatch Occur (My Admirers)", json)
                                        if (isOnline()) {
                                            it.dismiss()
                                            getView()?.showProgress(R.string.str_loading)
                                            // On success only the progress is hidden. The screen
                                            // stays open, unlike after a sent message.
                                            matchesRepo.deleteMatch(matchId, {
                                                getView()?.hideProgress()
                                            }, {
                                                getView()?.hideProgress()
                                                getView()?.showError("Error 189", it, context.somethingWentWrong())
                                            })
                                        } else {
                                            getView()?.showConnectionErrorDialog()
                                        }
                                    },
                                    { dialog, sendText ->
                                        val json = JSONObject()
                                        json.put("Match Id", matchId)
                                        context.getApp().trackMixpanel("Sent message (My Admirers/Match Dialog)", json)
                                        if (isOnline()) {
                                            dialog.dismiss()
                                            // The typed dialog text is sent as a TEXT message on
                                            // the matched conversation.
                                            val request = MatchMessageRequest()
                                            request.kind = "TEXT"
                                            request.text = sendText

                                            getView()?.showProgress(R.string.str_loading)
                                            matchesRepo.setMatchMessage(matchId, request, {
                                                getView()?.hideProgress()
                                                // After a sent message, the caller receives
                                                // RESULT_ON_OPEN_CHAT with the user id, the match id
                                                // and the raw profile JSON, and this screen closes.
                                                getView()?.activity?.setResult(UserModelDetailActivity.RESULT_ON_OPEN_CHAT, UserModelDetailActivity.getResultForOpenChat(userId, matchId, currentProfileJson))
                                                getView()?.activity?.finish()
                                            }, {
                                                getView()?.hideProgress()
                                                getView()?.showError("Error 187", it, context.somethingWentWrong())
                                            })
                                        } else {
                                            getView()?.showConnectionErrorDialog()
                                        }
                                    }
                                )
                            }
                        } else {
                            getView()?.hideProgress()
                            getView()?.activity?.finish()
                        }
                    }
                }, {
                    getView()?.hideProgress()
                    // A failed like request shows the error without the generic fallback message
                    // used elsewhere.
                    getView()?.showError("Error 126", it)
                })
            } else {
                getView()?.showConnectionErrorDialog()
            }
        } else {
            // Reached when viewIsReady parsed no profile or the profile has no id.
            getView()?.showError("Error 125", Exception("userId == null"), context.somethingWentWrong())
        }
    }

    override fun onSwipeLeft() {
        val userId = currentProfile?.id
        if (userId != null) {
            if (isOnline()) {
                getView()?.showProgress(R.string.str_loading)
                connectionsRepo.postDislike(userId, {
                    getView()?.hideProgress()
                    // A successful dislike returns result code 2002 with the user id and always
                    // closes the screen, whatever the server sent back.
                    getView()?.activity?.setResult(2002, UserModelDetailActivity.getResultUserId(userId))
                    getView()?.activity?.finish()
                }, {
                    getView()?.hideProgress()
                    getView()?.showError("Error 127", it)
                })
            } else {
                getView()?.showConnectionErrorDialog()
            }
        } else {
            getView()?.showError("Error 128", Exception("userId == null"), context.somethingWentWrong())
        }
    }

    override fun onSwipeTop() {
        (getView()?.currentPage as? FirstPageFragment)?.let {
            it.onClickInfoOnFirstPage()
        }
    }

    override fun onClickRight() {
        getView()?.nextPage()
    }

    override fun onClickLeft() {
        getView()?.previousPage()
    }

    override fun onPageSelected(page: Int) {
        // The progress indicator follows the selected index first, then the tint and bottom panels
        // follow the new page.
        getView()?.setProgress(page)
        updateCurrentPage()
    }

    private fun onReport() {
        val userId = currentProfile?.id
        val activity = getView()?.activity
        // Both the id and the activity are required, because the report dialog is hosted on the
        // activity.
        if (userId != null && activity != null) {
            // Of the three callbacks, the first receives the value forwarded to postReportThem,
            // the second hides the status bar, and the third shows the connection error dialog.
            onReportAbility.onReportDialog(activity, getView() !!, {
                // The extra true argument is passed only here; block and the like and dislike
                // paths show progress without it.
                getView()?.showProgress(R.string.str_loading, true)
                connectionsRepo.postReportThem(userId, it, onSuccess = {
                    getView()?.hideProgress()
                    getView()?.activity?.setResult(UserModelDetailActivity.RESULT_ON_REPORT, UserModelDetailActivity.getResultUserId(userId))
                    onClickBack()
                }, onFail = {
                    getView()?.hideProgress()
                    getView()?.showError("Error 191", it, it?.message)
                })
            }, {
                getView()?.baseActivity?.hideStatusBar()
            }, {
                getView()?.showConnectionErrorDialog()
            })
        } else {
            getView()?.showError("Error 124", Exception("userId == null || activity == null"), context.somethingWentWrong())
        }
    }

    private fun onBlock() {
        // Unlike onReport, the online check comes first. Offline, even a missing id shows the
        // connection dialog rather than the id error.
        if (isOnline()) {
            val userId = currentProfile?.id
            if (userId != null) {
                getView()?.showProgress(R.string.str_loading)
                // As with report, success sets a result code carrying the user id, then
                // onClickBack finishes the activity.
                connectionsRepo.postHideMe(userId, onSuccess = {
                    getView()?.hideProgress()
                    getView()?.activity?.setResult(UserModelDetailActivity.RESULT_ON_BLOCK, UserModelDetailActivity.getResultUserId(userId))
                    onClickBack()
                }, onFail = {
                    getView()?.hideProgress()
                    getView()?.showError("Error 192", it, it?.message)
                })
            } else {
                getView()?.showError("Error 106", Exception("userId == null"), context.somethingWentWrong())
            }
        } else {
            getView()?.showConnectionErrorDialog()
        }
    }

    /**
     * Every page type gets the same treatment: dark UI while its placeholder shows, white
     * otherwise, then only its own bottom panel is shown. If the current page is null or of
     * another type, nothing changes.
     */
    private fun updateCurrentPage() {
        val currentPage = getView()?.currentPage
        if (currentPage is FirstPageFragment) {
            if (currentPage.isPlaceholderShown()) {
                getView()?.setUiDark()
            } else {
                getView()?.setUiWhite()
            }
            handleBottomPanel(first = true)
        } else if (currentPage is SecondPageFragment) {
            if (currentPage.isPlaceholderShown()) {
                getView()?.setUiDark()
            } else {
                getView()?.setUiWhite()
            }
            handleBottomPanel(second = true)
        } else if (currentPage is ThirdPageFragment) {
            if (currentPage.isPlaceholderShown()) {
                getView()?.setUiDark()
            } else {
                getView()?.setUiWhite()
            }
            handleBottomPanel(third = true)
        } else if (currentPage is FourthPageFragment) {
            if (currentPage.isPlaceholderShown()) {
                getView()?.setUiDark()
            } else {
                getView()?.setUiWhite()
            }
            handleBottomPanel(fourth = true)
        } else if (currentPage is FifthPageFragment) {
            if (currentPage.isPlaceholderShown()) {
                getView()?.setUiDark()
            } else {
                getView()?.setUiWhite()
            }
            handleBottomPanel(fifth = true)
        }
    }

    /**
     * Each flag selects the page type whose panel is shown, and callers set one at a time.
     * Example: with five pages and page two current, pages one, three, four and five hide their
     * panels at once, and page two shows its panel 500 ms later.
     */
    private fun handleBottomPanel(
        first: Boolean = false,
        second: Boolean = false,
        third: Boolean = false,
        fourth: Boolean = false,
        fifth: Boolean = false,
        ads: Boolean = false
    ) {
        // A null or empty page list leaves every panel as it is.
        getView()?.allPages?.let { pages ->
            if (pages.isNotEmpty()) {
                for (i in pages) {
                    if (i is FirstPageFragment && first) {
                        // The first page asks its own presenter to show the panel instead of being
                        // told directly. The 500 ms delay applies to every page type that shows a
                        // panel, while hiding is always immediate.
                        postDelayed(500) { i.presenter.requestToShowBottomPanel() }
                    } else if (i is FirstPageFragment) {
                        i.hideBottomPanel()
                    } else if (i is SecondPageFragment && second) {
                        postDelayed(500) { i.showBottomPanel() }
                    } else if (i is SecondPageFragment) {
                        i.hideBottomPanel()
                    } else if (i is ThirdPageFragment && third) {
                        postDelayed(500) { i.showBottomPanel() }
                    } else if (i is ThirdPageFragment) {
                        i.hideBottomPanel()
                    } else if (i is FourthPageFragment && fourth) {
                        postDelayed(500) { i.showBottomPanel() }
                    } else if (i is FourthPageFragment) {
                        i.hideBottomPanel()
                    } else if (i is FifthPageFragment && fifth) {
                        postDelayed(500) { i.showBottomPanel() }
                    } else if (i is FifthPageFragment) {
                        i.hideBottomPanel()
                    }
                }
            }
        }
    }
}
