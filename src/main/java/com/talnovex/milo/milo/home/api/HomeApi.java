/*
 * Gives callers one-call access to the home-screen endpoints declared in HomeService. Each method
 * puts its argument into the business field of a new BusinessAo and gets the matching Retrofit
 * Observable from a HomeService built by RetrofitServiceFactory. It passes that Observable and the
 * callback to RetrofitBaseService.Companion.request, then calls execute. The service methods
 * return MiddleBaseDataWrapper around a payload, while each callback here is typed to that inner
 * payload. No method returns a value; results and failures reach the caller only through the
 * callback.
 */
package com.talnovex.milo.milo.home.api;

import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.vivalab.vivalite.retrofit.RetrofitBaseService;
import com.vivalab.vivalite.retrofit.RetrofitServiceFactory;
import com.talnovex.milo.common.user.BusinessAo;
import com.talnovex.milo.milo.buygold.data.ConfigAo;
import com.talnovex.milo.milo.buygold.data.ConfigBean;
import com.talnovex.milo.milo.home.data.FeedbackAo;
import com.talnovex.milo.milo.home.data.MiloBannerAo;
import com.talnovex.milo.milo.home.data.MiloBannerInfo;
import com.talnovex.milo.milo.home.data.MiloImageBean;
import com.talnovex.milo.milo.home.data.MiloMemberAo;
import com.talnovex.milo.milo.home.data.MiloRoomBean;
import com.talnovex.milo.milo.home.data.MiloRoomDataWrapper;
import com.talnovex.milo.milo.network.data.AnchorAppraisalAo;

import java.util.List;

/**
 * HomeApi
 * <pre>
 *     desc   : 首页Api
 * </pre>
 */
public class HomeApi {

    /**
     * Builds the HomeService proxy through RetrofitServiceFactory on every call instead of keeping
     * it in a field.
     */
    private static HomeService getService() {
        return RetrofitServiceFactory.create(HomeService.class);
    }

    /**
     * This is the only instance method here, so callers such as MiloRoomPager create a HomeApi
     * object; the MiloMemberAo carries the page number, page size and user id.
     */
    public void getAngleList(MiloMemberAo business, RetrofitCallback<MiloRoomDataWrapper<List<MiloRoomBean>>> callback) {
        BusinessAo<MiloMemberAo> businessAo = new BusinessAo<>();
        businessAo.business = business;
        RetrofitBaseService.Companion.request(getService().getAngleList(businessAo), callback)
                .execute();
    }

    public static void feedbackCreate(FeedbackAo business, RetrofitCallback<Object> callback) {
        BusinessAo<FeedbackAo> businessAo = new BusinessAo<>();
        businessAo.business = business;
        RetrofitBaseService.Companion.request(getService().feedbackCreate(businessAo), callback)
                .execute();
    }

    public static void getBannerList(MiloBannerAo business, RetrofitCallback<List<MiloBannerInfo>> callback) {
        BusinessAo<MiloBannerAo> businessAo = new BusinessAo<>();
        businessAo.business = business;
        RetrofitBaseService.Companion.request(getService().getBannerList(businessAo), callback)
                .execute();
    }

    /**
     * Sends the same MiloMemberAo body as getAngleList; bestMatchAngle below does too, but this
     * returns a list of images and that one returns a single room.
     */
    public static void recommendAngle(MiloMemberAo business, RetrofitCallback<List<MiloImageBean>> callback) {
        BusinessAo<MiloMemberAo> businessAo = new BusinessAo<>();
        businessAo.business = business;
        RetrofitBaseService.Companion.request(getService().recommendAngle(businessAo), callback)
                .execute();
    }

    public static void bestMatchAngle(MiloMemberAo business, RetrofitCallback<MiloRoomBean> callback) {
        BusinessAo<MiloMemberAo> businessAo = new BusinessAo<>();
        businessAo.business = business;
        RetrofitBaseService.Companion.request(getService().bestMatchAngle(businessAo), callback)
                .execute();
    }

    /**
     * Takes no request fields from the caller: the body is always a ConfigAo with biz set to 0.
     */
    public static void queryConfig(RetrofitCallback<List<ConfigBean<String>>> callback) {
        ConfigAo business = new ConfigAo();
        business.biz = 0;
        BusinessAo<ConfigAo> businessAo = new BusinessAo<>();
        businessAo.business = business;
        RetrofitBaseService.Companion.request(getService().queryConfig(businessAo), callback)
                .execute();
    }

    public static void anchorAppraisal(AnchorAppraisalAo business, RetrofitCallback<Object> callback) {
        BusinessAo<AnchorAppraisalAo> businessAo = new BusinessAo<>();
        businessAo.business = business;
        RetrofitBaseService.Companion.request(getService().anchorAppraisal(businessAo), callback)
                .execute();
    }
}
