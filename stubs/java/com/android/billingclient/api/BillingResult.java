// Stand-in for BillingResult of Play Billing (com.android.billingclient:billing 2.x/3.x API; no registry here
// serves a version with that API, and billing services are not rebuilt): a response code and its debug
// message.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
