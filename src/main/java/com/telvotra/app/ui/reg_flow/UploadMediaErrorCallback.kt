/*
 * Error path of registering an uploaded file as media: hides progress and shows the throwable
 * under code 180.
 */
package com.telvotra.app.ui.reg_flow

internal class UploadMediaErrorCallback(private val outer: UploadMediaCallback) : (Throwable) -> Unit {
  override fun invoke(err: Throwable) {
    outer.impl.mainView?.hideProgress()
    outer.impl.mainView?.showError("Error 180", err)
  }
}
