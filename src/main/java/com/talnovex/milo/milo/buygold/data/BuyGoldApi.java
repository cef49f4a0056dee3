package com.talnovex.milo.milo.buygold.data;

import com.vivalab.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;
import com.talnovex.milo.common.user.BusinessAo;
import com.talnovex.service.pay.LiveProductItem;

import io.reactivex.i;

import java.util.List;
import java.util.Map;

import retrofit2.b.k;
import retrofit2.b.o;

/**
 * All four endpoints share the path "/". Only the appId, method and module strings tell them
 * apart. Each response is wrapped in MiddleBaseDataWrapper, and lookPrivateData yields a Map of
 * String to Integer.
 */
public interface BuyGoldApi {
    /**
     * 商品配置查询
     */
    @k({"appId:v.ms.moneyConfig", "method:query4VcmServer", "module:vivalive-ms"})
    @o("/")
    i<MiddleBaseDataWrapper<List<LiveProductItem>>> queryProducts(@retrofit2.b.a BusinessAo<PayProductAo> businessAo);

    /**
     * 账户详情
     */
    @k({"appId:v.ac.getUserAccountDetail", "method:getUserAccountDetail", "module:vivalive-account"})
    @o("/")
    i<MiddleBaseDataWrapper<AccountDetail>> queryAccountDetail(@retrofit2.b.a BusinessAo<AccountAo> businessAo);

    /**
     * 关闭扣费接口
     */
    @k({"appId:v.acti.userCloseCharge", "method:userCloseCharge", "module:vivalive-activity"})
    @o("/")
    i<MiddleBaseDataWrapper<Object>> closeRobotPayCharge(@retrofit2.b.a BusinessAo<CloseRobotPayAo> businessAo);

    /**
     * 查看私信照片
     */
    @k({"appId:v.o.lookAnchorPrivateData", "method:lookAnchorPrivateData", "module:vivalive-order"})
    @o("/")
    i<MiddleBaseDataWrapper<Map<String, Integer>>> lookPrivateData(@retrofit2.b.a BusinessAo<SecretPicAO> ao);
}
