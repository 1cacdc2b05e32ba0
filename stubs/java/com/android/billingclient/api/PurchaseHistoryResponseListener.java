// Stand-in for PurchaseHistoryResponseListener of Play Billing (com.android.billingclient:billing 2.x/3.x API;
// no registry here serves a version with that API, and billing services are not rebuilt).
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList);
}
