/*
 * Holds the VIP plans and diamond packages the backend lists, in two lists that each successful
 * query replaces, plus the store entries (SkuDetails) for their configIds, which queries only add
 * to. A query asks the backend through PayApi, then asks BillingClient for the entries of the
 * returned configIds, so getSkuDetails finds nothing for a kind until its query has succeeded. A
 * store purchase runs through launchPurchase: the store flow, then the backend's check of the
 * purchase token, then credited, which has SubscribeManager read the account again before the pay
 * events go out and the caller hears the result. All state lives in the one INSTANCE, and the
 * getters hand out the live lists, not copies.
 */
package com.ixronia.pay;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.dynamicload.framework.util.AppContext;
import com.ixronia.pay.requestAo.PayProductAo;
import com.quvideo.xiaoying.vivaiap.payment.PayResult;
import com.quvideo.xiaoying.vivaiap.payment.PaymentCallback;
import com.talnovex.service.data.EventBusBaseData;
import com.talnovex.service.pay.LiveProductItem;
import com.talnovex.service.pay.PayFinishEvent;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The products on sale and the store: the VIP plans and diamond packages the backend lists, the
 * store's entries for them, and store purchases, which the backend verifies before they count.
 */
public class BillingManager {
    private static final BillingManager INSTANCE = new BillingManager();
    private final List<LiveProductItem> membersProducts = new ArrayList<>();
    private final List<LiveProductItem> diamondsProducts = new ArrayList<>();
    /**
     * Store entries gathered over all queries of both kinds, at most one per sku; an entry stays
     * even after its product leaves the backend list, and getSkuDetails(boolean, String) checks
     * the product cache first, so such entries are not returned through it.
     */
    private final List<SkuDetails> skuDetailsList = new ArrayList<>();
    /**
     * False until PayServiceImp.getPaySwitch has had an answer.
     */
    private boolean payWayEnabled;

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    /** Whether the web pay ways are offered beside the store (the backend's pay switch). */
    public boolean isPayWayEnabled() {
        return payWayEnabled;
    }

    void setPayWayEnabled(boolean enabled) {
        payWayEnabled = enabled;
    }

    public List<LiveProductItem> getMembersProducts() {
        return membersProducts;
    }

    public List<LiveProductItem> getDiamondsProducts() {
        return diamondsProducts;
    }

    public List<SkuDetails> getSkuDetailsList() {
        return skuDetailsList;
    }

    public void queryMembersProducts(Context context, RetrofitCallback<List<LiveProductItem>> callback) {
        // Type 1 asks the VIP plans; a successful answer replaces membersProducts.
        query(1, membersProducts, callback);
    }

    public void queryDiamondsProducts(Context context, RetrofitCallback<List<LiveProductItem>> callback) {
        // Type 2 asks the diamond packages; a successful answer replaces diamondsProducts.
        query(2, diamondsProducts, callback);
    }

    private void query(int type, final List<LiveProductItem> cache, final RetrofitCallback<List<LiveProductItem>> callback) {
        PayProductAo ao = new PayProductAo();
        ao.type = type;
        PayApi.queryProducts(ao, new RetrofitCallback<List<LiveProductItem>>() {
            @Override
            public void onSuccess(List<LiveProductItem> items) {
                // Cleared first so the cache holds exactly the latest answer; a null answer leaves
                // it empty, while onError leaves the previous contents untouched.
                cache.clear();
                List<String> skus = new ArrayList<>();
                if (items != null) {
                    cache.addAll(items);
                    for (LiveProductItem item : items) {
                        skus.add(item.getConfigId());
                    }
                }
                // Asks the store for the configIds just received, used as skus, before the caller
                // is told; an entry is added only if its sku is not yet known, so a second query
                // returning the same two plans adds nothing.
                for (SkuDetails details : BillingClient.getInstance().querySkuDetails(skus)) {
                    if (getSkuDetails(details.getSku()) == null) {
                        skuDetailsList.add(details);
                    }
                }
                if (callback != null) {
                    // The caller gets the cache list itself, so a later query changes the list it
                    // holds.
                    callback.onSuccess(cache);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * Gives a store entry only when configId is in the chosen kind's cache: a diamond configId
     * asked with isMembers true gives null even when its entry is known.
     */
    public SkuDetails getSkuDetails(boolean isMembers, String configId) {
        List<LiveProductItem> products = isMembers ? membersProducts : diamondsProducts;
        for (LiveProductItem item : products) {
            if (item.getConfigId().equals(configId)) {
                return getSkuDetails(configId);
            }
        }
        return null;
    }

    /**
     * Linear search by sku; the first match wins, null if none.
     */
    private SkuDetails getSkuDetails(String sku) {
        for (SkuDetails details : skuDetailsList) {
            if (details.getSku().equals(sku)) {
                return details;
            }
        }
        return null;
    }

    /**
     * A purchase the backend credited: the saved user takes their new gold and VIP state, then
     * PayFinishEvent (and, for a VIP plan, closeVipActivity) is posted, then andThen runs.
     */
    void credited(final boolean isVip, final Runnable andThen) {
        // The events go out only after the saved user holds the new gold and VIP state, so a
        // receiver reading the saved user sees the new values; on a failed refresh no event is
        // posted, but andThen still runs, so the caller's flow always ends.
        SubscribeManager.refreshSubscription(new SubscribeCallback() {
            @Override
            public void onSuccess(Object o) {
                EventBus.getDefault().post(new PayFinishEvent());
                if (isVip) {
                    EventBusBaseData data = new EventBusBaseData();
                    data.KEY = EventBusBaseData.closeVipActivity;
                    EventBus.getDefault().post(data);
                }
                andThen.run();
            }

            @Override
            public void onError(Throwable e) {
                andThen.run();
            }
        });
    }

    /**
     * Buys in the store; a purchase made is verified by the backend, which credits it, and then
     * PayFinishEvent (and, for a VIP plan, closeVipActivity) is posted.
     */
    public void launchPurchase(final boolean isSubscription, final SkuDetails skuDetails, final String orderId, String userId,
                               final PaymentCallback callback, String oldConfigId, Integer subUpgradeStatus) {
        // The store answers with a code and the purchase; anything but OK ends with a failed
        // PayResult carrying the store's code, and the backend is never asked.
        BillingClient.getInstance().launchBillingFlow(skuDetails, orderId, (code, purchase) -> {
            if (code != BillingClient.OK) {
                callback.onPayResult(new PayResult(false, code, "store answered " + code));
                return;
            }
            RetrofitCallback<Object> verified = new RetrofitCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    // isSubscription doubles as the VIP flag, so closeVipActivity is posted only
                    // for subscriptions; the caller hears "paid" even when the refresh fails,
                    // since credited runs andThen on both paths.
                    credited(isSubscription, () -> callback.onPayResult(new PayResult(true, BillingClient.OK, "paid")));
                }

                @Override
                public void onError(int errorCode, String message) {
                    // A refused check passes on the backend's code and message; nothing is
                    // credited or posted.
                    callback.onPayResult(new PayResult(false, errorCode, message));
                }
            };
            String packageName = AppContext.getContext().getPackageName();
            // Subscriptions and one-off products go to different backend checks; both carry the
            // package name, the orderId given to the store flow, and the purchase's sku and token.
            if (isSubscription) {
                PayApi.checkGoogleSubscribe(packageName, orderId, purchase.getSku(), purchase.getPurchaseToken(), verified);
            } else {
                PayApi.checkGooglePay(packageName, orderId, purchase.getSku(), purchase.getPurchaseToken(), verified);
            }
        });
    }
}
