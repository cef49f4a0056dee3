/*
 * The request body for requestLinkPrice: a token and the userId of the anchor whose price is
 * asked.
 */
package com.talnovex.milo.milo.network.data;

/**
 * Asks the price of a call with an anchor.
 */
public class LinkPriceAo {
    public String token;
    public String userId;
}
