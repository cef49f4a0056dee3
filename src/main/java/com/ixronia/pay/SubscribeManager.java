/*
 * Reads the user's account (gold, VIP status, subscribed product) from the backend, writes it into
 * the saved register info, and works out currentId, the configId of the VIP plan subscribed to.
 * currentId matches the account's productId against BillingManager's members cache, so it stays ""
 * until the VIP plans have loaded. Backend errors and a lost network both reach onError as an
 * IllegalStateException.
 */
package com.ixronia.pay;

import com.dynamicload.framework.util.AppContext;
import com.talnovex.milo.milo.buygold.data.AccountAo;
import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.milo.buygold.data.AccountDetail;
import com.talnovex.milo.milo.buygold.data.BuyGoldRequests;
import com.talnovex.service.pay.LiveProductItem;
import com.vidstatus.mobile.common.service.RetrofitCallback;

/**
 * The user's subscription and balance as the backend keeps them: read again after a purchase
 * into the saved user.
 */
public class SubscribeManager {
    private static String currentId = "";

    /** The VIP plan the user subscribes to, or "" for none. */
    public static String getCurrentId() {
        return currentId;
    }

    public static void syncSubscription(SubscribeCallback callback) {
        refreshSubscription(callback);
    }

    public static void refreshSubscription(final SubscribeCallback callback) {
        AccountAo ao = new AccountAo();
        ao.userId = UserManager.getRegisterBean(AppContext.getContext()).userInfo.userId;
        BuyGoldRequests.fetchAccountDetail(ao, new RetrofitCallback<AccountDetail>() {
            @Override
            public void onSuccess(AccountDetail detail) {
                // read again: the user may have been saved anew meanwhile
                RegisterBean bean = UserManager.getRegisterBean(AppContext.getContext());
                bean.userInfo.gold = detail.gold;
                bean.userInfo.vipStatus = detail.vipStatus;
                // Reset first, so an account without VIP, or with a product not in the cache, ends
                // with ""; if several plans match, the last one wins.
                currentId = "";
                for (LiveProductItem item : BillingManager.getInstance().getMembersProducts()) {
                    if (detail.vipStatus == 1 && item.getProductId() == detail.productId) {
                        currentId = item.getConfigId();
                    }
                }
                // Saved before the callback, so whatever it sets off reads the new values.
                UserManager.saveRegisterInfo(AppContext.getContext(), bean);
                callback.onSuccess(detail);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(new IllegalStateException(code + " " + message));
            }

            @Override
            public void onNoNetWork() {
                callback.onError(new IllegalStateException("no network"));
            }
        });
    }
}
