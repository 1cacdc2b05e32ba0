/*
 * Mirrors ProGpsResolutionHandler but uses request code requestGPSDialogVerify, so the activity
 * can tell this resolution's result apart; errors that cannot be resolved and failed dialog
 * launches are ignored.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

import android.content.IntentSender
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.api.ResolvableApiException

internal class VerifyGpsResolutionHandler(private val activity: FragmentActivity, private val presenter: EditProfilePresenterImpl) : (Throwable) -> Unit {
    override fun invoke(exception: Throwable) {
        if (exception is ResolvableApiException) {
            try {
                exception.startResolutionForResult(activity, presenter.requestGPSDialogVerify)
            } catch (sendEx: IntentSender.SendIntentException) {
                // Ignore the error.
            }
        }
    }
}
