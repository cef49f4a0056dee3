/*
 * Retrofit declarations backing MineDataApi, one for each of its methods of the same name. Each
 * return type is an RxJava Observable of MiddleBaseDataWrapper around the payload that method's
 * callback receives. In every header set, appId is "v.u." or "v.a." followed by the method value,
 * with "v.u." paired with module vivalive-user and "v.a." with vivalive-anchor.
 */
package com.talnovex.milo.milo.mine.data;

import com.talnovex.milo.common.user.BusinessAo;
import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserInfoBean;
import com.talnovex.milo.milo.home.data.MiloRoomDataWrapper;
import com.vivalab.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The user and profile endpoints of the gateway: all post to "/", told apart by their headers.
 */
public interface MineService {

    /**
     * Answers with the RegisterBean whose token EditUserInfoActivity later puts in edit requests.
     */
    @Headers({"appId:v.u.deviceLogin", "method:deviceLogin", "module:vivalive-user"})
    @POST("/")
    Observable<MiddleBaseDataWrapper<RegisterBean>> login(@Body BusinessAo<UserAo> business);

    /**
     * querySecretPics and queryAlbumPics share body and answer types, differing only in their
     * headers.
     */
    @Headers({"appId:v.a.querySecretPics", "method:querySecretPics", "module:vivalive-anchor"})
    @POST("/")
    Observable<MiddleBaseDataWrapper<List<MiloSecretPicBean>>> fetchSecrets(@Body BusinessAo<MiloEditAo> business);

    @Headers({"appId:v.a.queryAlbumPics", "method:queryAlbumPics", "module:vivalive-anchor"})
    @POST("/")
    Observable<MiddleBaseDataWrapper<List<MiloSecretPicBean>>> fetchAlbums(@Body BusinessAo<MiloEditAo> business);

    @Headers({"appId:v.a.queryAnchorDetail", "method:queryAnchorDetail", "module:vivalive-anchor"})
    @POST("/")
    Observable<MiddleBaseDataWrapper<MiloGoddessDetail>> fetchGoddessDetail(@Body BusinessAo<MiloEditAo> business);

    @Headers({"appId:v.a.queryAnchorComments", "method:queryAnchorComments", "module:vivalive-anchor"})
    @POST("/")
    Observable<MiddleBaseDataWrapper<MiloRoomDataWrapper<ArrayList<MiloCommentBean>>>> fetchComments(@Body BusinessAo<MiloEditAo> business);

    /**
     * editUserInfo answers with the user as saved, which replaces the stored user's info.
     */
    @Headers({"appId:v.u.editUserInfo", "method:editUserInfo", "module:vivalive-user"})
    @POST("/")
    Observable<MiddleBaseDataWrapper<UserInfoBean>> edit(@Body BusinessAo<MiloEditAo> business);

    @Headers({"appId:v.u.informAppEvent", "method:informAppEvent", "module:vivalive-user"})
    @POST("/")
    Observable<MiddleBaseDataWrapper<Object>> informAppEvent(@Body BusinessAo<MiloAppEventInformAo> business);

    @Headers({"appId:v.a.reportMatch", "method:reportMatch", "module:vivalive-anchor"})
    @POST("/")
    Observable<MiddleBaseDataWrapper<Object>> reportMatch(@Body BusinessAo<MiloReportMatchAo> business);
}
