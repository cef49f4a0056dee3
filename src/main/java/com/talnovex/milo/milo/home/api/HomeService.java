/*
 * Declares the Retrofit endpoints used by the home screen, the config query and anchor appraisal.
 * Every method POSTs its BusinessAo body to the root path, so the server picks the call by the
 * appId, method and, where present, module headers, not by URL. Each returns an RxJava Observable,
 * which HomeApi passes to RetrofitBaseService.
 */
package com.talnovex.milo.milo.home.api;

import com.vivalab.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;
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

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * HomeService
 * <pre>
 *     desc   : 首页API
 * </pre>
 */
public interface HomeService {

    /**
     * This and queryJoinRoomInfoList return MiloRoomDataWrapper directly instead of inside
     * MiddleBaseDataWrapper and send no module header; HomeApi has no wrapper method for either.
     */
    @Headers({"appId:v.v.r.queryPopularRoomInfoList", "method:queryPopularRoomInfoList"})
    @POST("/")
    Observable<MiloRoomDataWrapper<List<MiloRoomBean>>> queryPopularRoomInfoList(@Body BusinessAo<MiloMemberAo> business);

    /**
     * Takes the same body and returns the same payload as the two room queries, but wrapped in
     * MiddleBaseDataWrapper and routed to the vivalive-anchor module; MiloRoomPager pages through
     * this call.
     */
    @Headers({"appId:v.a.getAngleList", "method:getAngleList", "module:vivalive-anchor"})
    @POST("/")
    Observable<MiddleBaseDataWrapper<MiloRoomDataWrapper<List<MiloRoomBean>>>> getAngleList(@Body BusinessAo<MiloMemberAo> business);

    @Headers({"appId:v.v.r.queryJoinRoomInfoList", "method:queryJoinRoomInfoList"})
    @POST("/")
    Observable<MiloRoomDataWrapper<List<MiloRoomBean>>> queryJoinRoomInfoList(@Body BusinessAo<MiloMemberAo> business);

    /**
     * The method header is init, not the Java method name, and the path is fixed, so renaming this
     * Java method changes nothing in the request.
     */
    @Headers({"appId:v.video.vcm.vcmService.Bannerlist", "method:init", "module:vivalive-vcm"})
    @POST("/")
    Observable<MiddleBaseDataWrapper<List<MiloBannerInfo>>> getBannerList(@Body BusinessAo<MiloBannerAo> business);

    @Headers({"appId:v.video.vcm.vcmService.feedbackCreate", "method:feedbackCreate", "module:vivalive-vcm"})
    @POST("/")
    Observable<MiddleBaseDataWrapper<Object>> feedbackCreate(@Body BusinessAo<FeedbackAo> business);

    @Headers({"appId:v.a.recommendAngle", "method:recommendAngle", "module:vivalive-anchor"})
    @POST("/")
    Observable<MiddleBaseDataWrapper<List<MiloImageBean>>> recommendAngle(@Body BusinessAo<MiloMemberAo> business);

    @Headers({"appId:v.a.bestMatchAngle", "method:bestMatchAngle", "module:vivalive-anchor"})
    @POST("/")
    Observable<MiddleBaseDataWrapper<MiloRoomBean>> bestMatchAngle(@Body BusinessAo<MiloMemberAo> business);

    /**
     * Takes a ConfigAo body and returns a list of ConfigBean with String values;
     * HomeApi.queryConfig always sets biz to 0.
     */
    @Headers({"appId:v.ms.config", "method:query4ServerMock", "module:vivalive-ms"})
    @POST("/")
    Observable<MiddleBaseDataWrapper<List<ConfigBean<String>>>> queryConfig(@Body BusinessAo<ConfigAo> business);

    @Headers({"appId:v.a.anchorAppraisal", "method:anchorAppraisal", "module:vivalive-anchor"})
    @POST("/")
    Observable<MiddleBaseDataWrapper<Object>> anchorAppraisal(@Body BusinessAo<AnchorAppraisalAo> business);
}
