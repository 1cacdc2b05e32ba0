/*
 * Handles a failed Instagram disconnect request by hiding progress and showing the error labelled
 * "Error 200".
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

internal class InstagramDisconnectErrorHandler(private val action: InstagramConnectAction) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        val presenter = action.presenter
        presenter.view?.hideProgress()
        presenter.view?.showError("Error 200", it)
    }
}
