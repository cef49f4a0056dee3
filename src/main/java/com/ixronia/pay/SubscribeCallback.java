/*
 * Receives refreshSubscription's outcome: the AccountDetail, or the error wrapped as a Throwable.
 */
package com.ixronia.pay;

/**
 * Told when the user's subscription state has been read again.
 */
public interface SubscribeCallback {
    void onSuccess(Object o);

    void onError(Throwable e);
}
