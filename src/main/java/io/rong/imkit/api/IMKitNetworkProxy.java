/*
 * Sends the read report for a robot anchor's message. userReadAngleMessage wraps the
 * RobotMessageBean as the business field of a BusinessAo and builds a Retrofit client for
 * IMKitService. It then passes the resulting Observable and the caller's callback to
 * RetrofitBaseService and calls execute.
 */
package io.rong.imkit.api;

import com.talnovex.milo.common.user.BusinessAo;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.vivalab.vivalite.retrofit.RetrofitBaseService;
import com.vivalab.vivalite.retrofit.RetrofitServiceFactory;
import com.vivalab.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.Observable;
import io.rong.imkit.bean.RobotMessageBean;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The IM's requests to the backend.
 */
public class IMKitNetworkProxy {

    interface IMKitService {
        /**
         * The path is always "/", so these headers are what sets this call apart from others
         * posted to the same path.
         */
        @Headers({"appId:v.im.userReadAngleMessage", "method:userReadAngleMessage", "module:vivalive-im"})
        @POST("/")
        Observable<MiddleBaseDataWrapper<Object>> userReadAngleMessage(@Body BusinessAo<RobotMessageBean> business);
    }

    public static void userReadAngleMessage(RobotMessageBean bean, RetrofitCallback<Object> callback) {
        BusinessAo<RobotMessageBean> businessAo = new BusinessAo<>();
        businessAo.business = bean;
        RetrofitBaseService.Companion.request(RetrofitServiceFactory.create(IMKitService.class).userReadAngleMessage(businessAo), callback)
                .execute();
    }
}
