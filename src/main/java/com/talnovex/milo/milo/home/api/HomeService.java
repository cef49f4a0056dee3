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

import io.reactivex.i;

import java.util.List;

import retrofit2.b.a;
import retrofit2.b.k;
import retrofit2.b.o;

/**
 * HomeService
 * <pre>
 *     desc   : 首页API
 * </pre>
 */
public interface HomeService {

    /**
     * Every call posts to "/", and only the appId, method and module strings tell the operations
     * apart, so each set must stay distinct. This method and queryJoinRoomInfoList have no module
     * entry and return MiloRoomDataWrapper without MiddleBaseDataWrapper, unlike the rest.
     */
    @k({"appId:v.v.r.queryPopularRoomInfoList", "method:queryPopularRoomInfoList"})
    @o("/")
    i<MiloRoomDataWrapper<List<MiloRoomBean>>> queryPopularRoomInfoList(@a BusinessAo<MiloMemberAo> business);

    /**
     * The hasMore flag that MiloRoomPager reads sits in the inner MiloRoomDataWrapper.
     */
    @k({"appId:v.a.getAngleList", "method:getAngleList", "module:vivalive-anchor"})
    @o("/")
    i<MiddleBaseDataWrapper<MiloRoomDataWrapper<List<MiloRoomBean>>>> getAngleList(@a BusinessAo<MiloMemberAo> business);

    @k({"appId:v.v.r.queryJoinRoomInfoList", "method:queryJoinRoomInfoList"})
    @o("/")
    i<MiloRoomDataWrapper<List<MiloRoomBean>>> queryJoinRoomInfoList(@a BusinessAo<MiloMemberAo> business);

    @k({"appId:v.video.vcm.vcmService.Bannerlist", "method:init", "module:vivalive-vcm"})
    @o("/")
    i<MiddleBaseDataWrapper<List<MiloBannerInfo>>> getBannerList(@a BusinessAo<MiloBannerAo> business);

    @k({"appId:v.video.vcm.vcmService.feedbackCreate", "method:feedbackCreate", "module:vivalive-vcm"})
    @o("/")
    i<MiddleBaseDataWrapper<Object>> feedbackCreate(@a BusinessAo<FeedbackAo> business);

    @k({"appId:v.a.recommendAngle", "method:recommendAngle", "module:vivalive-anchor"})
    @o("/")
    i<MiddleBaseDataWrapper<List<MiloImageBean>>> recommendAngle(@a BusinessAo<MiloMemberAo> business);

    @k({"appId:v.a.bestMatchAngle", "method:bestMatchAngle", "module:vivalive-anchor"})
    @o("/")
    i<MiddleBaseDataWrapper<MiloRoomBean>> bestMatchAngle(@a BusinessAo<MiloMemberAo> business);

    /**
     * The method string is query4ServerMock as written; HomeApi.queryConfig always fills in biz 0.
     */
    @k({"appId:v.ms.config", "method:query4ServerMock", "module:vivalive-ms"})
    @o("/")
    i<MiddleBaseDataWrapper<List<ConfigBean<String>>>> queryConfig(@a BusinessAo<ConfigAo> business);

    @k({"appId:v.a.anchorAppraisal", "method:anchorAppraisal", "module:vivalive-anchor"})
    @o("/")
    i<MiddleBaseDataWrapper<Object>> anchorAppraisal(@a BusinessAo<AnchorAppraisalAo> business);
}
