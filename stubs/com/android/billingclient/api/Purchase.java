/*
 * Stand-in for Google Play Billing (not served on Maven Central): a purchase the store made.
 */
package com.android.billingclient.api;

public class Purchase {
    private final String orderId;
    private final String sku;
    private final String purchaseToken;

    /**
     * Play Billing builds a Purchase from its JSON and a signature instead.
     */
    Purchase(String orderId, String sku, String purchaseToken) {
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    /** The app's order this purchase pays (the stand-in store keeps the app's id). */
    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
