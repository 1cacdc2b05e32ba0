/*
 * Handles the Instagram disconnect response. The success field is a string, so only "1" or "true"
 * count as success; then the user is marked not connected to Instagram, the photos view updated
 * and the cache folder cleared. Any other value hides progress and shows a generic error under
 * code 320.
 */
package com.telvotra.app.ui.reg_flow

import com.telvotra.app.models.responses.InstaAuthorizeResponse
import com.telvotra.app.utils.BaseUtil
import com.telvotra.app.utils.somethingWentWrong

internal class OnClickInstagramConnectSuccessCallback(private val outer: OnClickInstagramConnectLambda1) : (InstaAuthorizeResponse) -> Unit {
  override fun invoke(instaAuthorizeResponse: InstaAuthorizeResponse) {
    if (instaAuthorizeResponse.success == "1" || instaAuthorizeResponse.success == "true") {
      outer.impl.mainView?.hideProgress()
      outer.impl.currentUserModel?.isInstagram = false
      outer.impl.myPhotosView?.setInstagramIsNotActivated()
      BaseUtil.clearCacheFolder(outer.impl.context.cacheDir, 10)
    } else {
      outer.impl.mainView?.hideProgress()
      outer.impl.mainView?.showError("Error 320", somethingWentWrong(outer.impl.context))
    }
  }
}
