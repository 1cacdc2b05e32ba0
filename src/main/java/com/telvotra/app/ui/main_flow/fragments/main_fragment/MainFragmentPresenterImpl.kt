package com.telvotra.app.ui.main_flow.fragments.main_fragment

import android.app.Dialog
import android.util.Log
import com.telvotra.app.R
import com.telvotra.app.domain.connections.ConnectionsRepo
import com.telvotra.app.domain.matches.MatchesRepo
import com.telvotra.app.getApp
import com.telvotra.app.models.UserModel
import com.telvotra.app.models.requests.MatchMessageRequest
import com.telvotra.app.models.requests.ReportRequest
import com.telvotra.app.models.responses.LikeResponse
import com.telvotra.app.ui.common.DialogBox
import com.telvotra.app.ui.main_flow.fragments.main_pages.ads.AdsPageFragment
import com.telvotra.app.utils.somethingWentWrong
import javax.inject.Inject
import org.json.JSONObject

class MainFragmentPresenterImpl : BasePresenterImpl<MainFragmentContract.View>(), MainFragmentContract.Presenter {
    @Inject
    internal lateinit var connectionsRepo: ConnectionsRepo

    @Inject
    internal lateinit var matchesRepo: MatchesRepo

    @Inject
    internal lateinit var session: Session

    /**
     * Set only after the first-set load fails, so onPlaceholderErrorCallback does nothing until a
     * load has failed.
     */
    private lateinit var placeholderErrorCallback: () -> Unit

    init {
        ProfileApp.component.inject(this)
    }

    override fun onPlaceholderErrorCallback() {
        if (::placeholderErrorCallback.isInitialized)
            placeholderErrorCallback()
    }

    override fun loadFirstProfilesSet() {
        connectionsRepo.getRecommendations({ userModels, sundryInfo ->
            val view = view

            // The session is updated even when the view is gone, so the loaded profiles are kept
            // for when a view attaches again.
            session.setProfilesList(userModels.toMutableList(), sundryInfo.myTopSpotDirectory, sundryInfo.every10thProfile)

            if (view != null)
                if (userModels.toMutableList().isNullOrEmpty()) {
                    view.showErrNoProfiles()
                } else {
                    view.hideProgress()
                    view.showOrHideNav()
                }
        }, LoadFirstProfilesSetErrorHandler())
    }

    override fun getCurrentProfile(): UserModel? {
        return session.getCurrentProfile()
    }

    override fun onSwipeRight(message: String?) {
        val view = view ?: return

        if (!isOnline) {
            view.showConnectionErrorDialog()
            return
        }

        // Captured before the request so the like handler can put this same profile back in turn
        // if needed.
        val prevProfile = session.getCurrentProfile() ?: return

        view.showProgress(R.string.str_loading)

        connectionsRepo.postLikeWithMessage(prevProfile.id, message, OnSwipeRightHandler(message, prevProfile), {
            view.hideProgress()

            view.showError("Error 102", it, somethingWentWrong(context))
        })
    }

    override fun undo() {
        if (!session.isUndoAvailable()) return

        if (!isOnline) {
            view?.showConnectionErrorDialog()
            return
        }

        // The session steps back before the request is sent; a null id means there is nothing to
        // undo, so the undo state is cleared.
        val userId = session.undo()?.id

        if (userId == null) {
            clearAndUpdateUndo()

            return
        }

        view?.apply {
            showProgress(R.string.str_loading, true)
            // Passing true disables the undo button while the request is in flight.
            updateUndoButtonState(true)
        }

        connectionsRepo.postUndoLike(userId, {
            view?.hideProgress()

            if (goToModelForUndo()) {
                view?.updateUndoButtonState(false)
            }
        }, { throwable: Throwable? -> view?.showError("Error 103", throwable, somethingWentWrong(context)) })

            // Runs right after the request starts, without waiting for its result.
            goToPrevProfile()
    }

    override fun onReport(userId: String) {
        view?.presentReportDialog(OnReportHandler(userId))
    }

    override fun clearAndUpdateUndo() {
        session.clearUndo()
        updateUndoButtonState()
    }

    override fun updateUndoButtonState(shouldDisable: Boolean) {
        // shouldDisable forces the button off whatever the session says.
        val isUndoAvailable = if (shouldDisable) false else session.isUndoAvailable()

        view?.updateUndoButtonState(isUndoAvailable)
    }

    override fun clearFilter() {
        session.clearProfiles()
        clearAndUpdateUndo()
        view?.onFilterChanged(null)
        openProfilesFragment()
    }

    override fun hideMe() {
        Log.d("HideMe", "Going to Execute call")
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
        if (!isOnline) {
            view?.showConnectionErrorDialog()
        } else {
            Log.d("HideMe", "Executed call")
            val userId = session.getCurrentProfile()?.id
            if (userId != null) {
                view?.showProgress(R.string.str_ok)
                connectionsRepo.postHideMe(userId, {
                    view?.hideProgress()
                    session.addUserToHiddenList(userId)
                    // After hiding, the undo history is reset.
                    session.resetUndoIndex()
                    // When there is no next profile, a fresh set is loaded.
                    if (!session.gotoNextProfile()) loadFirstProfilesSet()
                }, { throwable: Throwable? -> view?.showError("Error 106", throwable) })
            } else {
                view?.showError("Error 104", Exception("userId == null"))
            }
        }
    }

    object NoOpAction : () -> Unit {
        override fun invoke() {
            //Nothing to do here
        }
    }

    private inner class OnClickEyeAction : () -> Unit {
        override fun invoke() {
            if (!isOnline) {
                view?.showConnectionErrorDialog()
            } else {
                val userId = session.getCurrentProfile()?.id
                if (userId != null) {
                    goToNextProfile()
                    session.profileShowed()
                    connectionsRepo.postHideMe(userId) { throwable: Throwable? ->
                        view?.showError("Error 193", throwable, throwable?.message)
                    }
                } else {
                    view?.showError("Error 105", Exception("userId == null"))
                }
            }
        }
    }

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

    private inner class OnSwipeRightHandler(private val content: String?, private val prevProfile: UserModel) : (LikeResponse) -> Unit {
        override fun invoke(likeResponse: LikeResponse) {
            view?.hideProgress()

            var additionalInfo: JSONObject? = null
            // A message is tracked only when non-empty; otherwise the event carries null
            // properties.
            if (!content.isNullOrEmpty()) {
                additionalInfo = JSONObject()
                additionalInfo.put("message", content)
            }
            context.getApp().trackMixpanel("Like", additionalInfo)

            val matchId = likeResponse.data?.matchId
            val haveTopSpot = likeResponse.data?.user?.haveTopSpot ?: false
            val topSpotMessage = likeResponse.data?.user?.topSpotMessage
            // A top spot match needs both the flag and a non-empty message, for example true with
            // "" gives false.
            val isTopSpotMatch = haveTopSpot && !topSpotMessage.isNullOrEmpty()

            // On "FAIL" the profile goes back in turn and the upgrade dialog opens; the return
            // skips all match handling.
            if (likeResponse.info?.likeStatus == "FAIL") {
                session.returnPreviousProfileToTurn(prevProfile)
                view?.removeFromBackStack(AdsPageFragment.tag())
                goToNextProfile()

                view?.getActivity().doIfNotNull {
                    DialogBox.showErrorDialog(it, title = getString(R.string.str_get_a_pro),
                            errBody = getString(R.string.str_get_a_pro_body2),
                            negativeButtonText = getString(R.string.str_cancel),
                            positiveButtonText = getString(R.string.str_upgrade),
                            onPositiveAction = { startProFlow() },
                            onNegativeAction = NoOpAction,
                            upgradeOption = true
                    )
                }
                return
            }

            // No match id means a plain like: the profile is dropped and the pager advances only
            // when no current profile is left.
            if (matchId.isNullOrEmpty()) {
                session.removeCurrentProfileFromProfilesList()
                session.profileShowed()
                val currentProfile = session.getCurrentProfile()
                if (currentProfile == null) {
                    goToNextProfile()
                }
                return
            }

            session.printAllProfiles()
            // On a match the profile is put back in turn before advancing.
            session.returnPreviousProfileToTurn(prevProfile)
            view?.removeFromBackStack(AdsPageFragment.tag())
            goToNextProfile()

            val jsonObject = JSONObject()
            jsonObject.put("Match Id", matchId)
            context.getApp().trackMixpanel("Match Occur (All Profiles)", jsonObject)

            // Top spot matches get the short dialog; all other matches get the full one.
            if (isTopSpotMatch)
                showShortMatchDialog(likeResponse, matchId)
            else
                showFullMatchDialog(likeResponse, matchId)
        }
    }

    private inner class LoadFirstProfilesSetErrorHandler : (Throwable?) -> Unit {
        override fun invoke(t: Throwable?) {
            view?.hideProgress()
            view?.showError("Error 101", t, t?.message ?: somethingWentWrong(context))
            view?.showPlaceholderError()

            // The retry hides the placeholder and reloads; it is run through
            // onPlaceholderErrorCallback.
            placeholderErrorCallback = {
                view?.hidePlaceholderError()
                loadFirstProfilesSet()
            }
        }
    }


    private inner class ShowFullMatchDialogSend(private val matchId: String) : (Dialog, String) -> Unit {
        override fun invoke(dialog: Dialog, msg: String) {
            val jsonObject = JSONObject()
            jsonObject.put("Match Id", matchId)
            context.getApp().trackMixpanel("Sent message (All Profiles/Match Dialog)", jsonObject)

            // The profile advances and undo is cleared before the connectivity check, so offline
            // the user still moves on but no message is sent and the dialog stays open.
            goToNextProfile()
            session.profileShowed()
            clearAndUpdateUndo()

            if (isOnline) {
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
        override fun invoke(dialog: Dialog) {
            // Dismissal and tracking happen before the connectivity check, so an offline unmatch
            // closes the dialog without deleting the match.
            dialog.dismiss()

            val jsonObject = JSONObject()
            jsonObject.put("Match Id", matchId)
            context.getApp().trackMixpanel("Unmatch Occur (All Profiles)", jsonObject)

            if (isOnline) {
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
