/*
 * Request body that PayHelper.createOrder fills to have the backend create an order; the currency
 * is set there to a fixed value and payPrice from the product's price.
 */
package com.ixronia.pay.requestAo;

import com.talnovex.milo.common.user.BaseAo;

import java.math.BigDecimal;

/**
 * A new order: which product, paid how (payType 0 the store, 4 a web checkout on payChannel),
 * for whom, and where the purchase started.
 */
public class CreateOrderNewAo extends BaseAo {
    public String userId;
    public String configId;
    public int payType;
    public String payChannel;
    public String currency;
    public BigDecimal payPrice;
    public int isVip;
    public int from;
    public String anchorName;
}
