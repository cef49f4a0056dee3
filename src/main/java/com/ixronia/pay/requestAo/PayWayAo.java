/*
 * Request body naming the user and the product whose pay ways are listed.
 */
package com.ixronia.pay.requestAo;

import com.talnovex.milo.common.user.BaseAo;

/**
 * Asks the pay ways for a product.
 */
public class PayWayAo extends BaseAo {
    public String userId;
    public String configId;
}
