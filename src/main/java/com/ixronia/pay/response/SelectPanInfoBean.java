/*
 * Response item holding only a card number, pan.
 */
package com.ixronia.pay.response;

/**
 * A user's saved bank card.
 */
public class SelectPanInfoBean {
    public String pan;
}
