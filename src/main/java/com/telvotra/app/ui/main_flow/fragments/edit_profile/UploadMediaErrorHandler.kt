/*
 * Error callback for a media upload: it hides the presenter's progress indicator, then shows
 * "Error 118" with the thrown cause.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

internal class UploadMediaErrorHandler(private val handler: UploadMediaHandler) :
    (Throwable) -> Unit {
    override fun invoke(err: Throwable) {
        handler.presenter.view?.mainView?.hideProgress()
        handler.presenter.view?.mainView?.showError("Error 118", err)
    }
}
