/*
 * Error path of the Instagram disconnect request: hides the progress indicator and shows the
 * throwable under code 319.
 */
package com.telvotra.app.ui.reg_flow

internal class OnClickInstagramConnectErrorCallback(private val outer: OnClickInstagramConnectLambda1) : (Throwable) -> Unit {
  override fun invoke(it: Throwable) {
    outer.impl.mainView?.hideProgress()
    outer.impl.mainView?.showError("Error 319", it)
  }
}
