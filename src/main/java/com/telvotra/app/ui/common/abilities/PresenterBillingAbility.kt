/*
 * Turns a billing purchase event into the matching presenter reaction, chosen by the product SKU
 * and the event's status code. With status 200 and a purchase token, the verification and
 * subscription SKUs are claimed through BillingRepository while a progress indicator is shown. On
 * success they update the session user's flags before onPurchaseClaimed runs. The two consumable
 * SKUs call onPurchaseClaimed straight away. Status 100 calls onCanceled, a missing token goes to
 * onError, and any other SKU or status is ignored without a callback.
 */
package com.telvotra.app.ui.common.abilities

import android.content.Context
import com.github.torindev.lgi_android.Lgi
import com.telvotra.app.R
import com.telvotra.app.base.mvp.BaseContract
import com.telvotra.app.domain.billing.BillingRepository
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.ui.common.events.BillingPurchaseEvent

class PresenterBillingAbility(private val context: Context,
                              private val billingRepository: BillingRepository,
                              private val session: SDSession
) {
    fun handlePurchaseEvent(e: BillingPurchaseEvent, view: BaseContract.MvpView,
                            onPurchaseClaimed: (() -> Unit) ? = null,
                            onCanceled: (() -> Unit) ? = null,
                            onError: ((Throwable) -> Unit) ? = null) {
        // Verification SKU: a successful claim sets only isVerified.
        if (e.sku == "com.telvotra.app.non_consumable.verify1") {
            when (e.purchaseStatus) {
                200 -> {
                    // Binding the token in the when subject lets the else branch use it as a
                    // non-null String.
                    when (val purchaseToken = e.purchaseToken) {
                            // A null token reports an error without showing progress. Since every
                            // callback is optional, passing none leaves the caller with no signal.
                            null -> onError?.invoke(Exception("Invalid purchase token"))
                            else -> {
                                    view.showProgress(context.getString(R.string.str_loading))
                                // Both result callbacks hide the progress shown just before, so
                                // the indicator is dismissed whether the claim succeeds or fails.
                                // A null session user skips the flag update, but onPurchaseClaimed
                                // still runs.
                                billingRepository.claimPurchase(purchaseToken, e.sku, onSucceed = {
                                    view.hideProgress()
                                    session.user?.isVerified = true
                                    onPurchaseClaimed?.invoke()
                                },onError = { err ->
                                    view.hideProgress()
                                    onError?.invoke(err)
                                    Lgi.p("Purchase NOT claimed!")
                                })
                            }
                    }
                }
                // Only codes 200 and 100 are handled, and any other status falls through silently.
                100 -> {
                    onCanceled?.invoke()
                }
            }
        } else if (e.sku == "com.telvotra.app.subscription.subscription1") {
            when (e.purchaseStatus) {
                200 -> {
                    when (val purchaseToken = e.purchaseToken) {
                            null -> onError?.invoke(Exception("Invalid purchase token"))
                            else -> {
                                    view.showProgress(context.getString(R.string.str_loading))
                                billingRepository.claimPurchase(purchaseToken, e.sku, onSucceed = {
                                    view.hideProgress()
                                    Lgi.p("Purchase claimed!! sku = ${e.sku}")
                                    session.user?.isPro = true
                                    session.user?.isVerified = true
                                    onPurchaseClaimed?.invoke()
                                },onError = { err ->
                                    view.hideProgress()
                                    onError?.invoke(err)
                                    Lgi.p("Purchase NOT claimed!")
                                })
                            }
                    }
                }
                100 -> {
                    onCanceled?.invoke()
                }
            }
        } else if (e.sku == "com.telvotra.app.consumable.undo_swipe1") {
            when (e.purchaseStatus) {
                200 -> {
                    when (e.purchaseToken) {
                        null -> onError?.invoke(Exception("Invalid purchase token"))
                        else -> {
                                onPurchaseClaimed?.invoke()
                        }
                    }
                }
                100 -> {
                    onCanceled?.invoke()
                }
            }
        } else if (e.sku == "com.telvotra.app.consumable.top_spot") {
            when (e.purchaseStatus) {
                200 -> {
                    when (e.purchaseToken) {
                        null -> onError?.invoke(Exception("Invalid purchase token"))
                        else -> {
                                onPurchaseClaimed?.invoke()
                        }
                    }
                }
                100 -> {
                    onCanceled?.invoke()
                }
            }
        }
    }
}
