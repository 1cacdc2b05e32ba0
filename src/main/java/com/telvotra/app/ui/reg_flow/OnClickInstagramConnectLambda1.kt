/*
 * When online, shows a loading indicator and sends an Instagram disconnect request, giving itself
 * to both callbacks so they reach the presenter; offline, shows a connection error.
 */
package com.telvotra.app.ui.reg_flow

import com.telvotra.app.R

internal class OnClickInstagramConnectLambda1(val impl: RegFlowPresenterImpl) : () -> Unit {
  override fun invoke() {
    if (impl.isOnline()) {
      impl.mainView?.showProgress(impl.getString(R.string.loading))
      impl.instagramRepo.postDisconnectInstagram(OnClickInstagramConnectSuccessCallback(this), OnClickInstagramConnectErrorCallback(this))
    } else {
      impl.mainView?.showConnectionError()
    }
  }
}
