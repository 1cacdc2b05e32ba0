/*
 * Handles a successful user reload after Instagram authorization: it hides progress, marks
 * Instagram active, refreshes the profile from the returned user, then shows a connected message
 * from string resources.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

import com.telvotra.app.R
import com.telvotra.app.models.UserModel

internal class InstagramAccountLoadedHandler(private val action: InstagramCodeAction) : (UserModel) -> Unit {
    override fun invoke(user: UserModel) {
        val presenter = action.presenter
        presenter.view?.hideProgress()
        presenter.view?.setInstagramIsActivated()
        presenter.view?.setInfo(user)
        presenter.view?.showError(presenter.getString(R.string.connected),
                presenter.getString(R.string.your_instagram_account_was_connected))
    }
}
