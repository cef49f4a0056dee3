/*
 * Account query body whose inherited productId and appKey are always cleared.
 */
package com.talnovex.milo.milo.buygold.data;

import com.talnovex.milo.common.user.BaseAo;

public class AccountAo extends BaseAo {
    public String userId ;
    {
        productId = null;
        appKey = null;
    }
}
