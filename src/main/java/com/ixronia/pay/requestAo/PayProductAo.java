/*
 * Request body that BillingManager's queries fill with 1 or 2.
 */
package com.ixronia.pay.requestAo;

import com.talnovex.milo.common.user.BaseAo;

/**
 * Asks the products of one type (1 VIP plans, 2 diamond packages).
 */
public class PayProductAo extends BaseAo {
    public Integer type;
}
