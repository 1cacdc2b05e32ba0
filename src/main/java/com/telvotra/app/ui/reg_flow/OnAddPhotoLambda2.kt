/*
 * Shows an error in the main view asking the user to allow storage access so device images can be
 * picked.
 */
package com.telvotra.app.ui.reg_flow

import android.app.Activity

import com.telvotra.app.R

internal class OnAddPhotoLambda2(private val activity: Activity, private val impl: RegFlowPresenterImpl) : () -> Unit {
  override fun invoke() {
    impl.mainView?.showError(activity.getString(R.string.str_error), "Please, allow storage permission to get application access for device images.")
  }
}
