/*
 * Handles restore-purchase claim responses: hides progress and logs each response's statuses, then
 * shows a result dialog chosen by the first response's subscription status. Both dialog callbacks
 * refresh the user through updateUser.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

import com.github.torindev.lgi_android.Lgi
import com.telvotra.app.R
import com.telvotra.app.models.responses.ClaimResponse
import com.telvotra.app.ui.common.DialogBox

internal class RestorePurchaseResultHandler(private val presenter: EditProfilePresenterImpl) : (List<ClaimResponse>) -> Unit {
    override fun invoke(listOfClaimResponses: List<ClaimResponse>) {
        presenter.view?.hideProgress()

        listOfClaimResponses.forEach {
            Lgi.p("status = ${it.status}; verificationStatus = ${it.verificationStatus}; subscriptionStatus = ${it.subscriptionStatus}")
        }
        // Skipped when the view or its activity is gone, so neither the dialog nor the user
        // refresh happens.
        presenter.view?.activity?.let {
            // Only the first response decides the outcome; an empty list throws
            // IndexOutOfBoundsException here.
            val subStatus = listOfClaimResponses[0].subscriptionStatus
            val verStatus = listOfClaimResponses[0].verificationStatus

            val message: String
            val errorMessage: String
            // Only "PROCESSED" gives the success texts; "ALREADY_PROCESSED_BY_OTHER" and every
            // other status show the same error texts.
            when (subStatus) {
                "PROCESSED" -> {
                    message = presenter.getString(R.string.str_restore_purchase_success)
                    errorMessage = presenter.getString(R.string.str_op_succ)
                }
                "ALREADY_PROCESSED_BY_OTHER" -> {
                    message = presenter.getString(R.string.str_restore_purchase_error)
                    errorMessage = presenter.getString(R.string.str_validation_error)
                }
                else -> {
                    message = presenter.getString(R.string.str_restore_purchase_error)
                    errorMessage = presenter.getString(R.string.str_validation_error)
                }
            }
            DialogBox.showErrorDialog(it, errorMessage, message, null, presenter.getString(R.string.str_ok),
                    { presenter.updateUser() },
                    { presenter.updateUser() })
        }
    }
}
