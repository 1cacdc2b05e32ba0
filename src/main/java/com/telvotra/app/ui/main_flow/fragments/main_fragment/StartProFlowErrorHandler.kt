/*
 * Handles errors from starting the pro flow. A ResolvableApiException launches its resolution on
 * the activity, using the presenter's requestGPSDialogSub as the request code. Any other throwable
 * is dropped without action.
 */
package com.telvotra.app.ui.main_flow.fragments.main_fragment

import androidx.fragment.app.FragmentActivity

import com.google.android.gms.common.api.ResolvableApiException

import android.content.IntentSender

internal class StartProFlowErrorHandler(
    private val activity: FragmentActivity,
    private val presenter: MainFragmentPresenterImpl
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        if (e is ResolvableApiException) {
            try {
                e.startResolutionForResult(activity, presenter.requestGPSDialogSub)
            } catch (e: IntentSender.SendIntentException) {
                //ignore
            }
        }
    }
}
