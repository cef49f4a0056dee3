/*
 * Product query body whose boxed filters may stay null, while inherited productId and appKey are
 * cleared.
 */
package com.talnovex.milo.milo.buygold.data;

import com.talnovex.milo.common.user.BaseAo;

public class PayProductAo extends BaseAo {
    public Integer type;
    public Integer channel;
    public Long userPrimaryKey;
    public String configId;
    public Integer itemType;
    {
        productId = null;
        appKey = null;
    }
}
