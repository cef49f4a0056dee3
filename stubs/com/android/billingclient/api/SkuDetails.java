/*
 * Stand-in for Google Play Billing (not served on Maven Central): the store's description of one
 * product, read from its JSON. The stand-in store (com.ixronia.pay) answers every purchase unpaid.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String originalJson;
    private final JSONObject parsedJson;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.originalJson = jsonSkuDetails;
        this.parsedJson = new JSONObject(jsonSkuDetails);
    }

    /**
     * Play Billing's SkuDetails also offers price, type and title getters.
     */
    public String getSku() {
        return parsedJson.optString("productId");
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
