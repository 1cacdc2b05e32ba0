/*
 * Stores the server file id on the matching photo; once every medium in arrayOnlyPhotos has an id,
 * clears pending files, hides progress, tracks completion and shows the profile-setup dialog.
 */
package com.telvotra.app.ui.reg_flow

import com.telvotra.app.R
import com.telvotra.app.getApp
import com.telvotra.app.ui.common.DialogBox

internal class UploadMediaPhotoLambda(val outer: UploadMediaCallback, private val indexInPhotos: Int, private val fileId: String) : () -> Unit {
  override fun invoke() {
    // The index is already offset past older photos: with 5 photos and 2 pending files, upload
    // index 1 maps to slot 4.
    outer.impl.photos[indexInPhotos]?.id = fileId
    // Registration step is finished once every photo has been uploaded
    if (outer.arrayOnlyPhotos.all { it.id != null }) {
      outer.impl.files.clear()
      outer.impl.filesTypes.clear()

      outer.impl.mainView?.hideProgress()
      getApp(outer.impl.context).trackMixpanel("Step Reg Photos", null)
      // The Facebook event is sent only while an activity is attached; the Mixpanel step is
      // tracked either way.
      if (outer.impl.mainView?.getActivity() != null)
        getApp(outer.impl.context).trackFB("fb_mobile_complete_registration")

      outer.impl.mainView?.getActivity()?.let {
        DialogBox.showErrorDialog(it, outer.impl.context.getString(R.string.str_your_profile_is_setup), outer.impl.context.getString(R.string.str_your_profile_next_text),
                null,
                outer.impl.context.getString(R.string.str_ok),
                UploadMediaEmptyLambda,
                UploadMediaDialogLambda(it, this))
      }
    }
  }
}
