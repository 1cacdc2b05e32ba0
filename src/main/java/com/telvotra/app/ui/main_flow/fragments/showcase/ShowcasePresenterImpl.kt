/*
 * Runs a step-by-step tutorial overlay. A tap-driven counter picks which gesture hint the view
 * shows and which title and description pair fills one of two alternating text slots. The counter
 * starts at 0, becomes 1 after a delayed first frame, and each showcase tap moves it on until the
 * last step hands off to onClickSkip. onClickSkip records the showcase as seen and opens
 * MainFragment. Step 5 may offer a trial purchase that first goes through requestGPS, and purchase
 * or billing events also end the showcase through onClickSkip.
 */
package com.telvotra.app.ui.main_flow.fragments.showcase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender

import com.google.android.gms.common.api.ResolvableApiException
import com.telvotra.app.R
import com.telvotra.app.base.mvp.BaseMvpPresenter
import com.telvotra.app.domain.billing.BillingRepository
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.ui.common.abilities.PresenterBillingAbility
import com.telvotra.app.ui.common.events.BillingEvent
import com.telvotra.app.ui.common.events.BillingPurchaseEvent
import com.telvotra.app.ui.main_flow.fragments.main_fragment.MainFragment

class ShowcasePresenterImpl(
    private val context: Context,
    private val session: SDSession,
    private val billingRepository: BillingRepository
) :
    BaseMvpPresenter<ShowcaseContract.View>(context), ShowcaseContract.Presenter {

    private val presenterBillingAbility = PresenterBillingAbility(context, billingRepository, session)

    /**
     * Tutorial step: 0 means not started and taps are ignored, 1 to 6 are active steps, and -1
     * marks the finish so later taps do nothing.
     */
    private var level = 0
    /**
     * Request code passed to startResolutionForResult and matched again in onActivityResult.
     */
    val requestGPSDialogSub = 9092

    override fun viewIsReady() {
        // Shows step 0 after 500 ms and leaves level at 1, so the first tap runs the level 1
        // branch.
        postDelayed(500L) {
            view?.showRightTap()
            setTextByLevel(true, level)
            view?.showTextOne()
            level += 1
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful resolution with this request code retries the purchase; a cancelled
        // dialog does nothing.
        if (requestCode == requestGPSDialogSub && resultCode == Activity.RESULT_OK) {
            onClickBuyTrial()
        }
    }

    override fun onClickBuyTrial() {
        view?.activity?.let { activity ->
            requestGPS(activity, {
                view?.let { billingRepository.startGetProFlow(it, true) }
            }) { e: Throwable ->
                if (e is ResolvableApiException) {
                    try {
                        e.startResolutionForResult(activity, requestGPSDialogSub)
                    } catch (sendEx: IntentSender.SendIntentException) {

                    }
                }
            }
        }
    }

    override fun onClickShowcase() {
        if (level == 0)
            return

        // Even levels fill slot one and odd levels fill slot two, so the two texts alternate; e.g.
        // level 2 calls setTextByLevel(true, 2), shows text one and hides text two.
        when (level) {
            1 -> {
                view?.hideRightTap()
                view?.showLeftTap()
                setTextByLevel(false, level)
                view?.hideTextOne()
                view?.showTextTwo()
                level += 1
            }
            2 -> {
                view?.hideLeftTap()
                view?.showSwipeRight()
                setTextByLevel(true, level)
                view?.hideTextTwo()
                view?.showTextOne()
                level += 1
            }
            3 -> {
                view?.hideSwipeRight()
                view?.showSwipeLeft()
                setTextByLevel(false, level)
                view?.hideTextOne()
                view?.showTextTwo()
                level += 1
            }
            4 -> {
                view?.hideSwipeLeft()
                view?.showTapMenu()
                setTextByLevel(true, level)
                view?.hideTextTwo()
                view?.showTextOne()
                level += 1
            }
            // If either the session user or the billing repository reports a used trial, this step
            // skips out after 500 ms instead of advancing to 6.
            5 -> {
                // Offer the trial only when it hasn't been used yet
                if (session.user?.isUsedTrial != true && !billingRepository.isUsedTrial()) {
                    view?.hideTapMenu()
                    setTextByLevel(false, level)
                    view?.hideTextOne()
                    view?.showTextTwo()
                    view?.showProTrialClickableText()
                    level += 1
                } else
                    postDelayed(500L) { onClickSkip() }
            }
            else -> if (level > 5) {
                // Setting -1 before the delayed skip makes taps during the 500 ms wait reach the
                // else branch but fail level > 5, so onClickSkip is scheduled only once from here.
                level = -1
                view?.hideTextTwo()
                view?.hideTapSkip()
                postDelayed(500L) { onClickSkip() }
            }
        }
    }

    /**
     * Both success callbacks leave the showcase after 500 ms; on error, the message's action also
     * skips.
     */
    override fun onPurchaseEvent(event: BillingPurchaseEvent) {
        view?.let {
            presenterBillingAbility.handlePurchaseEvent(event, it, {
                postDelayed(500L) { onClickSkip() }
            }, {
                postDelayed(500L) { onClickSkip() }
            }) { err: Throwable ->
                view?.showError("Error 211", err) { onClickSkip() }
            }
        }
    }

    override fun onBillingEvent(event: BillingEvent) {
        // Code 102 ends the showcase; every other code is ignored.
        if (event.code == 102) {
            onClickSkip()
        }
    }

    override fun onClickSkip() {
        // The showcase is disabled only when the user id argument is present, but the switch to
        // MainFragment happens either way.
        view?.arguments?.getString("com.telvotra.app.ui.main_flow.fragments.showcase.ShowcaseFragment.ARG_USER_ID")?.let {
            SDSharedPrefs.disableShowcase(context, it)
        }

        view?.mainView?.replaceFragment(MainFragment.newInstance(), MainFragment.tag())
    }

    /**
     * Uses level as the index into both the titles and descriptions arrays, so each needs an entry
     * for every level from 0 to 5 that reaches here.
     */
    private fun setTextByLevel(isFirst: Boolean, level: Int) {
        if (isFirst) {
            view?.setTextOne(
                context.resources.getStringArray(R.array.str_array_showcase_titles)[level],
                context.resources.getStringArray(R.array.str_array_showcase_descrs)[level]
            )
        } else {
            view?.setTextTwo(
                context.resources.getStringArray(R.array.str_array_showcase_titles)[level],
                context.resources.getStringArray(R.array.str_array_showcase_descrs)[level]
            )
        }
    }
}
