/*
 * Stand-in for the maker's in-app-purchase library (not served): told once a purchase ends.
 */
package com.quvideo.xiaoying.vivaiap.payment;

public interface PaymentCallback {
    void onPayResult(PayResult payResult);
}
