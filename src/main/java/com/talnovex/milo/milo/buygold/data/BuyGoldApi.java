/*
 * Retrofit contract in which each call POSTs a BusinessAo body to the root path and returns an
 * RxJava Observable of a MiddleBaseDataWrapper.
 */
package com.talnovex.milo.milo.buygold.data;

import com.vivalab.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;
import com.talnovex.milo.common.user.BusinessAo;
import com.talnovex.service.pay.LiveProductItem;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The backend operation is chosen by the appId, method and module headers on each method, not by
 * the URL, since every call shares "/".
 */
public interface BuyGoldApi {
    /**
     * 商品配置查询
     */
    @Headers({"appId:v.ms.moneyConfig", "method:query4VcmServer", "module:vivalive-ms"})
    @POST("/")
    Observable<MiddleBaseDataWrapper<List<LiveProductItem>>> queryProducts(@Body BusinessAo<PayProductAo> businessAo);

    /**
     * 账户详情
     */
    @Headers({"appId:v.ac.getUserAccountDetail", "method:getUserAccountDetail", "module:vivalive-account"})
    @POST("/")
    Observable<MiddleBaseDataWrapper<AccountDetail>> queryAccountDetail(@Body BusinessAo<AccountAo> businessAo);

    /**
     * 关闭扣费接口
     */
    @Headers({"appId:v.acti.userCloseCharge", "method:userCloseCharge", "module:vivalive-activity"})
    @POST("/")
    Observable<MiddleBaseDataWrapper<Object>> closeRobotPayCharge(@Body BusinessAo<CloseRobotPayAo> businessAo);

    /**
     * 查看私信照片
     */
    @Headers({"appId:v.o.lookAnchorPrivateData", "method:lookAnchorPrivateData", "module:vivalive-order"})
    @POST("/")
    Observable<MiddleBaseDataWrapper<Map<String, Integer>>> lookPrivateData(@Body BusinessAo<SecretPicAO> ao);
}
