/*
 * Handles the Instagram disconnect response: on success it hides progress, marks Instagram
 * inactive and clears the cache folder; otherwise it shows a generic error labelled "Error 201".
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

import com.telvotra.app.models.responses.InstaAuthorizeResponse
import com.telvotra.app.utils.BaseUtil
import com.telvotra.app.utils.somethingWentWrong

internal class InstagramDisconnectResponseHandler(private val action: InstagramConnectAction) : (InstaAuthorizeResponse) -> Unit {
    override fun invoke(response: InstaAuthorizeResponse) {
        val presenter = action.presenter
        // Success arrives as the string "1" or "true"; any other value, such as "0" or "false",
        // takes the error branch.
        if (response.success == "1" || response.success.equals("true")) {
            presenter.view?.hideProgress()
            presenter.view?.setInstagramIsNotActivated()
            BaseUtil.clearCacheFolder(presenter.context.cacheDir, 10)
        } else {
            presenter.view?.hideProgress()
            presenter.view?.showError("Error 201", somethingWentWrong(presenter.context))
        }
    }
}
