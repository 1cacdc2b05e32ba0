/*
 * Handles a failed user reload after Instagram authorization by hiding progress and showing the
 * error labelled "Error 204".
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

internal class InstagramAccountLoadErrorHandler(private val action: InstagramCodeAction) : (Throwable) -> Unit {
    override fun invoke(err: Throwable) {
        val presenter = action.presenter
        presenter.view?.hideProgress()
        presenter.view?.showError("Error 204", err)
    }
}
