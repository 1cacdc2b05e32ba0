package com.telvotra.app.ui.reg_flow

import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.models.Medium

internal class UploadMediaCallback(val impl: RegFlowPresenterImpl, val index: Int, val arrayOnlyPhotos: ArrayList<Medium>) : (String) -> Unit {
  override fun invoke(fileId: String) {
    // Pending files sit at the end of photos, so offset the upload index by them
    val indexInPhotos = impl.photos.size - impl.files.size + index
    impl.registrationRepository.setFileLikeMedia(SDSharedPrefs.getAccessToken(impl.context), fileId, indexInPhotos, UploadMediaPhotoLambda(this, indexInPhotos, fileId), UploadMediaErrorCallback(this))
  }
}
