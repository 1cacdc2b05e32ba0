/*
 * Runs after a photo is written to dstFile: it appends a photo Medium pointing at the file's
 * absolute path to the presenter's list, notifies the view of the insert and layout, then rechecks
 * the main label.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

import com.telvotra.app.models.MediaItemType
import com.telvotra.app.models.Medium
import com.telvotra.app.models.ResourceType
import java.io.File

internal class PhotoAddedAction(private val dstFile: File, private val presenter: EditProfilePresenterImpl) : () -> Unit {
    override fun invoke() {
        val photoModel = Medium()
        photoModel.url = dstFile.absolutePath
        photoModel.type = MediaItemType.ITEM
        photoModel.resourceType = ResourceType.PHOTO
        presenter.photos.add(photoModel)
        presenter.view?.notifyItemInserted()
        presenter.view?.notifyLayout()
        presenter.checkLabelMainVis()
    }
}
