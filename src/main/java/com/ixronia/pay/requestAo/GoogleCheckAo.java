/*
 * Plain request body with public fields, filled in before a store purchase goes to the backend for
 * checking.
 */
package com.ixronia.pay.requestAo;

import com.talnovex.milo.common.user.BaseAo;

/**
 * A store purchase for the backend to verify: a product (payProductId) or a subscription
 * (subscriptionId), its token, the order it pays (extra), signed.
 */
public class GoogleCheckAo extends BaseAo {
    public String payProductId;
    public String receipt;
    public String subscriptionId;
    public String payToken;
    public String extra;
    public String packageName;
    public String sign;
}
