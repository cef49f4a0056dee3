/*
 * Listener with connected, disconnected and purchase-result (flag plus string) notifications.
 */
package com.talnovex.milo.milo.buygold;

public interface BillingCallback {
    void onConnected();

    void onPurchaseResult(boolean success, String s);

    void onDisconnected();
}
