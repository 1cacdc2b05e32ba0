/*
 * Success callback that receives a string from an earlier step. It finds where the local path sits
 * in the presenter's photos, then asks the registration repository to attach that string as media
 * at that position. The access token is read from shared preferences, and completion and error
 * callbacks are passed along.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.models.UserModel

internal class UploadMediaHandler(
    val presenter: EditProfilePresenterImpl,
    val path: String,
    val uploadMapStatus: HashMap<*,*>,
    val user: UserModel
) : (String) -> Unit {
    override fun invoke(s: String) {

        val positionPhoto = presenter.getPositionInPhotos(path)

        presenter.registrationRepository.setFileLikeMedia(
            SDSharedPrefs.getAccessToken(presenter.context),
            s, positionPhoto,
            UploadMediaCompletion(presenter, uploadMapStatus as HashMap<String, Boolean>, path, user, s),
            UploadMediaErrorHandler(this)
        )
    }
}
