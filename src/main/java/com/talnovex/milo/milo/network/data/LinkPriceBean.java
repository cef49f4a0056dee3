/*
 * The answer to requestLinkPrice: a single price, held as a long.
 */
package com.talnovex.milo.milo.network.data;

/**
 * The gold a call with the anchor costs.
 */
public class LinkPriceBean {
    public long price;
}
