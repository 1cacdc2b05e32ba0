/*
 * Runs as each media upload finishes: binds any returned file id to the photo at path and marks
 * path done in the shared map. After the last upload, it hides progress and saves either the photo
 * order or the user info.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

import com.telvotra.app.models.UserModel

internal class UploadMediaCompletion(private val presenter: EditProfilePresenterImpl, private val uploadMapStatus: MutableMap<String, Boolean>, private val path: String, private val user: UserModel?, private val fileId: String?) : () -> Unit {
    override fun invoke() {
        fileId?.let { presenter.bindIdToNewPhoto(it, path) }
        uploadMapStatus[path] = true
        var allSuccess = true
        // With entries a=true and b=false, nothing happens until b's completion sets b to true.
        for ((key, value) in uploadMapStatus) {
            if (!value) {
                allSuccess = false
                break
            }
        }
        if (allSuccess) {
            presenter.view?.hideProgress()
            // A null view counts as an unchanged order, so the user info is saved.
            if (true == presenter.view?.isOrderPhotosWasChanged) {
                presenter.changePhotosOrder(user)
            } else {
                presenter.updateUserInfo(user)
            }
        }
    }
}
