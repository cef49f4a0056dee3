/*
 * Implements IPayService under a routing path, handing product lists to BillingManager and
 * purchases to VipPayDialog. init loads both product kinds once, while loadProducts may run again
 * at any time and replaces the caches. A web checkout's answer goes through handlePayResponse: a
 * PAID status is not enough by itself, the backend's order status is asked, and only then does
 * credited refresh the user and post the pay events.
 */
package com.ixronia.pay;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixronia.pay.requestAo.OrderStatusAo;
import com.quvideo.vivashow.library.commonutils.ToastUtils;
import com.talnovex.service.pay.IPayService;
import com.talnovex.service.pay.LiveProductItem;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;
import java.util.Map;

/**
 * Purchases: the products on sale (through BillingManager), the checkout popup for one, and the
 * web checkout's answer, which counts once the backend confirms the order paid.
 */
@Route(path = "/pay/PayServiceImp")
public class PayServiceImp implements IPayService {
    private boolean initialized;

    /** Once, however often it is called. */
    @Override
    public synchronized void init(Context context) {
        // With synchronized, the flag turns a second or concurrent call into a no-op.
        if (!initialized) {
            initialized = true;
            loadProducts();
        }
    }

    @Override
    public void syncPurchases() {
        // Both answers are ignored; on success the refresh still writes the new gold and VIP state
        // into the saved user.
        SubscribeManager.syncSubscription(new SubscribeCallback() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    @Override
    public void loadProducts() {
        // Null callbacks: the results land only in BillingManager's caches.
        BillingManager.getInstance().queryMembersProducts(null, null);
        BillingManager.getInstance().queryDiamondsProducts(null, null);
        VipPayDialog.preloadPayWays();
    }

    /** The backend's switches; "payWay" 1 offers the web pay ways. */
    @Override
    public void getPaySwitch(final RetrofitCallback<Map<String, Integer>> callback) {
        PayApi.queryConfig(new RetrofitCallback<Map<String, Integer>>() {
            @Override
            public void onSuccess(Map<String, Integer> map) {
                // Only an Integer 1 under payWay enables; a null map, a missing key or any other
                // value disables. The caller gets the map even when it is null.
                BillingManager.getInstance().setPayWayEnabled(map != null && Integer.valueOf(1).equals(map.get("payWay")));
                callback.onSuccess(map);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    @Override
    public List<LiveProductItem> getVipProducts() {
        return BillingManager.getInstance().getMembersProducts();
    }

    @Override
    public List<LiveProductItem> getLiveProducts() {
        return BillingManager.getInstance().getMembersProducts();
    }

    @Override
    public List<LiveProductItem> getDiamondProducts() {
        return BillingManager.getInstance().getDiamondsProducts();
    }

    @Override
    public List<LiveProductItem> getProductList() {
        return BillingManager.getInstance().getDiamondsProducts();
    }

    @Override
    public List<SkuDetails> getSkuDetailsList() {
        return BillingManager.getInstance().getSkuDetailsList();
    }

    @Override
    public void requestProductList(Context context, RetrofitCallback<List<LiveProductItem>> callback) {
        // Only diamonds are queried here; the callback gets the shared diamonds list.
        BillingManager.getInstance().queryDiamondsProducts(context, callback);
    }

    @Override
    public void purchase(Context context, LiveProductItem item, int from, String anchorId, String anchorName, String extra, int productType) {
        VipPayDialog dialog = new VipPayDialog(context, item, from, anchorId, anchorName, extra, productType);
        dialog.showProduct();
        dialog.show();
    }

    @Override
    public void startPay(Context context, LiveProductItem item, int from, String anchorId, String anchorName, String fromSource, int productType) {
        // fromSource is passed on as extra.
        purchase(context, item, from, anchorId, anchorName, fromSource, productType);
    }

    /** {"orderId", "status"}: a PAID order counts once the backend confirms it. */
    @Override
    public void handlePayResponse(String response) {
        // response must be a JSON object whose status and orderId are strings; any other status,
        // such as "FAILED", ends with the fail toast and no backend call.
        JsonObject answer = JsonParser.parseString(response).getAsJsonObject();
        if (!"PAID".equals(answer.get("status").getAsString())) {
            ToastUtils.show(R.string.str_purchase_fail);
            return;
        }
        OrderStatusAo ao = new OrderStatusAo();
        ao.orderId = answer.get("orderId").getAsString();
        PayApi.checkThirdOrderStatus(ao, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object order) {
                // The order arrives as a plain object; only a Map whose isVip is the Double 1
                // counts as a VIP plan, so an Integer 1 or the text "1" is read as not VIP.
                boolean isVip = order instanceof Map && Double.valueOf(1).equals(((Map<?, ?>) order).get("isVip"));
                // The success toast shows after the refresh, and also when the refresh fails,
                // since credited runs andThen on both paths.
                BillingManager.getInstance().credited(isVip, () -> ToastUtils.show(R.string.str_purchase_success));
            }

            @Override
            public void onError(int code, String message) {
                // A refused or failed check shows the fail toast; nothing is credited.
                ToastUtils.show(R.string.str_purchase_fail);
            }
        });
    }
}
