/*
 * When online, shows a loading indicator and posts an Instagram disconnect request whose handlers
 * read the presenter from this action; offline, it only shows a connection-error dialog.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

import com.telvotra.app.R

internal class InstagramConnectAction(val presenter: EditProfilePresenterImpl) : () -> Unit {
    override fun invoke() {
        if (presenter.isOnline()) {
            presenter.view?.showProgress(presenter.getString(R.string.loading))
            presenter.instagramRepo.postDisconnectInstagram(InstagramDisconnectResponseHandler(this), InstagramDisconnectErrorHandler(this))
        } else {
            presenter.view?.showConnectionErrorDialog()
        }
    }
}
