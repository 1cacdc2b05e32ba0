/*
 * After the Instagram authorize call returns, ignores its response and refetches the current user
 * with the stored access token, passing callbacks that reach the presenter through it.
 */
package com.telvotra.app.ui.reg_flow

import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.models.responses.InstaAuthorizeResponse

internal class SetInstagramByCodeCallback(val impl: RegFlowPresenterImpl) : (InstaAuthorizeResponse) -> Unit {
  override fun invoke(response: InstaAuthorizeResponse) {
    impl.loginRepoImpl.getMeWithInsta(SDSharedPrefs.getAccessToken(impl.context), SetInstagramByCodeSuccessCallback(this), SetInstagramByCodeErrorCallback(this))
  }
}
