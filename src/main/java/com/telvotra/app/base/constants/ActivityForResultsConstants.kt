/*
 * Holds eight distinct integer request codes, numbered 1 through 8, so a returned code points to
 * exactly one request.
 */
package com.telvotra.app.base.constants

object ActivityForResultsConstants {
    const val PERMISSION_REQUEST_READ_EXTERNAL_STORAGE = 1
    const val TAKE_PICTURE_CAMERA_REQUEST = 2
    const val PICK_IMAGE_MULTIPLE = 3
    const val ADD_NEW_ITEM_ACTION = 4
    const val UPDATE_ITEM_ACTION = 5
    const val PICK_RESIDENTS = 6
    const val CONTACT_PICKER = 7
    const val CALL_REQUEST = 8
}
