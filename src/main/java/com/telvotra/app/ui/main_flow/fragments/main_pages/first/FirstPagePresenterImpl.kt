/*
 * Presenter for the first page of a profile screen: it reads a serialized profile from the view's
 * fragment arguments, turns it into a UserModel and fills in the photo, badge, name, age,
 * education and work on the view. Whether the photo is unlocked, whether the bottom panel shows
 * and whether an upgrade dialog blocks the page all depend on three inputs: session pro status,
 * the "from my admirers" flag and the profile's topSpot. Undo, purchase and verification go
 * through ConnectionsRepo, BillingRepository and EventBus. Purchase results loop back into
 * updateFirstScreen or undoSwipe. userModel is only set by updateFirstScreen, so anything reading
 * it depends on that call running first.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.first

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender

import com.github.torindev.lgi_android.Lgi
import com.google.android.gms.common.api.ResolvableApiException
import com.telvotra.app.R
import com.telvotra.app.base.constants.JavaConstants
import com.telvotra.app.domain.billing.BillingRepository
import com.telvotra.app.domain.connections.ConnectionsRepo
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.models.UserModel
import com.telvotra.app.models.toUserModel
import com.telvotra.app.ui.common.DialogBox
import com.telvotra.app.ui.common.abilities.PresenterBillingAbility
import com.telvotra.app.ui.common.abilities.ProfileMediaLoaderOnPresenter
import com.telvotra.app.ui.common.events.BillingEvent
import com.telvotra.app.ui.common.events.BillingPurchaseEvent
import com.telvotra.app.ui.common.events.ForceToBuyProEvent
import com.telvotra.app.ui.common.events.OnClickUndo
import com.telvotra.app.ui.main_flow.fragments.main_pages.BasePagePresenter
import com.telvotra.app.ui.main_flow.fragments.profile_info.ProfileInfoFragment
import com.telvotra.app.ui.main_flow.fragments.user_detail.UserModelDetailActivity
import com.telvotra.app.utils.parseServerTag
import com.telvotra.app.utils.somethingWentWrong

import org.greenrobot.eventbus.EventBus

/**
 * Every view access uses ?., so a call made when no view is present does nothing.
 */
class FirstPagePresenterImpl constructor(
    val context: Context,
    private val session: SDSession,
    private val connectionsRepo: ConnectionsRepo,
    private val billingRepository: BillingRepository
) : BasePagePresenter<FirstPageContract.View>(context), FirstPageContract.Presenter {

    /**
     * Last profile parsed by updateFirstScreen; it stays null until then, or when the argument is
     * missing or parses to null.
     */
    private var userModel: UserModel? = null
    /**
     * Request code passed to startResolutionForResult and matched in onActivityResult, so a
     * successful location-settings resolution resumes the verify flow.
     */
    val requestGPSDialogVerify = 1222
    private val profilePhotoLoader: ProfileMediaLoaderOnPresenter = ProfileMediaLoaderOnPresenter()
    private val presenterBillingAbility =
        PresenterBillingAbility(context, billingRepository, session)

    /**
     * updateFirstScreen runs first because the likeMessage check reads the userModel it sets;
     * blinking starts only for a non-empty message.
     */
    override fun viewIsReady() {
        updateFirstScreen()
        if (!userModel?.likeMessage.isNullOrEmpty()) {
            view?.startBlinkingInfo()
        }
    }

    /**
     * Blinking is stopped before super.detachView so the view can still be reached.
     */
    override fun detachView() {
        view?.stopBlinkingInfo()
        super.detachView()
    }

    /**
     * Guards against repeated taps: once the info sheet opens, further taps are ignored until the
     * 500 ms postDelayed reset.
     */
    private var isInfoOpen = false

    override fun onClickInfoOnFirstPage() {
        if (isInfoOpen) return
        // The profile is parsed again from the arguments here, not taken from the cached
        // userModel.
        val profile = if (view?.arguments?.getString("com.telvotra.app.ui.main_flow.fragments.main_pages.first.FirstPageFragment.ARG_PROFILE_ITEM") != null) {
            val item = view?.arguments?.getString("com.telvotra.app.ui.main_flow.fragments.main_pages.first.FirstPageFragment.ARG_PROFILE_ITEM")
            item?.toUserModel()
        } else null
        if (profile != null) {
            isInfoOpen = true
            // isMyAdmirers() and its negation fill the two flags, so exactly one of them is true.
            view?.fragmentActivity?.addFragmentFromBottom(
                ProfileInfoFragment.newInstance(
                    profile,
                    isMyAdmirers(),
                    !isMyAdmirers()
                ), ProfileInfoFragment.tag()
            )
            view?.baseActivity?.hideStatusBar()
            postDelayed(500L) {
                isInfoOpen = false
            }
        } else {
            // Reached when the argument is absent or does not parse; isInfoOpen stays false, so
            // the next tap retries.
            view?.showError(
                "Error 121",
                Exception("profile == null"),
                context.somethingWentWrong()
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Both the request code and RESULT_OK must match; a cancelled resolution does not restart
        // verification.
        if (requestCode == requestGPSDialogVerify && resultCode == Activity.RESULT_OK) {
            startVerifyMeFlow()
        }
    }

    override fun onClickGetPro() {
        EventBus.getDefault().post(ForceToBuyProEvent())
    }

    override fun onClickSecondChance() {
        view?.let { billingRepository.startUndoSwipeFlow(it, true) }
    }

    override fun onClickUndo() {
        // Pro users and holders of a purchased undo undo at once; others get the bottom dialog,
        // and a purchase made there comes back through onPurchaseEvent.
        if (session.isPro || SDSharedPrefs.isUndoPurchased(context)) {
            undoSwipe()
        } else {
            view?.showBottomUndoDialog()
        }
    }

    /**
     * Needs a connection; with no profileToUndo the request is sent with an empty id. On success
     * the session undo runs, OnClickUndo is broadcast and the purchased flag is cleared, so a
     * bought undo is spent by one successful undo.
     */
    fun undoSwipe() {
        if (isOnline()) {
            view?.showProgress(getString(R.string.str_loading))
            connectionsRepo.undoSwipe(
                session.profileToUndo?.id ?: "",
                {
                    view?.hideProgress()
                    session.undoSwipe()
                    EventBus.getDefault().post(OnClickUndo())
                    SDSharedPrefs.setUndoPurchased(context, false)
                },
                {
                    view?.hideProgress()
                    view?.showError("Error 311", context.somethingWentWrong())
                }
            )
        } else {
            view?.showConnectionErrorDialog()
        }
    }

    /**
     * The undo control is hidden whenever the hosting activity is UserModelDetailActivity, even if
     * a profile can be undone.
     */
    override fun isNeedToShowUndo() =
        session.profileToUndo != null && view?.activity !is UserModelDetailActivity

    override fun onUpdateCurrentProfile() {
        updateFirstScreen()
    }

    override fun onClickQuestionOnFive() {
        val profile = if (view?.arguments?.getString("com.telvotra.app.ui.main_flow.fragments.main_pages.first.FirstPageFragment.ARG_PROFILE_ITEM") != null) {
            val item = view?.arguments?.getString("com.telvotra.app.ui.main_flow.fragments.main_pages.first.FirstPageFragment.ARG_PROFILE_ITEM")
            item?.toUserModel()
        } else null
        // The verify prompt appears only when neither the session user nor the shown profile is
        // verified; a null flag counts as not verified.
        if (session.user?.isVerified != true && profile?.isVerified != true) showDialogVerifyUpdate()
    }

    override fun onBillingEvent(event: BillingEvent) {
        val isMyAdmirers = isMyAdmirers()
        // Codes 101 to 107 share one branch, and it only acts when the page came from my admirers,
        // where it closes the activity.
        when (event.code) {
            101,
            102,
            103,
            104,
            105,
            106,
            107 -> {
                if (isMyAdmirers) {
                    view?.baseActivity?.hideStatusBar()
                    view?.activity?.finish()
                }
            }
        }
    }

    override fun onPurchaseEvent(e: BillingPurchaseEvent) {
        // The admirers flag is read once, so all three callbacks use the value from when the event
        // arrived.
        val myAdmirers = isMyAdmirers()
        view?.let {
            presenterBillingAbility.handlePurchaseEvent(e, it,
                {
                view?.activity?.let {
                    // A subscription bought on the admirers page refreshes the screen, which now
                    // unlocks the photo, and sets RESULT_UPDATE_ADMIRERS on the activity.
                    if (e.sku == "com.telvotra.app.subscription.subscription1" && myAdmirers) {
                        updateFirstScreen()
                        view?.activity?.setResult(UserModelDetailActivity.RESULT_UPDATE_ADMIRERS)
                    }
                    if (e.sku == "com.telvotra.app.subscription.subscription1") {
                        // The confirmation dialog hides the blocker that checkProOnMyAdmirers may
                        // have shown, on both of its buttons.
                        DialogBox.showErrorDialog(
                            it,
                            context.getString(R.string.str_billing_done_title),
                            context.getString(R.string.str_billing_done_body),
                            null,
                            context.getString(R.string.str_ok),
                            { view?.hideBlocker() },
                            { view?.hideBlocker() },
                            true
                        )
                    } else if (e.sku == "com.telvotra.app.consumable.undo_swipe1") {
                        // The undo flag is set before undoSwipe, which clears it again only on
                        // success, so a failed undo keeps the purchase.
                        SDSharedPrefs.setUndoPurchased(context)
                        undoSwipe()
                    }
                }
            },
                {
                    // This callback and the error path both close the activity, but only when
                    // opened from my admirers; on error, closing waits until the error dialog is
                    // dismissed.
                    if (myAdmirers) {
                        view?.baseActivity?.hideStatusBar()
                        view?.activity?.finish()
                    }
                },
                { err ->
                    view?.showError("Error 150", err) {
                        if (myAdmirers) {
                            view?.baseActivity?.hideStatusBar()
                            view?.activity?.finish()
                        }
                    }
                }
            )
        }
    }

    /**
     * Cancel does nothing; the confirm button starts the location-gated verify flow.
     */
    private fun showDialogVerifyUpdate() {
        view?.activity?.let {
            DialogBox.showErrorDialog(
                it,
                getString(R.string.str_maybe_they_real),
                getString(R.string.str_maybe_they_real_body),
                getString(R.string.str_cancel),
                getString(R.string.str_verify_my_profile),
                { },
                { startVerifyMeFlow() },
                true
            )
        }
    }

    /**
     * requestGPS starts verification on success. On failure, only a ResolvableApiException
     * launches a resolution, whose result comes back through onActivityResult; other failures and
     * SendIntentException end the flow silently.
     */
    private fun startVerifyMeFlow() {
        view?.activity?.let {
            requestGPS(
                it,
                {
                    view?.let { it1 -> billingRepository.startVerifyMeFlow(it1, true) }
                },
                { e ->
                    if (e is ResolvableApiException) {
                        try {
                            e.startResolutionForResult(
                                it,
                                requestGPSDialogVerify
                            )
                        } catch (e: IntentSender.SendIntentException) {
                            // Ignore the error.
                        }
                    }
                }
            )
        }
    }

    private fun isMyAdmirers(): Boolean {
        // Falls back to false when the view or its arguments are missing.
        return view?.arguments?.getBoolean("com.telvotra.app.ui.main_flow.fragments.main_pages.first.FirstPageFragment.ARG_FROM_MY_ADMIRERS", false) ?: false
    }

    override fun requestToShowBottomPanel() {
        // Nothing changes when the argument is absent or unparsable. topSpot is taken from the
        // cached userModel, not from the item parsed here.
        if (view?.arguments?.getString("com.telvotra.app.ui.main_flow.fragments.main_pages.first.FirstPageFragment.ARG_PROFILE_ITEM") != null) {
            val item = view?.arguments?.getString("com.telvotra.app.ui.main_flow.fragments.main_pages.first.FirstPageFragment.ARG_PROFILE_ITEM")
            if (item?.toUserModel() != null) {
                // True for pro sessions and for any page not opened from my admirers. Example: not
                // pro, from admirers, topSpot false gives false || false, so the panel is hidden.
                val isPro: Boolean = session.isPro || view?.isFromMyAdmirers != true
                val isTopSpot: Boolean = userModel?.topSpot ?: false
                if (isPro || isTopSpot) view?.showBottomPanel()
                else view?.hideBottomPanel()
            }
        }
    }

    /**
     * Acts only on the admirers page. With neither pro nor topSpot, it shows a blocker and an
     * upgrade dialog: Cancel hides the blocker and closes the activity, and Upgrade posts
     * ForceToBuyProEvent while the blocker stays.
     */
    private fun checkProOnMyAdmirers() {
        if (view?.isFromMyAdmirers != true) return
        val isPro = session.user?.isPro ?: false
        val isTopSpot = userModel?.topSpot ?: false
        if (!isPro && !isTopSpot) {
            view?.baseActivity?.let {
                view?.showBlocker()
                DialogBox.showErrorDialog(
                    it,
                    it.getString(R.string.str_pro_account_upgrade_title),
                    it.getString(R.string.str_pro_account_upgrade_body),
                    it.getString(R.string.str_cancel),
                    it.getString(R.string.str_upgrade),
                    {
                        view?.hideBlocker()
                        view?.activity?.finish()
                    },
                    { onClickGetPro() },
                    true
                )
            }
        }
    }

    /**
     * Does nothing unless the profile argument exists; otherwise it re-parses the argument and
     * replaces userModel on every call, including from onUpdateCurrentProfile.
     */
    fun updateFirstScreen() {
        if (view?.arguments?.getString("com.telvotra.app.ui.main_flow.fragments.main_pages.first.FirstPageFragment.ARG_PROFILE_ITEM") != null) {
            val item = view?.arguments?.getString("com.telvotra.app.ui.main_flow.fragments.main_pages.first.FirstPageFragment.ARG_PROFILE_ITEM")
            userModel = item?.toUserModel()
            
            // Passed even when null, so the base presenter's current profile follows the parse
            // result.
            setCurrentProfile(userModel)
            // When parsing yields null, Error 115 is shown instead of filling the page.
            userModel?.let { profile ->
                Lgi.p("loading first page photo")
                val isPro: Boolean = session.isPro
                val isFromMyAdmirers: Boolean = view?.isFromMyAdmirers == true
                val isTopSpot: Boolean = userModel?.topSpot ?: false
                // Locked only for a non-pro session on the admirers page with no topSpot; example:
                // from admirers, not pro, topSpot false gives !(true && true && true) = false.
                val isUnlocked = !(isFromMyAdmirers && !isPro && !isTopSpot)
                
                // Index 0 asks for the first media item; the loader receives the lock state and
                // either returns a URL to load or calls back for the placeholder.
                profilePhotoLoader.resolveMediaItem(
                profile, 0, isUnlocked,
                { url -> view?.loadPhoto(url, false) },
                { view?.showPlaceholder() }
                )
                
                // A pro profile gets the verified badge even when it is not verified.
                if (profile.isPro == true || profile.isVerified == true) view?.setVerified()
                else view?.setNotVerified()
                
                // isTopSpot true already makes isUnlocked true, so this shows the panel exactly
                // when isUnlocked holds.
                if (isUnlocked || isTopSpot) view?.showBottomPanel()
                else view?.hideBottomPanel()
                
                // A missing name becomes empty and a missing age becomes 0.
                val name = profile.name ?: ""
                val age = profile.age ?: 0
                
                view?.setNameAndAge(name, age)
                
                // The education level tag is mapped through the string array and constants; a
                // missing or unmatched tag becomes an empty string.
                val eduLevelString: String = context.parseServerTag(R.array.str_array_edu_levels, JavaConstants.EDUCATION_LEVELS, profile.educationLevel ?: "") ?: ""
                val schoolTitle = profile.schoolTitle
                // The section depends only on the school title, so a level without a school is not
                // shown.
                if (schoolTitle.isNullOrEmpty()) view?.hideEdu()
                else {
                    view?.showEdu()
                    view?.setEdu(schoolTitle, eduLevelString)
                }
                val company = profile.companyTitle
                val jobTitle = profile.jobTitle
                // Work shows when either field is present, so setWork may receive one null value.
                if (company.isNullOrEmpty() && jobTitle.isNullOrEmpty()) view?.hideWork()
                else {
                    view?.showWork()
                    view?.setWork(jobTitle, company)
                }
                
                // Runs last, so the page is already filled behind the upgrade dialog.
                checkProOnMyAdmirers()
                
            } ?: kotlin.run { view?.showError("Error 115", Exception("profile == null"), context.somethingWentWrong()) }
        }
    }

}
