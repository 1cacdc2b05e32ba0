/*
 * Success path of the user refetch: hides progress, stores the fetched user on the presenter,
 * shows a connected message through showError and marks Instagram active.
 */
package com.telvotra.app.ui.reg_flow

import com.telvotra.app.R
import com.telvotra.app.models.UserModel

internal class SetInstagramByCodeSuccessCallback(private val outer: SetInstagramByCodeCallback) : (UserModel) -> Unit {
  override fun invoke(userModel: UserModel) {
    outer.impl.mainView?.hideProgress()
    outer.impl.currentUserModel = userModel
    outer.impl.mainView?.showError(outer.impl.getString(R.string.connected), outer.impl.getString(R.string.your_instagram_account_was_connected))
    outer.impl.myPhotosView?.setInstagramIsActivated()
  }
}
