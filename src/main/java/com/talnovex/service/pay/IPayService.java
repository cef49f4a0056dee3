/*
 * Purchase service interface that other modules obtain through ARouter, since it extends
 * IProvider. The list getters return their lists directly. requestProductList and getPaySwitch
 * return nothing and pass their answers to a RetrofitCallback instead. purchase and startPay take
 * the same arguments: a LiveProductItem, a source, the anchor and the productType.
 * handlePayResponse receives the result that a checkout page sends back.
 */
package com.talnovex.service.pay;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.android.billingclient.api.SkuDetails;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;
import java.util.Map;

/**
 * ARouter provider for purchases: the products on sale, the checkout and the store's answers.
 * productType 1 is a VIP plan, 2 a diamond package.
 */
public interface IPayService extends IProvider {

    void syncPurchases();

    void loadProducts();

    void getPaySwitch(RetrofitCallback<Map<String, Integer>> callback);

    List<LiveProductItem> getVipProducts();

    List<LiveProductItem> getDiamondProducts();

    List<LiveProductItem> getProductList();

    List<LiveProductItem> getLiveProducts();

    List<SkuDetails> getSkuDetailsList();

    void requestProductList(Context context, RetrofitCallback<List<LiveProductItem>> callback);

    void purchase(Context context, LiveProductItem item, int from, String anchorId, String anchorName, String extra, int productType);

    void startPay(Context context, LiveProductItem item, int from, String anchorId, String anchorName, String fromSource, int productType);

    /** The "response" extra of the checkout page's result (request code 999). */
    void handlePayResponse(String response);
}
