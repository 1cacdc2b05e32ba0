// Stand-in for BillingClient of Play Billing (com.android.billingclient:billing 2.x/3.x API; no registry here
// serves a version with that API, and billing services are not rebuilt). It plays the Play Store for one app:
// connecting always succeeds, every asked SKU is offered at $0.99, and a purchase flow answers USER_CANCELED,
// so nothing is paid and nothing is owned. Only test code may set PAID_IN_TESTS: then a flow buys the SKU
// (a Purchase with order id, token and JSON, answered OK; a SKU still owned answers ITEM_ALREADY_OWNED), and
// queryPurchases, the purchase history, consume and acknowledge follow what was bought. Answers come on the
// main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class BillingClient {
    /** Set only by test code: purchase flows are paid while it is true. */
    public static volatile boolean PAID_IN_TESTS = false;

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int DEVELOPER_ERROR = 5;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Bought and not consumed: {type, purchase json}. */
    private final List<String[]> owned = new ArrayList<>();
    /** Every purchase made: {type, purchase json}. */
    private final List<String[]> history = new ArrayList<>();
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Returns the builder and records nothing; in the real 2.x/3.x client, build() throws
         * IllegalArgumentException unless this was called, while this stub's build() checks only
         * the listener.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Marks the client ready at once, before the posted callback runs, and this class never calls
     * onBillingServiceDisconnected; the real client becomes ready only after it has connected to
     * the Play Store service.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service is not connected");
        }
        // Only SUBSCRIPTIONS is known here; the real client also accepts its other FeatureType
        // names, which this stub answers with DEVELOPER_ERROR.
        return FeatureType.SUBSCRIPTIONS.equals(feature)
                ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.DEVELOPER_ERROR, "Unknown feature " + feature);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            main.post(() -> responseListener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                details.add(new SkuDetails(new JSONObject()
                        .put("productId", sku)
                        .put("type", params.getSkuType())
                        .put("price", "$0.99")
                        .put("price_amount_micros", 990000L)
                        .put("price_currency_code", "USD")
                        .put("title", sku + " (" + context.getPackageName() + ")")
                        .put("description", sku)
                        .toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        // Only the SKU details are read: the old SKU set for a subscription change is ignored, and
        // the activity is not used to show a purchase screen, unlike the real client.
        SkuDetails skuDetails = params.getSkuDetails();
        if (skuDetails == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "SKU details are required to launch a flow");
        }
        if (!PAID_IN_TESTS) {
            main.post(() -> listener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED, "User canceled the purchase"), null));
            return result(BillingResponseCode.OK, "");
        }
        Purchase purchase;
        synchronized (owned) {
            if (find(skuDetails.getSku()) != null) {
                main.post(() -> listener.onPurchasesUpdated(
                        result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned"), null));
                return result(BillingResponseCode.OK, "");
            }
            purchase = buy(skuDetails);
        }
        main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""),
                Collections.singletonList(purchase)));
        return result(BillingResponseCode.OK, "");
    }

    /**
     * No connection check is made: the real client answers SERVICE_DISCONNECTED when it is not
     * ready, both here and for history, consume and acknowledge, which this stub serves
     * regardless.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        synchronized (owned) {
            for (String[] item : owned) {
                if (item[0].equals(skuType)) {
                    purchases.add(parse(item[1]));
                }
            }
        }
        return new Purchase.PurchasesResult(purchases);
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener responseListener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        synchronized (owned) {
            for (String[] item : history) {
                if (item[0].equals(skuType)) {
                    try {
                        records.add(new PurchaseHistoryRecord(item[1]));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        main.post(() -> responseListener.onPurchaseHistoryResponse(result(BillingResponseCode.OK, ""), records));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        BillingResult answer;
        synchronized (owned) {
            String[] item = findByToken(params.getPurchaseToken());
            if (item != null) {
                owned.remove(item);
            }
            answer = item != null ? result(BillingResponseCode.OK, "")
                    : result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned");
        }
        main.post(() -> responseListener.onConsumeResponse(answer, params.getPurchaseToken()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener responseListener) {
        BillingResult answer;
        synchronized (owned) {
            answer = findByToken(params.getPurchaseToken()) != null ? result(BillingResponseCode.OK, "")
                    : result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned");
        }
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(answer));
    }

    private Purchase buy(SkuDetails skuDetails) {
        long now = System.currentTimeMillis();
        String json;
        try {
            json = new JSONObject()
                    .put("orderId", "GPA.STAND-IN-" + (history.size() + 1))
                    .put("packageName", context.getPackageName())
                    .put("productId", skuDetails.getSku())
                    .put("purchaseTime", now)
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String[] item = {skuDetails.getType(), json};
        owned.add(item);
        history.add(item);
        return parse(json);
    }

    private String[] find(String sku) {
        for (String[] item : owned) {
            if (sku.equals(parse(item[1]).getSku())) {
                return item;
            }
        }
        return null;
    }

    private String[] findByToken(String token) {
        for (String[] item : owned) {
            if (parse(item[1]).getPurchaseToken().equals(token)) {
                return item;
            }
        }
        return null;
    }

    private static Purchase parse(String json) {
        try {
            return new Purchase(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service is not connected");
    }

    private static BillingResult result(int code, String debugMessage) {
        return new BillingResult(code, debugMessage);
    }
}
