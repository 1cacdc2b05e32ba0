/*
 * Backs the invite-friends screen. When the view is ready or the user pulls to refresh, it fetches
 * the invitation code from the repository and keeps it in `code`. It also pushes the code and its
 * counts to the view. The share and copy handlers read that stored code, so they only act once a
 * load has succeeded. Drawer clicks open or close the main view's drawer, and detaching the view
 * also disposes the repository's Rx work.
 */
package com.telvotra.app.ui.main_flow.fragments.invite_friend

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap

import com.github.torindev.lgi_android.Lgi
import com.telvotra.app.R
import com.telvotra.app.base.mvp.BaseMvpPresenter
import com.telvotra.app.domain.invites.InvitationsRepositoryImpl
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.getApp
import com.telvotra.app.utils.CommunicateUtil
import com.telvotra.app.utils.somethingWentWrong

import timber.log.Timber

class InviteFriendsPresenterImpl constructor(private val context: Context, private val invitationsRepositoryImpl: InvitationsRepositoryImpl,
                                             private val session: SDSession) : BaseMvpPresenter<InviteFriendsContract.InviteFriendsView>(context),
        InviteFriendsContract.InviteFriendsPresenter {

    /**
     * Stays null until the first successful load, then is replaced on each refresh. While it is
     * null, sharing shows a validation error and copying does nothing.
     */
    var code: String? = null

    override fun onClickMenuInviteFriends() {
        // Closed is checked first, then open. If neither returns true, for example because
        // mainView is null, the click has no effect.
        if (getView()?.mainView?.isDrawerClose() == true) {
            getView()?.showClickHandler()
            getView()?.mainView?.selectInviteFriends()
            getView()?.mainView?.openDrawer()

        } else if (getView()?.mainView?.isDrawerOpen() == true) {
            getView()?.hideClickHandler()
            getView()?.mainView?.closeDrawer()
        }
    }

    override fun onClickShareMyFriendCode(qrCodeBitmap: Bitmap) {
        val activity = getView()?.activity ?: return

        if (code != null) {
            getApp(context).trackMixpanel("Share Invite Code", null)
            // Builds the message as the resource text, one space, then the code. With code
            // "ABC123" the result is "<text> ABC123".
            var stringBuilder = ""
            stringBuilder += context.getString(R.string.you_should_download_the_seattle_dating_app) + " "
            stringBuilder += "$code"

            CommunicateUtil.sendMessage(stringBuilder, "", activity)

        } else {
            getView()?.showError(context.getString(R.string.str_validation_error), context.getString(R.string.invite_code_is_empty))
        }
    }

    override fun onClickQRCode() {
        val activity = getView()?.activity ?: return
        // Unlike sharing, a missing code returns here without any message to the user.
        if (code == null) return

        // The cast is nullable, so if no clipboard service is returned, setPrimaryClip is skipped
        // and only the toast still shows.
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("SDA", code!!)
        clipboard?.setPrimaryClip(clip)
        Lgi.toastShort(activity, "Code is copied!")
    }

    override fun viewIsReady() {
        loadData()
    }

    override fun pullToRefresh() {
        loadData()
    }

    private fun loadData() {
        // When offline, only the connection dialog appears and no request is made. The progress
        // shown here is hidden in both the success and the error callback.
        if (isOnline()) {
            getView()?.mainView?.showProgress(context.getString(R.string.loading), false)

            invitationsRepositoryImpl.getInvitationCode(SDSharedPrefs.getAccessToken(context),
                    { response ->
                        getView()?.hideProgress()
                        // The code is stored before the view is updated, so the share and copy
                        // handlers see the new value as soon as it is displayed.
                        code = response.code
                        getView()?.setCodeInfo(response.code, response.freeWeeksCount, response.usedCount)
                        Timber.d(" response.code ${response.code}")
                    },
                    { e ->
                        getView()?.hideProgress()
                        getView()?.showError("Error 205", e, context.somethingWentWrong())
                    })
        } else {
            getView()?.showConnectionErrorDialog()
        }
    }

    override fun detachView() {
        super.detachView()
        // The base detach runs first, then the repository's Rx work is disposed.
        invitationsRepositoryImpl.disposeRx()
    }

}
