/*
 * Shows an error titled with the localized str_error string, with a fixed English body asking the
 * user to grant storage permission.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

import androidx.fragment.app.FragmentActivity
import com.telvotra.app.R

internal class StoragePermissionErrorAction(private val activity: FragmentActivity, private val presenter: EditProfilePresenterImpl) : () -> Unit {
    override fun invoke() {
        presenter.view?.showError(activity.getString(R.string.str_error), "Please, allow storage permission to get application access for device images.")
    }
}
