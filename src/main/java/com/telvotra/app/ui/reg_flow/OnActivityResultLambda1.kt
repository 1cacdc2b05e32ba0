/*
 * Wraps the picked file as a photo medium, appends it to the presenter's photo list, then
 * refreshes the photos view and rechecks the main label.
 */
package com.telvotra.app.ui.reg_flow

import com.telvotra.app.models.MediaItemType
import com.telvotra.app.models.Medium
import com.telvotra.app.models.ResourceType
import java.io.File

internal class OnActivityResultLambda1(private val dstFile: File, private val impl: RegFlowPresenterImpl) : () -> Unit {
  override fun invoke() {
    val medium = Medium()
    medium.url = dstFile.absolutePath
    medium.type = MediaItemType.ITEM
    medium.resourceType = ResourceType.PHOTO

    // Added at the end of the list before the view is notified, so the view sees the new item.
    impl.photos.add(medium)
    impl.myPhotosView?.notifyItemInserted()
    impl.myPhotosView?.notifyLayout()
    impl.checkLabelMainVisOnMyPhotos()
  }
}
