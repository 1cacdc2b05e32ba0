/*
 * Runs the main swipe deck of profiles. It loads batches of profiles through ConnectionsRepo into
 * SDSession, builds page fragments for the view's pager from the session's current profile, and
 * handles swipes by moving the session on and posting likes, dislikes, reports and hide requests.
 * Swipes, reports, hides and match actions move the deck on through goToNextProfile, which chooses
 * between an ad page and profile pages and starts a refresh when no profile is left. EventBus
 * posts keep other screens in step on bottom panels and on the switch between profile and ad. A
 * top-spot purchase takes several calls in order: onTopSpot stores the message and SKU,
 * onActivityResult continues the purchase, and onPurchaseEvent replays the like with the purchase
 * token.
 */
package com.telvotra.app.ui.main_flow.fragments.main_fragment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View

import androidx.fragment.app.Fragment

import com.github.torindev.lgi_android.Lgi
import com.telvotra.app.R
import com.telvotra.app.getApp
import com.telvotra.app.base.BaseFragmentActivity
import com.telvotra.app.base.mvp.BaseMvpPresenter
import com.telvotra.app.domain.billing.BillingRepository
import com.telvotra.app.domain.connections.ConnectionsRepo
import com.telvotra.app.domain.matches.MatchesRepo
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.models.UserModel
import com.telvotra.app.models.dataBase.AugmentedSkuDetails
import com.telvotra.app.models.requests.MatchMessageRequest
import com.telvotra.app.models.requests.ReportRequest
import com.telvotra.app.models.responses.LikeResponse
import com.telvotra.app.ui.common.DialogBox
import com.telvotra.app.ui.common.abilities.OnReportAbility
import com.telvotra.app.ui.common.abilities.PresenterBillingAbility
import com.telvotra.app.ui.common.events.BillingPurchaseEvent
import com.telvotra.app.ui.common.events.OnHideBottomPanel
import com.telvotra.app.ui.common.events.OnNeedToShowNoProfilesPlaceholder
import com.telvotra.app.ui.common.events.OnNeedToUpdateCurrentProfile
import com.telvotra.app.ui.common.events.OnShowBottomPanel
import com.telvotra.app.ui.common.events.OnShowAdsOnMainFragment
import com.telvotra.app.ui.common.events.OnShowProfileOnMainFragment
import com.telvotra.app.ui.common.events.OnSwipeRightOnAds
import com.telvotra.app.ui.main_flow.MainActivity
import com.telvotra.app.ui.main_flow.fragments.main_pages.ads.AdsPageFragment
import com.telvotra.app.ui.main_flow.fragments.main_pages.fifth.FifthPageFragment
import com.telvotra.app.ui.main_flow.fragments.main_pages.first.FirstPageFragment
import com.telvotra.app.ui.main_flow.fragments.main_pages.fourth.FourthPageFragment
import com.telvotra.app.ui.main_flow.fragments.main_pages.second.SecondPageFragment
import com.telvotra.app.ui.main_flow.fragments.main_pages.third.ThirdPageFragment
import com.telvotra.app.ui.main_flow.fragments.profile_info.ProfileInfoFragment
import com.telvotra.app.ui.main_flow.top_spot.TopSpotActivity
import com.telvotra.app.utils.somethingWentWrong

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Uses context for strings, online checks and analytics tracking. The two repos do the network
 * work, and session holds the deck state that every method reads and changes.
 */
class MainFragmentPresenterImpl(
    val context: Context,
    val session: SDSession,
    val connectionsRepo: ConnectionsRepo,
    val matchesRepo: MatchesRepo,
    private val billingRepository: BillingRepository
) : BaseMvpPresenter<MainFragmentContract.View>(context), MainFragmentContract.Presenter {

    /**
     * Set by goToNextProfile when it picks the ad page. onSwipeRight needs both this flag and
     * isAdsFragment to treat a right swipe as leaving the ad rather than liking a profile.
     */
    private var isAdsShowed = false
    /**
     * Set while the fetch in tryToRefresh is running and cleared in both of its callbacks. This
     * stops repeated empty-deck calls from starting parallel fetches or showing the upsell dialog
     * in the meantime.
     */
    private var isBusyDailyLikesCheck = false

    /**
     * The retry action for the error placeholder, set by the offline and load-error paths of
     * loadFirstProfilesSet. It is not cleared after it runs, so a later retry click runs the same
     * reload again.
     */
    private var placeholderErrorCallback: (() -> Unit)? = null

    /**
     * The profile that was current before the last goToNextProfile. It stays null until the first
     * move, and fillProfilePages compares its condition counts with the new profile's to decide on
     * the conditions popup.
     */
    private var previousProfile: UserModel? = null

    /**
     * Filled by the callback of startTopSpotPart1 and kept across the TopSpotActivity round trip.
     * If it is still null when the result arrives, the second purchase step is skipped.
     */
    private var topSpotSku: AugmentedSkuDetails? = null

    /**
     * Request code checked in onActivityResult; an OK result for it starts startProFlow again.
     */
    val requestGPSDialogSub = 9090

    private val presenterBillingAbility = PresenterBillingAbility(context, billingRepository, session)

    private val onReportAbility = OnReportAbility()

    /**
     * Request code used to launch TopSpotActivity in onTopSpot and to recognise its result in
     * onActivityResult.
     */
    private val TOP_SPOT_ACTIVITY_REQUEST = 1099

    /**
     * Each shows the bottom panel of the page that has just become current.
     */
    private val adapterIsReadyAction = { EventBus.getDefault().post(OnShowBottomPanel(first = true)) }
    private val pageSelectedAction1 = { EventBus.getDefault().post(OnShowBottomPanel(first = true)) }
    private val pageSelectedAction2 = { EventBus.getDefault().post(OnShowBottomPanel(second = true)) }
    private val pageSelectedAction3 = { EventBus.getDefault().post(OnShowBottomPanel(third = true)) }
    private val pageSelectedAction4 = { EventBus.getDefault().post(OnShowBottomPanel(fourth = true)) }
    private val pageSelectedAction5 = { EventBus.getDefault().post(OnShowBottomPanel(fifth = true)) }
    private val pageSelectedAction6 = { EventBus.getDefault().post(OnShowBottomPanel(ads = true)) }

    /**
     * The message text from the last valid onTopSpot call. onPurchaseEvent passes it to
     * onSwipeRight after a top-spot purchase, and it keeps its value until the next onTopSpot
     * overwrites it.
     */
    private var contentStr = ""

    override fun viewIsReady() {
        // Whenever the system reports that the fullscreen flag has been cleared, meaning the
        // status bar came back, the listener hides it again so the deck stays fullscreen.
        view?.activity?.window?.decorView?.setOnSystemUiVisibilityChangeListener { visibility ->
            if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                view?.baseActivity?.hideStatusBar()
            }
        }
        // The first profile load starts only after the listener is in place.
        loadFirstProfilesSet()
    }

    override fun onClickMyPreferences() {
        view?.let { v ->
            v.activity?.let {
                // The action runs only when the host activity is MainActivity; with any other host
                // the click does nothing.
                if (it is MainActivity) {
                    it.openMyPreferences()
                }
            }
        }
    }

    override fun onClickRetryOnPlaceholderError() {
        // Does nothing until an error path has set a retry callback.
        placeholderErrorCallback?.let {
            it()
        }
    }

    fun loadFirstProfilesSet() {
        // When offline, no fetch is made. The placeholder is shown and the retry callback hides it
        // and calls this method again, so the online check runs again on each retry.
        if (!isOnline()) {
            view?.showConnectionErrorDialog()
            view?.showPlaceholderError()
            placeholderErrorCallback = {
                view?.hidePlaceholderError()
                loadFirstProfilesSet()
            }
            return
        }
        // Drops the session's profiles and cached ids before fetching. The success callback
        // ignores its arguments and reads the result from the session through checkCurrentProfile.
        session.clearProfilesAndCachedIds()
        view?.showProgress(context.getString(R.string.str_searching))
        connectionsRepo.getProfileItems({ _, _ ->
            view?.hideProgress()
            checkCurrentProfile()
        }, LoadFirstProfilesSetErrorHandler())
    }

    private fun checkCurrentProfile() {
        // Moves to the next profile once if none is current. Only if it is still null is the
        // no-profiles placeholder posted; otherwise the current profile update is posted. Either
        // way the pages are then checked and filled.
        if (session.currentProfile == null) {
            session.nextProfile()
        }
        if (session.currentProfile == null) {
            EventBus.getDefault().post(OnNeedToShowNoProfilesPlaceholder())
        } else {
            EventBus.getDefault().post(OnNeedToUpdateCurrentProfile())
        }
        checkLimitsAndFillPages()
    }

    private fun checkLimitsAndFillPages() {
        // Reads the quota flags; a missing userReachedQuota counts as no limit reached.
        val areasLimit = session.userReachedQuota?.areas == true
        val conditionsLimit = session.userReachedQuota?.conditions == true
        // Example: no current profile and neither limit reached leads to the empty state and
        // tryToRefresh. A profile with media fills the pages. No media but the areas limit reached
        // leads to restoreProfiles. A profile whose media list is null counts as size 0.
        if ((session.currentProfile == null || (session.currentProfile?.media?.size ?: 0) == 0)
                && !areasLimit && !conditionsLimit) {
            view?.showNobodyLeftToShow()
            view?.setUiDark()
            tryToRefresh()
        } else {
            if (session.currentProfile != null && (session.currentProfile?.media?.size ?: 0) != 0) {
                fillProfilePages()
            } else {
                if (areasLimit || conditionsLimit) {
                    restoreProfiles()
                } else {
                    fillProfilePages()
                }
            }
        }
    }

    override fun onRefresh() {
        if (!isOnline()) {
            view?.showConnectionErrorDialog()
            return
        }
        // Pull-to-refresh path. The item count passed to the callback decides between showing
        // pages and the empty state, and the refresh indicator is cancelled in every branch,
        // including errors.
        connectionsRepo.getProfileItems({ _, size ->
            if (size > 0) {
                view?.cancelRefreshing()
                view?.hideNobodyLeftToShow()
                view?.setUiWhite()
                fillProfilePages()
            } else {
                view?.showNobodyLeftToShow()
                view?.setUiDark()
                view?.cancelRefreshing()
            }
        }, {
            Lgi.err(it)
            view?.cancelRefreshing()
            view?.showError("Error 104", it)
        })
    }

    /**
     * Same fetch as onRefresh, but it shows a blocking progress dialog instead of the refresh
     * indicator. It is reached from checkLimitsAndFillPages when a quota is reached and no profile
     * with media is available.
     */
    private fun restoreProfiles() {
        if (!isOnline()) {
            view?.showConnectionErrorDialog()
            return
        }
        view?.showProgress(R.string.str_searching)
        connectionsRepo.getProfileItems({ _, size ->
            view?.hideProgress()
            if (size > 0) {
                view?.hideNobodyLeftToShow()
                view?.setUiWhite()
                fillProfilePages()
            } else {
                view?.showNobodyLeftToShow()
                view?.setUiDark()
            }
        }, {
            Lgi.err(it)
            view?.hideProgress()
            view?.showError("Error 147", it)
        })
    }

    override fun onCurrentProfileReady() {
        // Clears the empty state and white UI before building pages, since the caller has made
        // sure a current profile exists.
        view?.hideNobodyLeftToShow()
        view?.setUiWhite()
        fillProfilePages()
    }

    private fun fillProfilePages() {
        // Moves the session forward once if needed. If there is still no profile, it shows the
        // empty state and leaves the pager as it is.
        if (session.currentProfile == null) {
            session.nextProfile()
        }
        if (session.currentProfile == null) {
            view?.showNobodyLeftToShow()
            view?.setUiDark()
            return
        }
        val profile = session.currentProfile
        // Example: with no previous profile, a profile matching 2 of 3 conditions shows the popup
        // with (2, 3, 3000). With a previous profile matching 1 of 3 and a new one matching 2, it
        // shows too. A previous profile with 0 matched only allows the popup through the
        // first-load branch.
        val previousConditions = previousProfile?.conditionsMatched ?: 0
        val conditionsMatched = profile?.conditionsMatched ?: 0
        // maybe need to show conditions popup?
        if (conditionsMatched != previousConditions
                && previousProfile?.conditionsCount ?: 0 > 0 && previousConditions > 0
                || previousProfile == null && conditionsMatched != profile?.conditionsCount) {
            // show conditions popup
            view?.showConditionsPopup(conditionsMatched, profile?.conditionsCount ?: 0, 3000)
        }
        val allFragments = ArrayList<Fragment>()
        session.currentProfile?.let {
            // The number of media items sets the page count: 3, 4 or 5 give that many pages, and
            // with 4 the fourth page is created with the extra flag.
            when (it.media?.size) {
                3 -> {
                    allFragments.add(FirstPageFragment.newInstance(it))
                    allFragments.add(SecondPageFragment.newInstance(it))
                    allFragments.add(ThirdPageFragment.newInstance(it))
                    view?.setProgressBarMax(3)
                }
                4 -> {
                    allFragments.add(FirstPageFragment.newInstance(it))
                    allFragments.add(SecondPageFragment.newInstance(it))
                    allFragments.add(ThirdPageFragment.newInstance(it))
                    allFragments.add(FourthPageFragment.newInstance(it, true))
                    view?.setProgressBarMax(4)
                }
                5 -> {
                    allFragments.add(FirstPageFragment.newInstance(it))
                    allFragments.add(SecondPageFragment.newInstance(it))
                    allFragments.add(ThirdPageFragment.newInstance(it))
                    allFragments.add(FourthPageFragment.newInstance(it))
                    allFragments.add(FifthPageFragment.newInstance(it))
                    view?.setProgressBarMax(5)
                }
                else -> {
                    allFragments.add(FirstPageFragment.newInstance(it))
                    allFragments.add(SecondPageFragment.newInstance(it))
                    allFragments.add(ThirdPageFragment.newInstance(it))
                    view?.setProgressBarMax(3)
                }
            }
        }
        // Replaces the pager's pages and resets the top progress to the first page.
        view?.initAdapter(allFragments)
        view?.showTopProgress()
        view?.setProgress(0)
    }

    private fun fillPagesForAd() {
        // Returns early if the ad page is already showing, so a second call does not rebuild it.
        if (view?.getCurrentPage() is AdsPageFragment) {
            return
        }
        val allFragments = ArrayList<Fragment>()
        // With no ads item in the session, the pages stay unchanged.
        session.adsItem?.let {
            val fragment = AdsPageFragment.newInstance(it)
            // When the ad page fires its listener, the deck goes back to profile pages for the
            // current profile.
            fragment.setListener {
                fillProfilePages()
            }
            allFragments.add(fragment)
            view?.initAdapter(allFragments)
            view?.hideTopProgress()
        }
    }

    override fun adapterIsReady() {
        // Shows the first page's bottom panel after 500 ms and sets the UI shade from the page now
        // shown.
        postDelayed(500L, adapterIsReadyAction)
        checkPlaceholderOnCurrentPage()
    }

    override fun onBackOnPagerOwner() {
        view?.activity?.onBackPressed()
    }

    override fun onClickRight() {
        // With no view attached, the Elvis default counts as the placeholder showing, so no page
        // change is tried.
        if (!(view?.isNobodyLeftToShowPlaceholder() ?: true)) {
            view?.nextPage()
        }
    }

    override fun onClickLeft() {
        if (!(view?.isNobodyLeftToShowPlaceholder() ?: true)) {
            view?.previousPage()
        }
    }

    override fun onPageSelected(position: Int) {
        if (session.currentProfile != null) {
            // Page changes are ignored while there is no current profile.
            view?.setProgress(position)
            // Position 5 hides the top progress; every other position shows it.
            if (position == 5) {
                view?.hideVisibility()
                view?.hideTopProgress()
            } else {
                view?.showTopProgress()
            }
            checkPlaceholderOnCurrentPage()
            // Each branch first hides every panel but the selected one, then shows the selected
            // panel after 300 ms. The sixth flag is false in every branch. Positions above 5 only
            // update progress and UI shade.
            when (position) {
                0 -> {
                    EventBus.getDefault().post(OnHideBottomPanel(false, true, true, true, true, false))
                    postDelayed(300L, pageSelectedAction1)
                }
                1 -> {
                    EventBus.getDefault().post(OnHideBottomPanel(true, false, true, true, true, false))
                    postDelayed(300L, pageSelectedAction2)
                }
                2 -> {
                    EventBus.getDefault().post(OnHideBottomPanel(true, true, false, true, true, false))
                    postDelayed(300L, pageSelectedAction3)
                }
                3 -> {
                    EventBus.getDefault().post(OnHideBottomPanel(true, true, true, false, true, false))
                    postDelayed(300L, pageSelectedAction4)
                }
                4 -> {
                    EventBus.getDefault().post(OnHideBottomPanel(true, true, true, true, false, false))
                    postDelayed(300L, pageSelectedAction5)
                }
                5 -> {
                    EventBus.getDefault().post(OnHideBottomPanel(true, true, true, true, true, false))
                    postDelayed(300L, pageSelectedAction6)
                }
            }
        }
    }

    override fun onClickEye() {
        // The bottom dialog offers report, which goes to onReport, and hide, which goes to hideMe;
        // the last action is empty.
        view?.baseActivity?.let { activity ->
            DialogBox.showHideProfileDialogBottom(activity, { onReport() }, { hideMe() }) { }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A top-spot result continues the purchase only if the view and the stored SKU are both
        // present. Canceled results and unknown request codes are ignored.
        if (requestCode == TOP_SPOT_ACTIVITY_REQUEST && resultCode == Activity.RESULT_OK) {
            view?.let {
                topSpotSku?.let { sku ->
                    billingRepository.startTopSpotPart2(it, sku)
                }
            }
        } else if (requestCode == requestGPSDialogSub && resultCode == Activity.RESULT_OK) {
            startProFlow()
        }
    }

    override fun onTopSpot(content: String?) {
        if (isOnline()) {
            // A null or empty message stops the flow with an error before any billing call.
            if (content == null || content.isEmpty()) {
                view?.showError("Error 300")
                return
            } else {
                contentStr = content
            }
            view?.let {
                // Part 1 hands back the SKU, which is stored for onActivityResult, and then
                // TopSpotActivity is opened for a result.
                billingRepository.startTopSpotPart1(it, true) { topSpotAugmentedSkuDetails ->
                    topSpotSku = topSpotAugmentedSkuDetails
                    view?.activity?.let {
                        view?.startActivityForResult(TopSpotActivity.newIntent(it), TOP_SPOT_ACTIVITY_REQUEST)
                    }
                }
            }
        } else {
            view?.showConnectionErrorDialog()
        }
    }

    override fun onSwipeRight(content: String?, purchaseId: String?) {
        // No action while the nobody-left placeholder is showing.
        if (view?.isNobodyLeftToShowPlaceholder() == true) {
            return
        }
        // A right swipe on the ad page only tells listeners, goes back to profile pages and
        // returns without sending a like.
        if (isAdsShowed && isAdsFragment()) {
            EventBus.getDefault().post(OnSwipeRightOnAds())
            EventBus.getDefault().post(OnShowProfileOnMainFragment())
            fillProfilePages()
            return
        }
        val id = session.currentProfile?.id
        val currentProfile = session.currentProfile
        // The deck moves on with nextProfileSafe before the like request, so the UI does not wait
        // for the server. The handler gets the profile captured before the move so it can put it
        // back.
        if (id != null) {
            if (isOnline()) {
                goToNextProfile(true)
                view?.showProgress(getString(R.string.str_loading), true)
                connectionsRepo.adaptiveLike(id, content, purchaseId,
                        OnSwipeRightHandler(content, currentProfile), {
                            view?.hideProgress()
                            view?.showError("Error 112", it)
                        })
            } else {
                view?.showConnectionErrorDialog()
            }
        } else {
            // With no current profile id, the swipe only moves the session on and marks the
            // profile as shown.
            goToNextProfile()
            session.profileShowed()
        }
        // Runs after the branches above: a swipe with no profile id while an ad was showing ends
        // in the empty state.
        if (id == null && isAdsShowed) {
            view?.showNobodyLeftToShow()
            view?.setUiDark()
        }
    }

    override fun onSwipeLeft() {
        if (view?.isNobodyLeftToShowPlaceholder() == true) {
            return
        }
        // A left swipe on the ad page goes back to profile pages without sending a dislike.
        if (isAdsFragment()) {
            EventBus.getDefault().post(OnShowProfileOnMainFragment())
            fillProfilePages()
            return
        }
        val id = session.currentProfile?.id
        if (id != null) {
            if (isOnline()) {
                // The deck moves on before the dislike request; a failed request shows an error
                // but does not return the profile.
                goToNextProfile()
                session.profileShowed()
                connectionsRepo.postDislike(id, {
                    getApp(context).trackMixpanel("Dislike", null)
                }, {
                    view?.showError("Error 110", it)
                })
            } else {
                view?.showConnectionErrorDialog()
            }
        }
    }

    override fun onSwipeTop() {
        if (needToSkipSwipeGesture()) return
        // Opens the profile info sheet only from the first page, and only when swipes are not
        // blocked by an ad page or a missing profile.
        if ((view?.getCurrentPage() is com.telvotra.app.ui.main_flow.fragments.main_pages.first.FirstPageFragment)) {
            session.currentProfile?.let {
                view?.mainView?.addFragmentFromBottom(
                        ProfileInfoFragment.newInstance(
                                it,
                                isMyAdmirers = false,
                                isAllProfiles = true), ProfileInfoFragment.tag()
                )
                view?.baseActivity?.hideStatusBar()
            }
        }
    }

    fun clearAndUpdateUndo() {
        // Clears the session's undo history, then asks the first pager page, if it is a
        // FirstPageFragment, to recheck whether its undo control should show.
        session.clearUndo()
        val allPages = view?.getAllPages()
        var firstPage: com.telvotra.app.ui.main_flow.fragments.main_pages.first.FirstPageFragment? = null
        if (allPages?.isNotEmpty() == true &&
                allPages[0] is com.telvotra.app.ui.main_flow.fragments.main_pages.first.FirstPageFragment) {
            firstPage = allPages[0] as com.telvotra.app.ui.main_flow.fragments.main_pages.first.FirstPageFragment?
        }
        firstPage?.checkUndoVisibility()
    }

    fun showShortMatchDialog(response: LikeResponse, id: String?) {
        val name = session.currentProfile?.name
        val primaryPhoto = session.currentProfile?.primaryMedia?.thumb1080wUrl
        val localCopy = response.data?.user?.haveTopSpot == true && response.data?.user?.topSpotMessage?.length ?: 0 > 0
        val topSpotMessageWithName = response.data?.user?.topSpotMessage
        view?.activity?.let {
            // Uses an empty photo URL when the current profile has no primary media. The dialog
            // actions get the match id, or an empty string when it is null.
            DialogBox.showMatchDialogShort(it, primaryPhoto ?: "",
                    it.getString(R.string.str_you_matched, name), it.getString(R.string.str_you_matched_body),
                    ShortMatchMessageDialogAction(this, id.orEmpty(), topSpotMessageWithName.orEmpty()),
                    ShortMatchLikeDialogAction(this, id.orEmpty(), topSpotMessageWithName.orEmpty(), response))
        }
    }

    fun showFullMatchDialog(response: LikeResponse, id: String?) {
        val name = session.currentProfile?.name
        val primaryPhoto = session.currentProfile?.primaryMedia?.thumb1080wUrl
        val userName = session.user?.name
        val oneMoreCheckTopSpot = response.data?.user?.haveTopSpot == true && response.data?.user?.topSpotMessage?.length ?: 0 > 0
        val topSpotMessage = response.data?.user?.topSpotMessage
        view?.activity?.let {
            // The full dialog uses the user's and the match's names. Unmatch goes to
            // ShowFullMatchDialogDismiss and send goes to ShowFullMatchDialogSend.
            DialogBox.showMatchDialog(it, primaryPhoto ?: "",
                    it.getString(R.string.str_meet_title, userName, name), it.getString(R.string.str_meet_body, name),
                    it.getString(R.string.str_unmatch), it.getString(R.string.str_send),
                    ShowFullMatchDialogDismiss(id.orEmpty()),
                    ShowFullMatchDialogSend(id.orEmpty()))
        }
    }

    fun onShortMatchNextStep(userMessage: String?, id: String, onSuccess: () -> Unit) {
        // Sends the text as a TEXT match message; onSuccess runs only after the server confirms,
        // and offline it never runs.
        if (isOnline()) {
            view?.showProgress(getString(R.string.str_loading), true)
            val matchMessageRequest = MatchMessageRequest()
            matchMessageRequest.kind = "TEXT"
            matchMessageRequest.text = userMessage
            matchesRepo.setMatchMessage(id, matchMessageRequest, {
                view?.hideProgress()
                onSuccess()
            }, {
                view?.hideProgress()
                view?.showError("Error 129", it, somethingWentWrong(context))
            })
        } else {
            view?.showConnectionErrorDialog()
        }
    }

    private fun needToSkipSwipeGesture(): Boolean {
        // Swipe-up is blocked on the ad page and when there is no current profile.
        if (isAdsFragment()) return true
        return session.currentProfile == null
    }

    override fun onClickMenuOnMainFragment() {
        // Opening the drawer also shows the click handler and selects the all-profiles item. If
        // the drawer reports neither closed nor open, nothing happens.
        if (view?.mainView?.isDrawerClose() == true) {
            view?.showClickHandler()
            view?.mainView?.selectAllProfiles()
            view?.mainView?.openDrawer()
        } else if (view?.mainView?.isDrawerOpen() == true) {
            view?.hideClickHandler()
            view?.mainView?.closeDrawer()
        }
    }

    override fun startProFlow() {
        // Asks for GPS through requestGPS first; the billing pro flow starts only from its success
        // callback and only while a view is attached.
        view?.activity?.let {
            requestGPS(it, {
                view?.let {
                    billingRepository.startGetProFlow(it, true)
                }
            }, StartProFlowErrorHandler(it, this))
        }
    }

    private fun checkPlaceholderOnCurrentPage() {
        val currentPage = view?.getCurrentPage()
        // When the nobody-left placeholder is showing, the UI shade is left unchanged.
        if ((view?.isNobodyLeftToShowPlaceholder() == true)) {
            // если общее состояние плейсхолдера на анкете - погасли
            return
        }
        when {
            currentPage is com.telvotra.app.ui.main_flow.fragments.main_pages.first.FirstPageFragment -> {
                if (currentPage.isPlaceholderShown()) {
                    view?.setUiDark()
                } else {
                    view?.setUiWhite()
                }
            }
            currentPage is com.telvotra.app.ui.main_flow.fragments.main_pages.second.SecondPageFragment -> {
                if (currentPage.isPlaceholderShown()) {
                    view?.setUiDark()
                } else {
                    view?.setUiWhite()
                }
            }
            currentPage is com.telvotra.app.ui.main_flow.fragments.main_pages.third.ThirdPageFragment -> {
                if (currentPage.isPlaceholderShown()) {
                    view?.setUiDark()
                } else {
                    view?.setUiWhite()
                }
            }
            currentPage is com.telvotra.app.ui.main_flow.fragments.main_pages.fourth.FourthPageFragment -> {
                if (currentPage.isPlaceholderShown()) {
                    view?.setUiDark()
                } else {
                    view?.setUiWhite()
                }
            }
            currentPage is com.telvotra.app.ui.main_flow.fragments.main_pages.fifth.FifthPageFragment -> {
                if (currentPage.isPlaceholderShown()) {
                    view?.setUiDark()
                } else {
                    view?.setUiWhite()
                }
            }
        }
    }

    override fun detachView() {
        // Disposes the repos' Rx work before the base class detaches the view, so callbacks from
        // those requests are dropped.
        connectionsRepo.disposeRx()
        matchesRepo.disposeRx()
        super.detachView()
    }

    override fun onPurchaseEvent(purchaseEvent: BillingPurchaseEvent) {
        view?.let { view ->
            presenterBillingAbility.handlePurchaseEvent(purchaseEvent, view, {
                this.view?.activity?.let { activity ->
                    if (purchaseEvent.sku == "com.telvotra.app.subscription.subscription1") {
                        tryToRefresh()
                    } else if (purchaseEvent.sku == "com.telvotra.app.consumable.top_spot") {
                        if (activity is BaseFragmentActivity) {
                            if (activity.getFragmentByTag(ProfileInfoFragment::class.java.simpleName) != null) {
                                activity.removeFromBackStack(ProfileInfoFragment::class.java.simpleName)
                            }
                        }
                        // Finishes the flow started in onTopSpot by sending the like for the
                        // current profile, with contentStr as the message and the token as the
                        // purchase id.
                        onSwipeRight(contentStr, purchaseEvent.purchaseToken)
                    }
                }
            }, TryToRefreshEmptyAction, {
                this.view?.showError("Error 154", it)
            })
        }
    }

    private fun onReport() {
        val activity = view?.activity
        val id = session.currentProfile?.id
        // Reports only when both a current profile id and an activity exist. The callbacks hide
        // the status bar again and show the offline dialog.
        if (id != null && activity != null) {
            onReportAbility.onReportDialog(activity, view!!, OnReportHandler(id),
                    { view?.baseActivity?.hideStatusBar() }, { view?.showConnectionErrorDialog() })
        }
    }

    override fun onClickUndo() {
        // Undo goes through the same move as a swipe; the session's nextProfile decides which
        // profile becomes current.
        goToNextProfile()
    }

    internal fun goToNextProfile(isNextSafe: Boolean = false) {
        // Resets the pager to page 0 and saves the outgoing profile for the conditions-popup
        // comparison in fillProfilePages.
        view?.setPage(0)
        previousProfile = session.currentProfile
        if (isNextSafe)
            session.nextProfileSafe()
        else
            session.nextProfile()
        // More profiles are requested only when exactly 3 items remain, so each step down through
        // that count triggers one request.
        if (session.profileItemsCount == 3) {
            view?.mainView?.requestMoreProfiles()
        }
        // The ad page is chosen only when the session asks for an ad and both the profile list and
        // the ad list are non-empty; isAdsShowed records which branch ran.
        if (session.isNeedToShowAds() && session.currentProfileItems.size > 0 && session.adsListSize > 0) {
            EventBus.getDefault().post(OnShowAdsOnMainFragment())
            isAdsShowed = true
            fillPagesForAd()
        } else {
            EventBus.getDefault().post(OnShowProfileOnMainFragment())
            isAdsShowed = false
            // If nothing is left, it shows the empty state and tries a refresh; otherwise it
            // builds the pages for the new profile.
            if (session.currentProfile == null) {
                view?.showNobodyLeftToShow()
                view?.setUiDark()
                tryToRefresh()
            } else {
                view?.hideNobodyLeftToShow()
                fillProfilePages()
            }
        }
        // Hides the status bar after every move, whichever branch ran.
        view?.baseActivity?.hideStatusBar()
    }

    private fun tryToRefresh() {
        val limitFromDaily = session.userReachedQuota?.dailyLikes == true
        Lgi.p("tryToRefresh #1")
        // When the daily-likes quota is reached and the user is not pro, it shows the upgrade
        // dialog instead of fetching, unless a check is already running.
        if (limitFromDaily && !isBusyDailyLikesCheck && !session.isPro) {
            Lgi.p("tryToRefresh #2")
            view?.activity?.let {
                DialogBox.showErrorDialog(it,
                        getString(R.string.str_get_a_pro), getString(R.string.str_get_a_pro_body2),
                        getString(R.string.str_cancel), getString(R.string.str_upgrade),
                        TryToRefreshEmptyAction,
                        { startProFlow() }, false, false, true)
            }
        } else if (!isBusyDailyLikesCheck) {
            Lgi.p("tryToRefresh #3")
            if (isOnline()) {
                Lgi.p("tryToRefresh #5")
                // The busy flag is raised before the fetch and cleared in both callbacks, so no
                // second fetch starts until this one ends.
                isBusyDailyLikesCheck = true
                view?.showProgress(R.string.str_searching)
                connectionsRepo.getProfileItems({ _, size ->
                    view?.hideProgress()
                    Lgi.p("tryToRefresh #6 size = $size, profiles in sessio = ${session.currentProfileItems.size}")
                    if (size > 0) {
                        view?.hideNobodyLeftToShow()
                        view?.setUiWhite()
                        fillProfilePages()
                    } else {
                        // An empty result is checked again against the daily-likes quota and leads
                        // to the pro flow. Otherwise the empty state stays.
                        val areasLimit = session.userReachedQuota?.dailyLikes == true
                        if (areasLimit) {
                            startProFlow()
                        }
                    }
                    isBusyDailyLikesCheck = false
                }, {
                    Lgi.p("tryToRefresh #7 error = $it")
                    isBusyDailyLikesCheck = false
                    view?.hideProgress()
                    view?.showError("Error 152", it)
                })
            } else {
                Lgi.p("tryToRefresh #4")
                view?.showConnectionErrorDialog()
            }
        }
    }

    private fun isAdsFragment(): Boolean {
        // True only when the pager's current page is the ad fragment; a missing view or page gives
        // false.
        val currentFragment = view?.getCurrentPage()
        if (currentFragment != null && currentFragment is com.telvotra.app.ui.main_flow.fragments.main_pages.ads.AdsPageFragment) {
            return true
        }
        return false
    }

    override fun onConditionsPopup() {
    }

    fun hideMe() {
        Log.d("HideMe", "Going to Execute call")
        // Asks for confirmation first; the hide request runs only from the dialog's positive
        // action.
        view?.getActivity()?.let {
            DialogBox.showDefaultInfoDialog(it, title=getString(R.string.str_hide_me),
                    body1=getString(R.string.str_hide_me_body1),
                    body2=getString(R.string.str_hide_me_body2),
                    body3=getString(R.string.str_hide_me_body3),
                    body4=getString(R.string.str_hide_me_body4),
                    onPositiveAction = {
                        Log.d("HideMe", "Going to Execute call1")
                        execHideMe()
                    })
        }
    }

    private fun execHideMe() {
        Log.d("HideMe", "Going to Execute call2")
        if (!isOnline()) {
            view?.showConnectionErrorDialog()
        } else {
            Log.d("HideMe", "Executed call")
            // Hides the current profile, if there is one. On success the undo history is cleared
            // before the move, so undo cannot bring the hidden profile back.
            val userId = session.currentProfile?.id
            if (userId != null) {
                view?.showProgress(R.string.str_ok)
                connectionsRepo.postHideMe(userId, {
                    view?.hideProgress()
                    // After hiding, the undo history is reset and the deck moves on.
                    clearAndUpdateUndo()
                    goToNextProfile()
                    session.profileShowed()
                }, { throwable: Throwable? -> view?.hideProgress(); view?.showError("Error 106", throwable) })
            } else {
                view?.showError("Error 104", Exception("userId == null"))
            }
        }
    }

    /**
     * An empty action, passed as the cancel callback of the upgrade dialog in OnSwipeRightHandler.
     */
    object NoOpAction : () -> Unit {
        override fun invoke() {
            //Nothing to do here
        }
    }

    /**
     * Sends the report built by the report dialog for the user id captured at creation. On success
     * it moves the deck on and marks the profile as shown; on failure it shows the error message.
     */
    private inner class OnReportHandler(private val userId: String) : (ReportRequest) -> Unit {
        override fun invoke(reportRequest: ReportRequest) {
            view?.showProgress(R.string.str_loading,true);
            connectionsRepo.postReportThem(userId, reportRequest, {
                view?.hideProgress()
                goToNextProfile()
                session.profileShowed()
            }, { throwable: Throwable? -> view?.hideProgress(); view?.showError("Error 108", throwable, throwable?.message) })
        }
    }

    private inner class OnSwipeRightHandler(private val content: String?, private val prevProfile: UserModel?) : (LikeResponse) -> Unit {
        override fun invoke(likeResponse: LikeResponse) {
            // Handles the like result. The like is tracked with the message when one was sent,
            // then the result is sorted into three cases: failed, liked with no match, or match.
            view?.hideProgress()

            var additionalInfo: JSONObject? = null
            if (!content.isNullOrEmpty()) {
                additionalInfo = JSONObject()
                additionalInfo.put("message", content)
            }
            context.getApp().trackMixpanel("Like", additionalInfo)

            val matchId = likeResponse.data?.matchId
            val haveTopSpot = likeResponse.data?.user?.haveTopSpot ?: false
            val topSpotMessage = likeResponse.data?.user?.topSpotMessage
            val isTopSpotMatch = haveTopSpot && !topSpotMessage.isNullOrEmpty()

            // A FAIL status puts the profile back into the queue, removes the ad page, moves the
            // deck and offers the pro upgrade. The like did not count.
            if (likeResponse.info?.likeStatus == "FAIL") {
                session.returnPreviousProfileToTurn(prevProfile)
                view?.removeFromBackStack(AdsPageFragment.tag())
                goToNextProfile()

                view?.getActivity()?.let {
                    DialogBox.showErrorDialog(it, title = getString(R.string.str_get_a_pro),
                            body = getString(R.string.str_get_a_pro_body2),
                            cancelBtnText = getString(R.string.str_cancel),
                            okBtnText = getString(R.string.str_upgrade),
                            onOk = { startProFlow() },
                            onCancel = NoOpAction,
                            isCancelable = true
                    )
                }
                return
            }

            // With no match id, the liked profile is removed from the list and marked as shown.
            // The deck only moves if no current profile remains, because goToNextProfile already
            // ran before the request.
            if (matchId.isNullOrEmpty()) {
                session.removeCurrentProfileFromProfilesList()
                session.profileShowed()
                val currentProfile = session.currentProfile
                if (currentProfile == null) {
                    goToNextProfile()
                }
                return
            }

            session.printAllProfiles()
            // On a match, the previous profile goes back into the queue, then the deck moves and
            // the match is tracked by its id.
            session.returnPreviousProfileToTurn(prevProfile)
            view?.removeFromBackStack(AdsPageFragment.tag())
            goToNextProfile()

            val jsonObject = JSONObject()
            jsonObject.put("Match Id", matchId)
            context.getApp().trackMixpanel("Match Occur (All Profiles)", jsonObject)

            // A top-spot match with a non-empty message gets the short dialog; every other match
            // gets the full dialog.
            if (isTopSpotMatch)
                showShortMatchDialog(likeResponse, matchId)
            else
                showFullMatchDialog(likeResponse, matchId)
        }
    }

    private inner class LoadFirstProfilesSetErrorHandler : (Throwable?) -> Unit {
        /**
         * Shows the error, using the throwable's message or a generic text, then shows the error
         * placeholder with a retry that reloads the first set.
         */
        override fun invoke(t: Throwable?) {
            view?.hideProgress()
            view?.showError("Error 101", t, t?.message ?: somethingWentWrong(context))
            view?.showPlaceholderError()

            placeholderErrorCallback = {
                view?.hidePlaceholderError()
                loadFirstProfilesSet()
            }
        }
    }


    private inner class ShowFullMatchDialogSend(private val matchId: String) : (Dialog, String) -> Unit {
        /**
         * Tracks the send and moves the deck before the online check, so the deck moves and undo
         * is cleared even when offline.
         */
        override fun invoke(dialog: Dialog, msg: String) {
            val jsonObject = JSONObject()
            jsonObject.put("Match Id", matchId)
            context.getApp().trackMixpanel("Sent message (All Profiles/Match Dialog)", jsonObject)

            goToNextProfile()
            session.profileShowed()
            clearAndUpdateUndo()

            // Offline, the dialog stays open and the offline dialog is shown. Online, it closes
            // and the message is sent; only failure has a callback, which shows an error.
            if (isOnline()) {
                dialog.dismiss()

                val matchMessageRequest = MatchMessageRequest()
                matchMessageRequest.kind = "TEXT"
                matchMessageRequest.text = msg

                matchesRepo.setMatchMessage(matchId, matchMessageRequest) { throwable: Throwable? ->
                    view?.showError("Error 129", throwable, somethingWentWrong(context))
                }
            } else {
                view?.showConnectionErrorDialog()
            }
        }
    }

    private inner class ShowFullMatchDialogDismiss(private val matchId: String) : (Dialog) -> Unit {
        /**
         * Closes the dialog and tracks the unmatch first, then asks the server to delete the match
         * when online; offline shows the connection dialog and no deletion is sent.
         */
        override fun invoke(dialog: Dialog) {
            dialog.dismiss()

            val jsonObject = JSONObject()
            jsonObject.put("Match Id", matchId)
            context.getApp().trackMixpanel("Unmatch Occur (All Profiles)", jsonObject)

            if (isOnline()) {
                dialog.dismiss()

                matchesRepo.deleteMatch(matchId) { throwable: Throwable? ->
                    view?.showError("Error 130", throwable, somethingWentWrong(context))
                }
            } else {
                view?.showConnectionErrorDialog()
            }
        }
    }
}
