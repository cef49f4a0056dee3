/*
 * Static helpers that wrap a business object in a BusinessAo, build a BuyGoldApi service and pass
 * the resulting Observable with the caller's callback to RequestHelper.bind before executing it.
 */
package com.talnovex.milo.milo.buygold.data;

import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.vivalab.vivalite.retrofit.BaseRetrofitProxy;
import com.vivalab.vivalite.retrofit.RetrofitClient;
import com.talnovex.milo.common.user.BusinessAo;

import java.util.Map;

public class BuyGoldRequests extends BaseRetrofitProxy {
    /**
     * Called anew by every helper, so each request asks RetrofitClient for its own service
     * instance.
     */
    private static BuyGoldApi createService() {
        return RetrofitClient.createService(BuyGoldApi.class);
    }

    public static void fetchAccountDetail(AccountAo business, RetrofitCallback<AccountDetail> callback) {
        BusinessAo<AccountAo> ao = new BusinessAo<>();
        // The server reads the payload from the business field, so it must be set before the call
        // is built.
        ao.business = business;
        RequestHelper.bind(createService().queryAccountDetail(ao), callback).execute();
    }

    public static void fetchSecretPics(SecretPicAO business, RetrofitCallback<Map<String, Integer>> callback) {
        BusinessAo<SecretPicAO> ao = new BusinessAo<>();
        ao.business = business;
        RequestHelper.bind(createService().lookPrivateData(ao), callback).execute();
    }

    public static void closeRobotPay(CloseRobotPayAo business, RetrofitCallback<Object> callback) {
        BusinessAo<CloseRobotPayAo> ao = new BusinessAo<>();
        ao.business = business;
        RequestHelper.bind(createService().closeRobotPayCharge(ao), callback).execute();
    }
}
