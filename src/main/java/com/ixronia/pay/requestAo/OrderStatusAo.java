/*
 * Request body that handlePayResponse fills with the checkout's orderId.
 */
package com.ixronia.pay.requestAo;

import com.talnovex.milo.common.user.BaseAo;

/**
 * Asks whether a web checkout paid the order.
 */
public class OrderStatusAo extends BaseAo {
    public String orderId;
}
