/*
 * Shared no-op action, passed to the profile-setup dialog where a button needs no behaviour.
 */
package com.telvotra.app.ui.reg_flow

internal object UploadMediaEmptyLambda : () -> Unit {
  override fun invoke() {
  }
}
