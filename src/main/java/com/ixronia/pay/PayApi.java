/*
 * Sends pay-related requests to the backend and returns their results only through the caller's
 * RetrofitCallback. Every public method puts a request object into the business field of a
 * BusinessAo envelope. It then gets a PayService proxy and passes the resulting Observable, with
 * the callback, to RequestBuilder, whose execute() starts the call. The two Google checks and
 * queryConfig build their request object themselves from arguments, app config or the stored user;
 * the other methods send the caller's object unchanged. All PayService methods post to the same
 * path, so only their header annotations tell the backend calls apart.
 */
package com.ixronia.pay;

import com.dynamicload.framework.util.AppContext;
import com.ixronia.pay.requestAo.ConfigAo;
import com.ixronia.pay.requestAo.CreateOrderNewAo;
import com.ixronia.pay.requestAo.GoogleCheckAo;
import com.ixronia.pay.requestAo.OrderStatusAo;
import com.ixronia.pay.requestAo.PayProductAo;
import com.ixronia.pay.requestAo.PayWayAo;
import com.ixronia.pay.requestAo.UserInfoBankcardParamAo;
import com.ixronia.pay.response.Order;
import com.ixronia.pay.response.PayWayResponse;
import com.ixronia.pay.response.SelectPanInfoBean;
import com.quvideo.xiaoying.common.MD5;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.vivalab.vivalite.retrofit.RetrofitBaseService;
import com.vivalab.vivalite.retrofit.RetrofitServiceFactory;
import com.talnovex.milo.common.user.AppConfig;
import com.talnovex.milo.common.user.BusinessAo;
import com.talnovex.milo.common.user.UserBaseAo;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.service.pay.LiveProductItem;

import java.util.List;
import java.util.Map;

/**
 * pay的API
 */
public class PayApi extends RetrofitBaseService {

    /**
     * Every public method reaches PayService only through this, asking the factory for a proxy
     * once per request.
     */
    private static PayService getPayApi() {
        return RetrofitServiceFactory.create(PayService.class);
    }


    /**
     * 查询商品列表
     */
    public static void queryProducts(final PayProductAo ao, RetrofitCallback<List<LiveProductItem>> callback) {
        // The request goes inside the envelope's business field rather than as the bare object;
        // each method below repeats this wrapping.
        BusinessAo<PayProductAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        // build pairs the Observable with the callback, and nothing is sent until execute is
        // called; the product list arrives in the callback.
        RequestBuilder.build(getPayApi().queryProducts(businessAo), callback).execute();
    }

    /**
     * 校验google支付结果
     */
    public static void checkGooglePay(final String packageName, final String extra, final String productId, final String purchaseToken, RetrofitCallback<Object> callback) {
        GoogleCheckAo ao = new GoogleCheckAo();
        // A one-time purchase puts the product id and token into payProductId and receipt;
        // checkGoogleSubscribe puts the same values into subscriptionId and payToken instead.
        ao.payProductId = productId;
        ao.receipt = purchaseToken;
        ao.extra = extra;
        ao.packageName = packageName;
        // The sign is MD5.md5 of the app id, purchase token, product id, extra and the literal
        // "google-pay", joined in that order with no separator. Reordering them or changing the
        // suffix gives a different sign, and Java concatenation turns a null extra into the text
        // "null".
        ao.sign = MD5.md5(AppConfig.getAppId() + purchaseToken + productId + extra + "google-pay");

        BusinessAo<GoogleCheckAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        RequestBuilder.build(getPayApi().checkGooglePay(businessAo), callback).execute();

    }

    /**
     * 谷歌订阅凭证
     */
    public static void checkGoogleSubscribe(final String packageName, final String extra, final String productId, final String purchaseToken, RetrofitCallback<Object> callback) {
        GoogleCheckAo ao = new GoogleCheckAo();
        ao.subscriptionId = productId;
        ao.payToken = purchaseToken;
        ao.extra = extra;
        ao.packageName = packageName;
        // The same sign formula as checkGooglePay, including the "google-pay" suffix, so both
        // checks sign identical inputs identically.
        ao.sign = MD5.md5(AppConfig.getAppId() + purchaseToken + productId + extra + "google-pay");

        BusinessAo<GoogleCheckAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        RequestBuilder.build(getPayApi().checkGoogleSubscribe(businessAo), callback).execute();
    }


    /**
     * 查询审核开关配置
     */
    public static void queryConfig( RetrofitCallback<Map<String,Integer>> callback){
        BusinessAo<ConfigAo> businessAo=new BusinessAo<>();
        ConfigAo ao=new ConfigAo();
        // Reads the user id from the stored register bean, so a user must be registered first; a
        // null userInfo throws NullPointerException here.
        ao.userId = UserManager.getRegisterBean(AppContext.getContext()).userInfo.userId;
        businessAo.business=ao;
        // The envelope goes to queryAuditSwitch, and the callback receives a map from switch names
        // to integer values.
        RequestBuilder.build(getPayApi().queryAuditSwitch(businessAo), callback).execute();
    }


    /**
     * 创建订单
     */
    public static void createOrder(CreateOrderNewAo ao, RetrofitCallback<Order> callback) {
        BusinessAo<CreateOrderNewAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        // Order creation goes to the recharge call; the Order reaches the caller through the
        // callback.
        RequestBuilder.build(getPayApi().recharge(businessAo), callback).execute();
    }

    /**
     * 查询支付方式列表
     */
    public static void queryPayWays(PayWayAo ao, RetrofitCallback<List<PayWayResponse>> callback) {
        BusinessAo<PayWayAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        // The pay-way list comes from queryPayWay; an empty or null result is left for the caller
        // to handle.
        RequestBuilder.build(getPayApi().queryPayWay(businessAo), callback).execute();
    }


    /**
     * 修改或插入用户的银行卡信息
     */
    public static void insertUpdateBankcard(UserInfoBankcardParamAo ao, RetrofitCallback<Object> callback) {
        BusinessAo<UserInfoBankcardParamAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        // Inserting and updating share one call; the caller's object decides the bank card fields
        // sent.
        RequestBuilder.build(getPayApi().insertUpdateBankcard(businessAo), callback).execute();
    }

    /**
     * 查询用户的银行卡信息
     */
    public static void selectBankcard(UserInfoBankcardParamAo ao, RetrofitCallback<SelectPanInfoBean> callback) {
        BusinessAo<UserInfoBankcardParamAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        RequestBuilder.build(getPayApi().selectBankcard(businessAo), callback).execute();
    }

    /**
     * 查询支付渠道
     */
    public static void queryAppPayChannels(UserBaseAo ao, RetrofitCallback<List<PayWayResponse>> callback) {
        BusinessAo<UserBaseAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        // Returns the channel list that VipPayDialog.preloadPayWays caches.
        RequestBuilder.build(getPayApi().queryAppPayChannel(businessAo), callback).execute();
    }

    /**
     * 查询第三方订单当前的状态
     */
    public static void checkThirdOrderStatus(OrderStatusAo ao, RetrofitCallback<Object> callback) {
        BusinessAo<OrderStatusAo> businessAo = new BusinessAo<>();
        businessAo.business = ao;
        // Asks the server to check a third-party order's status itself; the reply is untyped
        // Object.
        RequestBuilder.build(getPayApi().checkThirdOrderStatus(businessAo), callback).execute();
    }
}
