/*
 * Wraps the Play Billing client: it connects to the billing service, loads SKU details into
 * LocalCacheBillingClient, tracks owned purchases, launches purchase flows from UI dialogs and
 * claims purchase tokens with the server. Connection setup runs through startDataSourceConnections
 * and onBillingSetupFinished, then into queryPurchasesAsync, which feeds processPurchases; that
 * method records PURCHASED items in actualPurchases by SKU and then consumes or acknowledges them.
 * UI flows read SKU details from the cache, show a dialog and call launchBillingFlow, which stores
 * purchaseEvent so onPurchasesUpdated can match the result by SKU and post it on EventBus.
 * restorePurchase later sends the recorded purchases to the server one at a time. The instance
 * holds the shared mutable state, so flows see each other's results only through the same
 * repository.
 */
package com.telvotra.app.domain.billing

import android.app.Activity
import android.content.Context
import android.os.Handler
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.github.torindev.lgi_android.Lgi
import com.github.torindev.lgi_android.LgiUtils
import com.telvotra.app.R
import com.telvotra.app.app
import com.telvotra.app.base.constants.JavaConstants
import com.telvotra.app.base.mvp.BaseContract
import com.telvotra.app.base.mvp.RepoBase
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.models.dataBase.AugmentedSkuDetails
import com.telvotra.app.models.requests.AndroidClaim
import com.telvotra.app.models.responses.ClaimResponse
import com.telvotra.app.network.ServerAPI
import com.telvotra.app.ui.common.DialogBox
import com.telvotra.app.ui.common.dialogs.DialogWithMap
import com.telvotra.app.ui.common.dialogs.GetVerifiedDialogFragment
import com.telvotra.app.ui.common.dialogs.UpgradeProDialogFragment
import com.telvotra.app.ui.common.events.BillingEvent
import com.telvotra.app.ui.common.events.BillingPurchaseEvent
import com.telvotra.app.utils.LocationUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Acts as both the purchases listener and the connection state listener of the client it builds,
 * so billing callbacks arrive on the override methods below.
 */
class BillingRepository(
    val context: Context,
    private val localCache: LocalCacheBillingClient,
    private val serverAPI: ServerAPI,
    val session: SDSession
) : RepoBase(), PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Owned purchases keyed by SKU in insertion order. processPurchases keeps one PURCHASED entry
     * per SKU, queryPurchasesAsync empties the map before each refresh, and restorePurchase copies
     * its values for claiming.
     */
    var actualPurchases: MutableMap<String, Purchase> = LinkedHashMap()

    /**
     * Stores a non-null callback and then connects; passing null keeps any callback stored
     * earlier.
     */
    fun startDataSourceConnections(callback: OnBillingReady? = null) {
        Lgi.p("BillingRepository > startDataSourceConnections")
        if (callback != null) {
            this.onBillingReady = callback
        }
        instantiateAndConnectToPlayBillingService()
    }

    /**
     * Ends the connection but keeps the client object, so a later startDataSourceConnections skips
     * building and goes straight to connectToPlayBillingService.
     */
    fun endDataSourceConnections() {
        playStoreBillingClient?.endConnection()
        Lgi.p("BillingRepository > endDataSourceConnections")
    }

    /**
     * The client is built only once, with pending purchases enabled and this repository as
     * listener; later calls reuse it.
     */
    private fun instantiateAndConnectToPlayBillingService() {
        if (playStoreBillingClient == null) {
            playStoreBillingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(this).build()
        }
        connectToPlayBillingService()
    }

    /**
     * Handles the result of a purchase flow. On OK it acts only when launchBillingFlow has set
     * purchaseEvent: it processes the batch, and if a purchase carries the same SKU it marks the
     * event done with that token, tracks analytics, posts it and clears purchaseEvent. If no
     * purchase matches, purchaseEvent stays set. Any code other than disconnect, OK or
     * already-owned marks a pending event canceled and clears it.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        Lgi.p("BillingRepository > purchases.size = ${purchases?.size?.toString() ?: "null"}")
        purchases?.forEach {
            Lgi.p("BillingRepository > .. p.orderId = ${it.orderId}")
        }
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                connectToPlayBillingService()
            }
            BillingClient.BillingResponseCode.OK -> {

                // An OK result is ignored here when no purchaseEvent is pending, so the batch is
                // not processed on this path.
                purchaseEvent?.let { data ->
                    purchases?.let {
                        processPurchases(it.toSet())
                    }

                    // Example: after buying the undo swipe SKU, the batch holds that purchase, so
                    // its token is copied to the event and PURCHASE_STATUS_DONE (200) is set
                    // before posting.
                    purchases?.firstOrNull {
                        it.sku == data.sku
                    }?.let { purchase ->
                        data.purchaseStatus = PURCHASE_STATUS_DONE
                        data.purchaseToken = purchase.purchaseToken
                        Lgi.p("!!! e.purchaseToken = ${data.purchaseToken} !!!")

                        logByFB(data)

                        EventBus.getDefault().post(data)

                        context.app.trackMixpanel("Purchase Success", null)

                        val productData = JSONObject().apply {
                            this.put("Product Name", purchase.sku)
                        }

                        // The looked-up details are not read; the lookup only decides whether the
                        // paid event or the failure event is tracked.
                        getAppropriatePrice(purchase.sku, {
                            context.app.trackMixpanel("Purchase Paid", productData)
                        }, {
                            context.app.trackMixpanel("Purchase Paid Fail", productData)
                        })

                        Lgi.p("call queryPurchasesAsync #1")
                        // Refreshes actualPurchases after the purchase; this empties the map first
                        // and reprocesses everything the client reports as owned.
                        queryPurchasesAsync()
                        purchaseEvent = null
                    }
                }
            }
            // Already owned: posts BillingEvent(107) and refreshes purchases, leaving
            // purchaseEvent as it was.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Lgi.err(Exception("BillingRepository > ${billingResult.debugMessage}"))
                EventBus.getDefault().post(BillingEvent(107))

                context.app.trackMixpanel("Purchase Restore", null)

                Lgi.p("call queryPurchasesAsync #2")
                queryPurchasesAsync()
            }
            else -> {
                purchaseEvent?.let { data ->
                    data.purchaseStatus = PURCHASE_STATUS_CANCELED
                    EventBus.getDefault().post(data)
                    context.app.trackMixpanel("Purchase Error", null)
                }
                // Cleared even when already null, so a later OK result cannot be matched against
                // this failed attempt.
                purchaseEvent = null
                Lgi.err(Exception("BillingRepository > billingResult.responseCode = ${billingResult.responseCode} ...\n ${billingResult.debugMessage}"))
            }
        }
    }

    /**
     * Routes a SKU to its cache lookup. Example: the top spot SKU goes to getTopSpot, while a SKU
     * outside the four listed, such as the test SKU, always goes straight to onFail.
     */
    private fun getAppropriatePrice(sku: String, onSuccess: (AugmentedSkuDetails) -> Unit, onFail: (Throwable) -> Unit) {
        when (sku) {
            "com.telvotra.app.subscription.subscription1" -> getSeattleSubscription(onSuccess, onFail)
            "com.telvotra.app.non_consumable.verify1" -> getSeattleVerifyMe(onSuccess, onFail)
            "com.telvotra.app.consumable.undo_swipe1" -> getUndoSwipe(onSuccess, onFail)
            "com.telvotra.app.consumable.top_spot" -> getTopSpot(onSuccess, onFail)
            else -> onFail(Exception("Nope."))
        }
    }

    /**
     * Returns true only when a client exists and is not ready, after starting a connection whose
     * result arrives in onBillingSetupFinished. A ready client, or no client at all (null == false
     * is false), takes the else branch and refreshes purchases instead; with no client that
     * refresh finds nothing. The callers shown here ignore the result.
     */
    private fun connectToPlayBillingService(): Boolean {
        Lgi.p("BillingRepository > connectToPlayBillingService > playStoreBillingClient.isReady ? ${playStoreBillingClient?.isReady}")
        if (playStoreBillingClient?.isReady == false) {
            playStoreBillingClient?.startConnection(this)
            return true
        } else {
            Lgi.p("call queryPurchasesAsync #3")
            queryPurchasesAsync()
        }
        return false
    }

    /**
     * Reads purchaseHistoryItems, which only onBillingSetupFinished fills from SUBS history, so it
     * returns false until that callback has delivered records. A record counts when it is for the
     * subscription SKU, has a positive purchase time and a non-empty token.
     */
    fun isUsedTrial() : Boolean {
        purchaseHistoryItems.forEach {
            if(it.sku == "com.telvotra.app.subscription.subscription1" && it.purchaseTime > 0 && it.purchaseToken?.isNotEmpty() == true) return true
        }
        return false
    }

    /**
     * On OK it starts three requests (subscription history, plus INAPP and SUBS SKU details for
     * the local cache) and then refreshes purchases; nothing here waits for the asynchronous ones
     * to finish. Other response codes are only logged, with no retry.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Lgi.p("BillingRepository > billingResult.responseCode = ${billingResult.responseCode}")
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                Lgi.p("BillingRepository > onBillingSetupFinished successfully")
                playStoreBillingClient?.queryPurchaseHistoryAsync(
                    BillingClient.SkuType.SUBS,
                        object : PurchaseHistoryResponseListener {
                            override fun onPurchaseHistoryResponse(
                                result: BillingResult?,
                                list: MutableList<PurchaseHistoryRecord>?
                            ) {
                                Lgi.p("BillingRepository > !!!!1111 queryPurchaseHistoryAsync: ${result?.responseCode}, items = ${list?.size}")
                                // A null or empty history keeps the previous records instead of
                                // clearing them.
                                if(list?.size ?: 0 > 0) {
                                    purchaseHistoryItems.clear()
                                    list?.forEach {
                                        Lgi.p("BillingRepository > !!!!1111 purchaseHistory: $it")
                                        it?.also { purchaseHistoryRecord ->
                                            purchaseHistoryItems.add(purchaseHistoryRecord)
                                        }
                                    }
                                }
                            }
                        }
                )

                querySkuDetailsAsync(
                    BillingClient.SkuType.INAPP,
                    JavaConstants.Billing.INAPP_SKUS.toList()
                )
                querySkuDetailsAsync(
                    BillingClient.SkuType.SUBS,
                    JavaConstants.Billing.SUBS_SKUS.toList()
                )
                Lgi.p("call queryPurchasesAsync #4")
                queryPurchasesAsync()
            }
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {

                Lgi.err(Exception("BillingRepository > ${billingResult.debugMessage}"))
            }
            else -> {
                Lgi.err(Exception("BillingRepository > ${billingResult.debugMessage}"))
            }
        }
    }

    /**
     * Reconnects at once through connectToPlayBillingService; no delay or retry limit is applied
     * here.
     */
    override fun onBillingServiceDisconnected() {
        Lgi.p("BillingRepository > onBillingServiceDisconnected")
        connectToPlayBillingService()
    }

    /**
     * Reads purchases with the synchronous queryPurchases call for INAPP and, when supported,
     * SUBS, merges them in a HashSet and passes them to processPurchases. actualPurchases is
     * emptied first so entries no longer returned disappear; with no client both results are null
     * and an empty set is processed.
     */
    fun queryPurchasesAsync() {
        actualPurchases.clear()
        Lgi.p("BillingRepository > queryPurchasesAsync called")
        val purchasesResult = HashSet<Purchase>()
        var result = playStoreBillingClient?.queryPurchases(BillingClient.SkuType.INAPP)
        Lgi.p("BillingRepository > queryPurchasesAsync INAPP results: ${result?.purchasesList?.size}")
        result?.purchasesList?.let { purchasesResult.addAll(it) }
        // isSubscriptionSupported may itself start a reconnect when the service is disconnected,
        // and then SUBS purchases are skipped this round.
        if (isSubscriptionSupported()) {
            result = playStoreBillingClient?.queryPurchases(BillingClient.SkuType.SUBS)
            result?.purchasesList?.let { purchasesResult.addAll(it) }
            Lgi.p("BillingRepository > queryPurchasesAsync SUBS results: ${result?.purchasesList?.size}")
        }
        processPurchases(purchasesResult)
    }

    /**
     * Replaced by startDataSourceConnections only when a non-null callback is given.
     */
    var onBillingReady: OnBillingReady? = null
    private var playStoreBillingClient: BillingClient? = null

    /**
     * Set by launchBillingFlow to the SKU being bought and cleared by onPurchasesUpdated once
     * matched or failed; only one purchase is tracked at a time, so a new launch replaces it.
     */
    private var purchaseEvent: BillingPurchaseEvent? = null

    companion object {
        const val LOG_TAG = "BillingRepository"

        /**
         * Written into BillingPurchaseEvent.purchaseStatus before the event is posted.
         */
        const val PURCHASE_STATUS_CANCELED = 100
        const val PURCHASE_STATUS_DONE = 200
    }

    /**
     * Set for 1500 ms by startGetProFlow to drop repeated taps.
     */
    var doubleClickPrevent = false

    /**
     * A call within 1500 ms of the previous one returns at once. Handler() binds to the calling
     * thread's Looper, so this must run on a thread that has one, such as the main thread. If
     * location permission is granted the work continues in StartGetProFlowValidation; if denied an
     * error dialog is shown.
     */
    fun startGetProFlow(view: BaseContract.FragmentView, isFullScreen: Boolean) {
        if(doubleClickPrevent) return
        doubleClickPrevent = true

        Handler().postDelayed({ doubleClickPrevent = false }, 1500)

        Lgi.p(" !!!! START GET PRO FLOW !!!!")
        view.activity?.let {
            LocationUtils.checkCurrentLocationPermission(
                it,
                onPermissionGranted = StartGetProFlowValidation(
                    this,
                    view,
                    isFullScreen
                ),
                onPermissionDenied = {
                    view.activity?.let {
                        DialogBox.showErrorDialog(
                            it,
                            context.getString(R.string.str_validation_error),
                            context.getString(R.string.str_location_denied_error),
                            null,
                            context.getString(R.string.str_ok),
                            {},
                            {},
                            true
                        )
                    }
                }
            )
        }
    }

    /**
     * Same permission gate as startGetProFlow but without the repeat-tap guard; granting continues
     * in StartVerifyMeFlowValidation.
     */
    fun startVerifyMeFlow(view: BaseContract.FragmentView, isFullScreen: Boolean) {
        // check current user has location permission
        view.activity?.let {
            LocationUtils.checkCurrentLocationPermission(
                it,
                onPermissionGranted = StartVerifyMeFlowValidation(
                    this,
                    view,
                    isFullScreen
                ),
                onPermissionDenied = {
                    view.activity?.let {
                        DialogBox.showErrorDialog(
                            it,
                            context.getString(R.string.str_validation_error),
                            context.getString(R.string.str_location_denied_error),
                            null,
                            context.getString(R.string.str_ok),
                            {},
                            {},
                            true
                        )
                    }
                }
            )
        }
    }


    /**
     * Loads the subscription SKU from the cache and opens the upgrade dialog. It hides progress on
     * success but, unlike the other fetch methods, does not show it; failures go to
     * FetchGetProSkuErrorHandler.
     */
    internal fun fetchGetProSku(view: BaseContract.FragmentView, isFullScreen: Boolean, isUsedTrial: Boolean) {
        getSeattleSubscription(
            { askuSub: AugmentedSkuDetails ->
                view.hideProgress()
                showProDialog(view, askuSub, isFullScreen, isUsedTrial)
            },
            FetchGetProSkuErrorHandler(view)
        )
    }

    /**
     * The upgrade button checks connectivity with the repository Context at tap time, not when the
     * dialog opens, then launches billing for defaultSub with the current activity; dismissing
     * does nothing.
     */
    private fun showProDialog(
        view: BaseContract.FragmentView,
        defaultSub: AugmentedSkuDetails,
        isFullScreen: Boolean,
        isUsedTrial: Boolean
    ) {
        view.activity?.let {
            Lgi.p(" !!! SHOW PRO DIALOG !!!")
            UpgradeProDialogFragment.show(
                it.supportFragmentManager,
                isUsedTrial = isUsedTrial,
                isFullScreen = isFullScreen,
                onUpgrade = {
                    view.activity?.let { context ->
                        if (LgiUtils.isOnline(this.context)) {
                            launchBillingFlow(context, defaultSub)
                        } else {
                            view.showConnectionErrorDialog({})
                        }
                    }
                },
                onDismiss = {})
        }
    }

    /**
     * Starts only when an activity is attached; the test SKU is then offered through the verify
     * dialog.
     */
    fun startTestBillingFlow(view: BaseContract.FragmentView){
        if(view.activity != null) {
            fetchTestBilling(view)
        }
    }


    fun startUndoSwipeFlow(view: BaseContract.FragmentView, isFullScreen: Boolean) {
        fetchUndoSwipeSku(view, isFullScreen)
    }

    /**
     * Second step of the top spot purchase: takes the details obtained through startTopSpotPart1
     * and launches billing if online, otherwise shows the connection error dialog. Nothing happens
     * without an activity.
     */
    fun startTopSpotPart2(view: BaseContract.FragmentView, topSpotSku: AugmentedSkuDetails) {
        view.activity?.let {
            if (LgiUtils.isOnline(context)) launchBillingFlow(it, topSpotSku)
            else view.showConnectionErrorDialog()
        }
    }

    /**
     * First step: shows progress and looks up the top spot SKU; FetchTopSpotSkuSuccessHandler
     * receives the details along with onSuccess, so the caller decides when to call
     * startTopSpotPart2.
     */
    fun startTopSpotPart1(view: BaseContract.FragmentView, isFullScreen: Boolean, onSuccess: (AugmentedSkuDetails) -> Unit) {
        fetchTopSpotSku(view, isFullScreen, onSuccess)
    }

    /**
     * Shows the out-of-area dialog; its OK button hides progress and posts BillingEvent(101). If
     * show throws, the exception is dropped after hiding progress so the spinner does not stay up.
     */
    internal fun showDialogWithMap(view: BaseContract.FragmentView, isFullScreen: Boolean) {
        view.activity?.let { context ->
            try {
                DialogWithMap().show(
                    context,
                    context,
                    this.context.getString(R.string.let_s_try_this_later),
                    this.context.getString(R.string.it_looks_like_you_re_not_currently_in_the_seattle_area_try_verifying_your_profile_the_next_time_you_are_around_seattle_you_have_not_been_charged),
                    cancelBtnText = null,
                    okBtnText = this.context.getString(R.string.ok),
                    onCancel = {},
                    onOk = {
                        view.hideProgress()
                        EventBus.getDefault().post(BillingEvent(101))
                    },
                    locationIsFound = {},
                    isFullScreen = isFullScreen
                )
            } catch (e: Exception) {
                view.hideProgress()
            }
        }
    }

    /**
     * Progress stays visible until the cache lookup succeeds or FetchUndoSwipeSkuErrorHandler handles the
     * failure.
     */
    private fun fetchUndoSwipeSku(view: BaseContract.FragmentView, isFullScreen: Boolean) {
        view.showProgress(R.string.str_loading)
        getUndoSwipe(
            { asku: AugmentedSkuDetails ->
                view.hideProgress()
                showUndoSwipeFirstDialog(view, asku, isFullScreen)
            },
            FetchUndoSwipeSkuErrorHandler(view)
        )
    }

    /**
     * Unlike the other fetches, success goes to FetchTopSpotSkuSuccessHandler with the caller's
     * onSuccess rather than opening a dialog here.
     */
    private fun fetchTopSpotSku(view: BaseContract.FragmentView, isFullScreen: Boolean, onSuccess: (AugmentedSkuDetails) -> Unit) {
        view.showProgress(R.string.str_loading)
        getTopSpot(
            FetchTopSpotSkuSuccessHandler(view, onSuccess),
            FetchTopSpotSkuErrorHandler(view)
        )
    }

    /**
     * Progress is shown here; success hides it and opens the verify dialog, and failure goes to
     * FetchVerifyMeSkuErrorHandler.
     */
    internal fun fetchVerifyMeSku(view: BaseContract.FragmentView, isFullScreen: Boolean) {
        view.showProgress(R.string.str_loading)
        getSeattleVerifyMe(
            { asku: AugmentedSkuDetails ->
                view.hideProgress()
                showVerifyFirstDialog(view, asku, isFullScreen)
            },
            FetchVerifyMeSkuErrorHandler(view)
        )
    }

    /**
     * Looks up "android.test.purchased", the Play Billing static test product, and reuses the
     * verify dialog with isFullScreen fixed to false.
     */
    private fun fetchTestBilling(view: BaseContract.FragmentView) {
        view.showProgress(R.string.str_loading)
        getBillingTest(
                {
                    view.hideProgress()
                    showVerifyFirstDialog(view, it, false)
                },
                FetchTestBillingErrorHandler(view)
        )
    }

    /**
     * The price text falls back to "(error)" when the cached details have no price; cancel does
     * nothing and the confirm button launches billing only when online.
     */
    private fun showUndoSwipeFirstDialog(view: BaseContract.FragmentView, asku: AugmentedSkuDetails, isFullScreen: Boolean) {
        view.activity?.let {
            DialogBox.showErrorDialog(
                it,
                context.getString(R.string.str_undo_dialog_title2),
                context.getString(R.string.str_i_want_second_chance, asku.price ?: "(error)"),
                context.getString(R.string.cancel),
                context.getString(R.string.str_second_chance),
                {},
                {
                    view.activity?.let { context ->
                        if (LgiUtils.isOnline(this.context)) {
                            launchBillingFlow(context, asku)
                        } else {
                            view.showConnectionErrorDialog()
                        }
                    }
                },
                isFullScreen
            )
        }
    }

    /**
     * The upgrade button rechecks connectivity on tap and launches billing for asku; dismissing
     * does nothing.
     */
    private fun showVerifyFirstDialog(view: BaseContract.FragmentView, asku: AugmentedSkuDetails, isFullScreen: Boolean) {
        view.activity?.let {
            GetVerifiedDialogFragment.show(
                it.supportFragmentManager,
                onUpgrade = {
                    view.activity?.let { context ->
                        if (LgiUtils.isOnline(this.context)) {
                            launchBillingFlow(context, asku)
                        } else {
                            view.showConnectionErrorDialog({})
                        }
                    }
                },
                onDismiss = {}
            )
        }
    }

    /**
     * Each lookup helper reads one fixed SKU from LocalCacheBillingClient and passes onSuccess and
     * onFail through unchanged; the shown code fills that cache only in querySkuDetailsAsync.
     */
    private fun getSeattleSubscription(onSuccess: (AugmentedSkuDetails) -> Unit, onFail: (Throwable) -> Unit) {
        localCache.getItem("com.telvotra.app.subscription.subscription1", onSuccess, onFail)
    }

    /************************************************************************************************** Helpers ********/
    fun getSeattleVerifyMe(onSuccess: (AugmentedSkuDetails) -> Unit, onFail: (Throwable) -> Unit) {
        localCache.getItem("com.telvotra.app.non_consumable.verify1", onSuccess, onFail)
    }

    fun getUndoSwipe(onSuccess: (AugmentedSkuDetails) -> Unit, onFail: (Throwable) -> Unit) {
        localCache.getItem("com.telvotra.app.consumable.undo_swipe1", onSuccess, onFail)
    }

    fun getTopSpot(onSuccess: (AugmentedSkuDetails) -> Unit, onFail: (Throwable) -> Unit) {
        localCache.getItem("com.telvotra.app.consumable.top_spot", onSuccess, onFail)
    }

    fun getBillingTest(onSuccess: (AugmentedSkuDetails) -> Unit, onFail: (Throwable) -> Unit) {
        localCache.getItem("android.test.purchased", onSuccess, onFail)
    }

    /**
     * Work queue for restorePurchase; startRestorePurchaseFlow removes its head after each
     * successful claim.
     */
    private val actualPurchasesList: MutableList<Purchase> = mutableListOf()
    /**
     * Claim responses collected in order; this same list object is passed to onSuccess and cleared
     * by the next restorePurchase call.
     */
    private val restorePurchaseResults: MutableList<ClaimResponse> = mutableListOf()

    /**
     * Copies the values of actualPurchases into the queue and claims them in order. With no
     * recorded purchases onSuccess runs at once with an empty list. A second call while one is
     * running clears the shared lists beneath it.
     */
    fun restorePurchase(onSuccess: (List<ClaimResponse>) -> Unit, onFail: (Throwable) -> Unit) {
        actualPurchasesList.clear()
        restorePurchaseResults.clear()
        for (element in actualPurchases) {
            val key = element.key
            val value = element.value
            actualPurchasesList.add(value)
        }
        startRestorePurchaseFlow(
            onSuccess = onSuccess,
            onFail = {
                onFail(it)
            }
        )
    }

    /**
     * Claims one purchase per step. Example with purchases A, B and C: A is claimed, its response
     * appended and A removed, then the method recurses for B and C; once the queue is empty
     * onSuccess receives three responses. Only the success path continues the chain here, and a
     * failure is handed to RestorePurchaseErrorForwarder with the caller's onFail.
     */
    private fun startRestorePurchaseFlow(onSuccess: (List<ClaimResponse>) -> Unit, onFail: (Throwable) -> Unit) {
        if (actualPurchasesList.isNotEmpty()) {
            val purchase = actualPurchasesList[0]
            claimPurchaseInFlow(
                purchaseToken = purchase.purchaseToken,
                sku = purchase.sku,
                onSuccess = {
                    restorePurchaseResults.add(it)
                    actualPurchasesList.removeAt(0)
                    startRestorePurchaseFlow(onSuccess, onFail)
                },
                onFail = RestorePurchaseErrorForwarder(onFail)
            )
        } else {
            onSuccess(restorePurchaseResults)
        }
    }

    /**
     * Builds the claim request from the package name, token and SKU and sends it with the stored
     * access token. The request runs on the IO scheduler, results arrive on the main thread, and
     * the subscription is registered with addDisposable.
     */
    private fun claimPurchaseInFlow(purchaseToken: String, sku: String, onSuccess: (ClaimResponse) -> Unit, onFail: (Throwable) -> Unit) {
        val request = AndroidClaim().apply {
            this.packageName = "com.telvotra.app"
            this.purchaseToken = purchaseToken
            this.productId = sku
        }
        val disposable = serverAPI
                .androidClaim(SDSharedPrefs.getAccessToken(context), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        ClaimInFlowStatusConsumer<ClaimResponse>(onSuccess),
                        ClaimInFlowErrorConsumer<ClaimResponse>(onFail)
                )
        addDisposable(disposable)
    }

    /**
     * Sends the same request as claimPurchaseInFlow for a single purchase; ClaimStatusConsumer
     * receives both onSucceed and onError for the response, and errors from the call itself go to
     * ClaimErrorConsumer.
     */
    fun claimPurchase(purchaseToken: String, sku: String, onSucceed: () -> Unit, onError: (Throwable) -> Unit) {
        val request = AndroidClaim().apply {
            this.packageName = "com.telvotra.app"
            this.purchaseToken = purchaseToken
            this.productId = sku
        }
        val disposable = serverAPI
                .androidClaim(SDSharedPrefs.getAccessToken(context), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        ClaimStatusConsumer<ClaimResponse>(onSucceed, onError),
                        ClaimErrorConsumer<ClaimResponse>(onError)
                )

        addDisposable(disposable)
    }

    /**
     * Billing Flows
     */
    fun launchBillingFlow(activity: Activity, augmentedSkuDetails: AugmentedSkuDetails) {
        // Recorded before launching so onPurchasesUpdated can match the returned purchase by SKU;
        // a later launch replaces it even if this one has not returned.
        purchaseEvent = BillingPurchaseEvent(augmentedSkuDetails.sku)
        // Rebuilds SkuDetails from the JSON kept in the cache, because BillingFlowParams takes a
        // SkuDetails object.
        val skuDetails = SkuDetails(augmentedSkuDetails.originalJson)
        launchBillingFlow(activity, skuDetails)
    }

    /**
     * No purchaseEvent is set on this path, so onPurchasesUpdated does not post a result for a
     * flow started through this overload. getOldSku returns null, so no old SKU is passed. Nothing
     * happens if the client has not been built.
     */
    fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails) {
        val oldSku = getOldSku(skuDetails.sku)
        val flowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .setOldSku(oldSku)
            .build()
        playStoreBillingClient?.launchBillingFlow(activity, flowParams)
    }

    fun launchBillingFlowTest(activity: Activity, sku: String) {
        Lgi.p("BillingRepository > launchBillingFlowTest, sku = $sku")
        playStoreBillingClient?.launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setOldSku(sku).build())
    }

    private fun getOldSku(sku: String): String? {
        return null
    }

    /**
     * Only the verify and subscription SKUs produce an event; other SKUs are not tracked here.
     */
    private fun logByFB(event: BillingPurchaseEvent) {
        when (event.sku) {
            "com.telvotra.app.non_consumable.verify1" -> context.app.trackFB("Verification Account Purchase")
            "com.telvotra.app.subscription.subscription1" -> context.app.trackFB("Pro Account Purchase")
        }
    }

    private fun disburseConsumableEntitlements(purchase: Purchase) = CoroutineScope(Job() + Dispatchers.IO).launch {
    }

    internal fun disburseNonConsumableEntitlement(purchase: Purchase) {

    }

    private val purchaseHistoryItems = mutableListOf<PurchaseHistoryRecord>()

    /**
     * Runs on a new IO coroutine and returns its Job at once. Only PURCHASED items are recorded,
     * and only when their SKU is not already in actualPurchases; PENDING ones are logged and other
     * states ignored. Example: a batch with two PURCHASED items for the same SKU records only one
     * of them.
     */
    private fun processPurchases(newBatch: Set<Purchase>) = CoroutineScope(Job() + Dispatchers.IO).launch {

        Lgi.p("BillingRepository > processPurchases called")
        Lgi.p("BillingRepository > processPurchases newBatch content $newBatch")
        val validPurchases = HashSet<Purchase>(newBatch.size)
        for (purchase in newBatch) {
            when (purchase.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> {
                    if (!actualPurchases.containsKey(purchase.sku)) {
                        actualPurchases[purchase.sku] = purchase
                        validPurchases.add(purchase)
                    }
                }
                Purchase.PurchaseState.PENDING -> {
                    Lgi.p("BillingRepository > Received a pending purchase of SKU: ${purchase.sku}")
                }
            }
        }

        val consumables = ArrayList<Purchase>()
        val nonConsumables = ArrayList<Purchase>()
        // Splits by CONSUMABLE_SKUS membership; anything not listed, subscriptions included, goes
        // to acknowledgement. The loop reads the whole map rather than validPurchases, so
        // purchases recorded by earlier calls go through consume or acknowledge again.
        for (p in actualPurchases) {
            if (JavaConstants.Billing.CONSUMABLE_SKUS.contains(p.value.sku)) {
                consumables.add(p.value)
            } else {
                nonConsumables.add(p.value)
            }
        }

        handleConsumablePurchasesAsync(consumables)
        acknowledgeNonConsumablePurchasesAsync(nonConsumables)
    }

    /**
     * Sends one consume request per purchase; each listener captures its own purchase and on OK
     * starts disburseConsumableEntitlements for it, while failures are only logged. Without a
     * client nothing is sent.
     */
    private fun handleConsumablePurchasesAsync(consumables: List<Purchase>) {
        Lgi.p("BillingRepository > handleConsumablePurchasesAsync called")
        for (purchase in consumables) {
            Lgi.p("BillingRepository > handleConsumablePurchasesAsync foreach it is $purchase")

            val listener = ConsumeResponseListener { billingResult, purchaseToken ->
                Lgi.p("BillingRepository > billingResult.responseCode = ${billingResult.responseCode}, purchase.sku = ${purchase.sku}")
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        disburseConsumableEntitlements(purchase)
                    }
                    else -> {
                        Lgi.err(Exception("BillingRepository > ${billingResult.debugMessage}"))
                    }
                }
            }
            val consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()

            playStoreBillingClient?.consumeAsync(consumeParams, listener)
        }
    }

    /**
     * Receives every non-consumable in actualPurchases, subscriptions included; without a client
     * nothing is sent.
     */
    private fun acknowledgeNonConsumablePurchasesAsync(nonConsumables: List<Purchase>
    ) {
        for (purchase in nonConsumables) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
            // One acknowledge request per purchase, with the result handled by
            // AcknowledgeResponseListener.
            playStoreBillingClient?.acknowledgePurchase(
                    acknowledgePurchaseParams,
                    AcknowledgeResponseListener(purchase, this)
                )
        }
    }

    /**
     * Returns true only for an OK response. A disconnected service starts a reconnect and returns
     * false; with no client the code is null, which falls to the logging branch and also returns
     * false.
     */
    fun isSubscriptionSupported(): Boolean {
        val billingResult =
            playStoreBillingClient?.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        var succeeded = false
        when (billingResult?.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> connectToPlayBillingService()
            BillingClient.BillingResponseCode.OK -> succeeded = true
            else -> Lgi.p("BillingRepository > isSubscriptionSupported() error: ${billingResult?.debugMessage}")
        }
        return succeeded
    }

    /**
     * Queries Google Play Billing for the details of the given SKUs and stores them in the local cache.
     */
    private fun querySkuDetailsAsync(
        @BillingClient.SkuType skuType: String, skuList: List<String>
    ) {
        // Builds one request for all SKUs of a single type; the two calls in
        // onBillingSetupFinished cover INAPP and SUBS separately.
        val params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build()
        Lgi.p("BillingRepository > querySkuDetailsAsync for $skuType")
        playStoreBillingClient?.querySkuDetailsAsync(params) { result, skuDetailsList ->
            Lgi.p("BillingRepository > skuDetailsList = $skuDetailsList")
            when (result.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    // A null or empty list leaves the cache untouched; this check guarantees the
                    // list is non-null where !! is applied below.
                    if (skuDetailsList.orEmpty().isNotEmpty()) {
                        localCache.insertList(skuDetailsList!!)
                    }
                }
                else -> Lgi.err(Exception("BillingRepository > ${result.debugMessage}"))
            }
        }
    }
}
