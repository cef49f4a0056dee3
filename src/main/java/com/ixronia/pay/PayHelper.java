/*
 * Walks a purchase through its backend steps: isMembersType maps the product type to its kind,
 * getSkuDetails finds the store entry in BillingManager's caches, createOrder has the backend
 * create the order, and handleOrderResult opens the web checkout for it. createOrder leaves the
 * loading dialog up on success; it stays until the OrderCallback's work hides it, as
 * handleOrderResult does.
 */
package com.ixronia.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.SkuDetails;
import com.dynamicload.framework.util.AppContext;
import com.ixronia.pay.requestAo.CreateOrderNewAo;
import com.ixronia.pay.response.Order;
import com.quvideo.vivashow.library.commonutils.ToastUtils;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.common.widget.LoadingDialog;
import com.talnovex.service.pay.LiveProductItem;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.math.BigDecimal;

import checkout.web.CheckoutActivity;

/**
 * The steps of a purchase: the product's kind, its store entry, its order, and the web checkout.
 */
public class PayHelper {
    /** The request code of the web checkout; its result carries the "response" extra. */
    public static final int REQUEST_CHECKOUT = 999;

    public interface OrderCallback {
        void onOrderCreated(CreateOrderNewAo ao, Order order);
    }

    /** productType 1 is a VIP plan, anything else diamonds. */
    public static boolean isMembersType(int productType) {
        return productType == 1;
    }

    public static SkuDetails getSkuDetails(boolean isMembers, String configId) {
        return BillingManager.getInstance().getSkuDetails(isMembers, configId);
    }

    /** Has the backend create the order; a refusal ends the purchase with a toast. */
    public static void createOrder(Context context, SkuDetails skuDetails, String configId, int payType, LiveProductItem item,
                                   int from, String anchorName, int isVip, int sandbox, String payChannel, final OrderCallback callback) {
        final CreateOrderNewAo ao = new CreateOrderNewAo();
        // The user id comes from the saved register info, so a user must be saved before an order
        // can be made.
        ao.userId = UserManager.getRegisterBean(AppContext.getContext()).userInfo.userId;
        ao.configId = configId;
        ao.payType = payType;
        ao.payChannel = payChannel;
        // The currency is fixed here, and payPrice comes from the product item's price.
        ao.currency = "INR";
        ao.payPrice = new BigDecimal(item.getPrice());
        ao.isVip = isVip;
        ao.from = from;
        ao.anchorName = anchorName;
        PayApi.createOrder(ao, new RetrofitCallback<Order>() {
            @Override
            public void onSuccess(Order order) {
                // The callback also gets the request, so it knows the payType and payChannel the
                // order was made with.
                callback.onOrderCreated(ao, order);
            }

            @Override
            public void onError(int code, String message) {
                // On refusal the callback is never called, so the dialog is hidden here; no later
                // step would hide it.
                LoadingDialog.getInstance(context).hide();
                ToastUtils.show(R.string.str_purchase_fail);
            }
        });
    }

    /** Opens the web checkout of the order; its answer comes back to the activity. */
    public static void handleOrderResult(Context context, Order order) {
        LoadingDialog.getInstance(context).hide();
        // context must be an Activity, since it is cast to start the checkout for a result;
        // REQUEST_CHECKOUT lets that activity's onActivityResult tell this answer apart.
        Intent intent = new Intent(context, CheckoutActivity.class).putExtra(CheckoutActivity.EXTRA_ORDER_ID, order.orderId);
        ((Activity) context).startActivityForResult(intent, REQUEST_CHECKOUT);
    }
}
