/*
 * Drives the conditions screen: a two-item radio group that chooses between verified-only and all
 * profiles, plus limits on how many conditions a user who is not pro may set. viewIsReady reads
 * the fragment's type argument to show or hide the group, then restores the selection from the
 * view's conditions. Picking verified-only in an unverified session calls requestGPS, and its
 * success starts the billing verify flow. A resolvable error returns through onActivityResult
 * under requestGPSDialogVerify, and an OK result there starts the same flow. isCanConditionsUpdate
 * writes the selected item into Conditions before back navigation passes them on.
 */
package com.telvotra.app.ui.preferences.conditions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender

import com.google.android.gms.common.api.ResolvableApiException
import com.telvotra.app.R
import com.telvotra.app.base.mvp.BaseContract
import com.telvotra.app.base.mvp.BaseMvpPresenter
import com.telvotra.app.domain.billing.BillingRepository
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.models.Conditions
import com.telvotra.app.models.countAndPrepareText
import com.telvotra.app.models.isHeightSelected
import com.telvotra.app.ui.common.DialogBox
import com.telvotra.app.ui.common.abilities.PresenterBillingAbility
import com.telvotra.app.ui.common.events.BillingPurchaseEvent
import com.telvotra.app.ui.common.views.custom_radio_buttons.CustomRadioItem

class ConditionsPresenterImpl(val context: Context,
                              val session: SDSession,
                              private val billingRepository: BillingRepository): BaseMvpPresenter<ConditionsContract.View>(context), ConditionsContract.Presenter{

    private val presenterBillingAbility = PresenterBillingAbility(context, billingRepository, session)

    /**
     * Type codes 111 and 222 identify the items; onSelectedRadio checks for 111 to gate the
     * verified-only choice.
     */
    private val radioItemVerifiedOnly = CustomRadioItem(getString(R.string.str_verified_profiles),
        false, 111)
    private val radioItemAllProfiles = CustomRadioItem(getString(R.string.str_unverified_and_verified_profiles),
        true, 222)
    private val radioItems = mutableListOf(radioItemVerifiedOnly, radioItemAllProfiles)

    /**
     * Request code given to startResolutionForResult and matched in onActivityResult.
     */
    internal val requestGPSDialogVerify = 9934


    override fun viewIsReady() {
        // Only 2000 shows the radio group; 1000, any other value and a missing argument (null) all
        // hide it.
        val type = view?.arguments?.getInt("com.telvotra.app.ui.preferences.conditions.ConditionsFragment.ARG_TYPE")
        when(type) {
            1000 -> {
                view?.hideProfiles()
            }

            2000 -> {
                view?.setVerifiedItems(radioItems)
                view?.showProfiles()

            }

            else -> {
                view?.hideProfiles()
            }
        }

        view?.getUserConditions()?.let {
            // Verified-only is restored only for pro users; a saved true for a non-pro user, or a
            // null flag, falls back to all profiles. If the view returns no conditions, nothing is
            // selected.
            if (it.verifiedOnly == true && session.user?.isPro == true) {
                view?.setRadioSelected(radioItemVerifiedOnly)

            } else {
                view?.setRadioSelected(radioItemAllProfiles)
            }
        }
    }

    override fun isVerifiedOnlySelected() {
        view?.setRadioSelected(radioItemVerifiedOnly)
    }

    override fun isVerifiedAndNotSelected() {
        view?.setRadioSelected(radioItemAllProfiles)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            requestGPSDialogVerify -> {
                if (resultCode == Activity.RESULT_OK)
                    view?.let {
                        billingRepository.startVerifyMeFlow(it as BaseContract.FragmentView, false)
                    }
            }
        }
    }

    override fun onSelectedRadio(itemRadio: CustomRadioItem) {
        itemRadio.also {
            // Gating applies only when switching to verified-only; clicking an already selected
            // item does nothing in either branch.
            if (!it.isSelected && it.type == 111) {
                    if (!session.isVerified) {
                        view?.activity?.let { activity ->
                            requestGPS(activity, {
                                    view?.let { vw ->
                                        billingRepository.startVerifyMeFlow(vw as BaseContract.FragmentView, false)
                                    }
                            }, { error ->
                                // Location settings can be fixed by the user; ask for it
                                if (error is ResolvableApiException) {
                                    try {
                                        // A SendIntentException is swallowed, so the selection
                                        // simply stays unchanged.
                                        error.startResolutionForResult(activity, requestGPSDialogVerify)
                                    } catch (sendEx: IntentSender.SendIntentException) {
                                    }
                                }
                            })
                        }
                    }
                    else {
                        // An already verified session selects verified-only with no location or
                        // billing step.
                        view?.setRadioSelected(it)
                    }
            } else {
                if (!it.isSelected)  {
                    view?.setRadioSelected(it)
                }
            }
        }
    }


    override fun onPurchaseEvent(event: BillingPurchaseEvent) {
        view?.let { presenterBillingAbility.handlePurchaseEvent(event, it, {
            view?.activity?.let {
                // Only this SKU sets a verified flag, on the user or, with no user, on the
                // session's friend-code flag. Every successful purchase still selects
                // verified-only and shows the done dialog.
                if (event.sku == "com.telvotra.app.non_consumable.verify1") {
                    val user = session.user
                    if (user != null) {
                        user.isVerified = true
                    } else {
                        session.isFriendCodeValid = true
                    }
                }
                view?.setRadioSelected(radioItemVerifiedOnly)
                DialogBox.showErrorDialog(it, context.getString(R.string.str_billing_done_title), context.getString(R.string.str_billing_done_body),
                    null, context.getString(R.string.str_ok), {}, {})
            }

        }, {}, {
            // Failure callback; the middle empty lambda ignores its case.
            view?.showError("Error 190", it)
        })
        }
    }

    override fun onClickBackOnConditions(conditions: Conditions) {
        // Larger mode permits exactly 3 conditions; only a count above 3 blocks leaving the
        // screen.
        if (isCanConditionsUpdate(conditions, true)) {
            view?.provideOnBack(conditions)
            view?.removeFromBackStack(ConditionsFragment.tag())
        }
    }

    override fun checkHeightAvailability(conditions: Conditions) {
        // Example: with a count of 3, no height chosen, no friend code and no pro, height is
        // disabled; at a count of 2 it is enabled.
        if (countAndPrepareText(conditions, context).count >= 3) {
            if (!isHeightSelected(conditions)  && !session.isFriendCodeValid && session.user?.isPro != true) {
                view?.setHeightEnabled(false)
                return
            }
        }

        view?.setHeightEnabled(true)
    }

    override fun isCanConditionsUpdate(conditions: Conditions, isLargerMode: Boolean): Boolean {
        // The selection is written into conditions even when the check below returns false.
        conditions.verifiedOnly = radioItemVerifiedOnly.isSelected == true
        // With no session user the result is false and no dialog is shown.
        return session.user?.let {
            val conditionResult = countAndPrepareText(conditions, context)
            // Example: a count of 3 is blocked when isLargerMode is false and allowed when true; a
            // count of 4 is blocked in both modes, unless a friend code or pro applies.
            if (((isLargerMode && conditionResult.count > 3) || (!isLargerMode && conditionResult.count >= 3)) &&
                !session.isFriendCodeValid && session.user?.isPro != true) {
                view?.activity?.let {
                    DialogBox.showErrorDialog(
                        it, getString(R.string.str_validation_error),
                        getString(R.string.str_conditions_pro_invalid),
                        null,
                        getString(R.string.str_ok),
                        {},
                        {}
                    )
                }
                return false
            }

            true
        } ?: false
    }
}
