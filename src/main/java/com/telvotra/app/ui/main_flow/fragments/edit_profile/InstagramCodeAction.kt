/*
 * Reacts to an Instagram authorization response by reloading the current user with the stored
 * access token, ignoring the response body; both result handlers reach the presenter through this
 * action's presenter field.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.models.responses.InstaAuthorizeResponse

internal class InstagramCodeAction(val presenter: EditProfilePresenterImpl) : (InstaAuthorizeResponse) -> Unit {
    override fun invoke(response: InstaAuthorizeResponse) {
        presenter.loginRepository.getMeWithInsta(
                SDSharedPrefs.getAccessToken(presenter.context),
                InstagramAccountLoadedHandler(this),
                InstagramAccountLoadErrorHandler(this))
    }
}
