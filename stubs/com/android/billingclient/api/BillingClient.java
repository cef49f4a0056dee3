/*
 * Stand-in for Google Play Billing (not served on Maven Central): a store that knows every product
 * id it is asked about and answers every purchase unpaid (USER_CANCELED). Only a test's own call
 * to respondToNextPurchase makes the next purchase go through.
 */
package com.android.billingclient.api;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final int ERROR = 6;

    public interface PurchaseListener {
        /** purchase is null unless responseCode is OK. */
        void onPurchaseFinished(int responseCode, Purchase purchase);
    }

    private static final BillingClient INSTANCE = new BillingClient();
    private static int nextResponse = USER_CANCELED;

    public static BillingClient getInstance() {
        return INSTANCE;
    }

    /** For tests: how the store answers the next purchase; it then answers unpaid again. */
    public static void respondToNextPurchase(int responseCode) {
        nextResponse = responseCode;
    }

    public List<SkuDetails> querySkuDetails(List<String> skus) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : skus) {
            try {
                // Any id gets details that hold only productId, while Play Billing leaves unknown
                // products out.
                details.add(new SkuDetails(new JSONObject().put("productId", sku).toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return details;
    }

    public void launchBillingFlow(SkuDetails sku, String orderId, PurchaseListener listener) {
        // No purchase screen shows: the code is USER_CANCELED unless respondToNextPurchase set
        // another.
        final int code = sku == null ? ITEM_UNAVAILABLE : nextResponse;
        nextResponse = USER_CANCELED;
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchaseFinished(code,
                code == OK ? new Purchase(orderId, sku.getSku(), UUID.randomUUID().toString()) : null));
    }
}
