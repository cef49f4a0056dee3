/*
 * Response to order creation; PayHelper.handleOrderResult opens the checkout by orderId.
 */
package com.ixronia.pay.response;

/**
 * An order the backend created: its id, the web checkout's address for web pay ways, and for a
 * VIP plan how it changes the current subscription.
 */
public class Order {
    public String orderId;
    public String payUrl;
    public Integer subUpGrade;
}
