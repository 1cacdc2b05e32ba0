/*
 * Error path of the user refetch after Instagram authorization: hides progress and shows the
 * throwable under code 318.
 */
package com.telvotra.app.ui.reg_flow

internal class SetInstagramByCodeErrorCallback(private val outer: SetInstagramByCodeCallback) : (Throwable) -> Unit {
  override fun invoke(err: Throwable) {
    outer.impl.mainView?.hideProgress()
    outer.impl.mainView?.showError("Error 318", err)
  }
}
