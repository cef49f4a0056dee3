/*
 * Response item; PayWayAdapter shows its name and keeps isSelect on the tapped one.
 */
package com.ixronia.pay.response;

/**
 * A pay way the backend offers; isSelect marks the one chosen.
 */
public class PayWayResponse {
    public String payChannel;
    public String name;
    public boolean isSelect;
}
