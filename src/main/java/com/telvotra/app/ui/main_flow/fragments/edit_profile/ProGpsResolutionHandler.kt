/*
 * When a Google Play services check fails with a resolvable error, starts its resolution dialog
 * with request code requestGPSDialogSub so the activity result can be matched; other errors and
 * failed launches are silently dropped.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

import android.content.IntentSender
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.api.ResolvableApiException

internal class ProGpsResolutionHandler(private val activity: FragmentActivity, private val presenter: EditProfilePresenterImpl) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (e is ResolvableApiException) {
            try {
                e.startResolutionForResult(activity, presenter.requestGPSDialogSub)
            } catch (sendEx: IntentSender.SendIntentException) {
                // Ignore the error.
            }
        }
    }
}
