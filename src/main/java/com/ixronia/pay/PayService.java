package com.ixronia.pay;

import com.ixronia.pay.requestAo.CreateOrderNewAo;
import com.ixronia.pay.requestAo.GoogleCheckAo;
import com.ixronia.pay.requestAo.OrderStatusAo;
import com.ixronia.pay.requestAo.PayProductAo;
import com.ixronia.pay.requestAo.PayWayAo;
import com.ixronia.pay.response.Order;
import com.ixronia.pay.response.PayWayResponse;
import com.ixronia.pay.response.SelectPanInfoBean;
import com.vivalab.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;
import com.talnovex.milo.common.user.BusinessAo;
import com.talnovex.milo.common.user.UserBaseAo;
import com.talnovex.service.pay.LiveProductItem;

import io.reactivex.Observable;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 支付服务
 */
public interface PayService {

    /**
     * 查询预充值商品列表
     */

    @Headers({"appId:v.ms.moneyConfig", "method:query4VcmServer", "module:vivalive-ms"})
    @POST("/")
    Observable<MiddleBaseDataWrapper<List<LiveProductItem>>> queryProducts(@Body BusinessAo<PayProductAo> ao);

    /**
     * 校验google充值结果
     */
    @Headers({"appId:v.video.pay.payRemoteService.payCheckGoogle", "method:init", "module:vivalive-pay"})
    @POST("/")
    Observable<MiddleBaseDataWrapper<Object>> checkGooglePay(@Body BusinessAo<GoogleCheckAo> ao);

    /**
     * 校验google 订阅
     */
    @Headers({"appId:v.video.pay.payRemoteService.payCheckGoogleSubscribe", "method:init", "module:vivalive-pay"})
    @POST("/")
    Observable<MiddleBaseDataWrapper<Object>> checkGoogleSubscribe(@Body BusinessAo<GoogleCheckAo> ao);


    /**
     * 查询审核开关配置
     */
    @Headers({"appId:v.ms.auditSwitch", "method:versionAuditSwitch", "module:vivalive-ms"})
    @POST("/")
    Observable<MiddleBaseDataWrapper<Map<String,Integer>>> queryAuditSwitch(@Body BusinessAo ao);


    /**
     * 创建充值订单
     */

    @Headers({"appId:v.o.recharge", "method:recharge", "module:vivalive-order"})
    @POST("/")
    Observable<MiddleBaseDataWrapper<Order>> recharge(@Body BusinessAo<CreateOrderNewAo> ao);


    /**
     * 查询支付方式列表
     */
    @Headers({"appId:v.o.queryPayWay", "method:queryPayWay", "module:vivalive-order"})
    @POST("/")
    Observable<MiddleBaseDataWrapper<List<PayWayResponse>>> queryPayWay(@Body BusinessAo<PayWayAo> ao);

    /**
     * 修改或插入用户的银行卡信息
     */
    @Headers({"appId:v.u.insertUpdateBankcard", "method:insertUpdateBankcard", "module:user"})
    @POST("/")
    Observable<MiddleBaseDataWrapper<Object>> insertUpdateBankcard(@Body BusinessAo ao);

    /**
     * 查询用户的银行卡信息
     */
    @Headers({"appId:v.u.selectBankcard", "method:selectBankcard", "module:user"})
    @POST("/")
    Observable<MiddleBaseDataWrapper<SelectPanInfoBean>> selectBankcard(@Body BusinessAo ao);

    /**
     * 查询支付渠道
     */
    @Headers({"appId:v.o.queryAppPayChannel", "method:queryAppPayChannel", "module:vivalive-order"})
    @POST("/")
    Observable<MiddleBaseDataWrapper<List<PayWayResponse>>> queryAppPayChannel(@Body BusinessAo<UserBaseAo> ao);


    /**
     * 某次订单状态，通知服务端直接查询
     */
    @Headers({"appId:v.o.checkThirdOrderStatus", "method:checkThirdOrderStatus", "module:vivalive-order"})
    @POST("/")
    Observable<MiddleBaseDataWrapper<Object>> checkThirdOrderStatus(@Body BusinessAo<OrderStatusAo> ao);

}
