/*
 * Asks the backend what a call with an anchor costs. The request body is wrapped in a BusinessAo
 * envelope and sent through a Retrofit service built from CallService. The answer or the error
 * reaches the caller only through its RetrofitCallback.
 */
package com.talnovex.milo.milo.network;

import com.talnovex.milo.common.user.BusinessAo;
import com.talnovex.milo.milo.network.data.LinkPriceAo;
import com.talnovex.milo.milo.network.data.LinkPriceBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.vivalab.vivalite.retrofit.RetrofitBaseService;
import com.vivalab.vivalite.retrofit.RetrofitServiceFactory;
import com.vivalab.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The call requests to the backend.
 */
public class MiloApiClient {

    interface CallService {
        /**
         * Every request posts to the root path, so these headers, not the URL, tell the backend
         * which operation is meant.
         */
        @Headers({"appId:v.a.queryLinkPrice", "method:queryLinkPrice", "module:vivalive-anchor"})
        @POST("/")
        Observable<MiddleBaseDataWrapper<LinkPriceBean>> requestLinkPrice(@Body BusinessAo<LinkPriceAo> business);
    }

    /** The gold a call with the anchor (body.userId) costs. */
    public static void requestLinkPrice(LinkPriceAo body, RetrofitCallback<LinkPriceBean> callback) {
        BusinessAo<LinkPriceAo> businessAo = new BusinessAo<>();
        businessAo.business = body;
        // Nothing is sent until execute() runs, and the result comes back only through callback.
        RetrofitBaseService.Companion.request(RetrofitServiceFactory.create(CallService.class).requestLinkPrice(businessAo), callback)
                .execute();
    }
}
