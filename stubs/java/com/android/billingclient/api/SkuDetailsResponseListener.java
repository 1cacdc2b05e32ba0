// Stand-in for SkuDetailsResponseListener of Play Billing (com.android.billingclient:billing 2.x/3.x API; no
// registry here serves a version with that API, and billing services are not rebuilt).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
