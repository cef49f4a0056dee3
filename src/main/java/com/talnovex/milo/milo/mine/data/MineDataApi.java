/*
 * Each method pairs one MineService endpoint of the same name with a RetrofitCallback typed as
 * that endpoint's payload inside MiddleBaseDataWrapper. The body goes through wrap, the call and
 * callback go to RetrofitBaseService.request, and execute starts the request it builds; results
 * reach the caller only through the callback.
 */
package com.talnovex.milo.milo.mine.data;

import com.talnovex.milo.common.user.BusinessAo;
import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserInfoBean;
import com.talnovex.milo.milo.home.data.MiloRoomDataWrapper;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.vivalab.vivalite.retrofit.RetrofitBaseService;
import com.vivalab.vivalite.retrofit.RetrofitServiceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The user and profile requests: each wraps its body in a BusinessAo and hands the answer to the
 * callback on the main thread.
 */
public class MineDataApi {

    private static MineService getService() {
        // A new service is asked of the factory on every request; no instance is kept here.
        return RetrofitServiceFactory.create(MineService.class);
    }

    private static <T> BusinessAo<T> wrap(T business) {
        BusinessAo<T> businessAo = new BusinessAo<>();
        // Only the business field is set here.
        businessAo.business = business;
        return businessAo;
    }

    /** A device login: the backend creates the user on first sight. */
    public static void login(UserAo business, RetrofitCallback<RegisterBean> callback) {
        RetrofitBaseService.Companion.request(getService().login(wrap(business)), callback).execute();
    }

    public static void fetchSecrets(MiloEditAo business, RetrofitCallback<List<MiloSecretPicBean>> callback) {
        RetrofitBaseService.Companion.request(getService().fetchSecrets(wrap(business)), callback).execute();
    }

    public static void fetchAlbums(MiloEditAo business, RetrofitCallback<List<MiloSecretPicBean>> callback) {
        RetrofitBaseService.Companion.request(getService().fetchAlbums(wrap(business)), callback).execute();
    }

    public static void fetchGoddessDetail(MiloEditAo business, RetrofitCallback<MiloGoddessDetail> callback) {
        RetrofitBaseService.Companion.request(getService().fetchGoddessDetail(wrap(business)), callback).execute();
    }

    /**
     * The answer wraps the comment list with hasMore, so the caller learns whether another page
     * follows.
     */
    public static void fetchComments(MiloEditAo business, RetrofitCallback<MiloRoomDataWrapper<ArrayList<MiloCommentBean>>> callback) {
        RetrofitBaseService.Companion.request(getService().fetchComments(wrap(business)), callback).execute();
    }

    /** Saves the user's own profile; the answer is the user as saved. */
    public static void edit(MiloEditAo business, RetrofitCallback<UserInfoBean> callback) {
        RetrofitBaseService.Companion.request(getService().edit(wrap(business)), callback).execute();
    }

    /**
     * informAppEvent and reportMatch expect no payload back, hence Object.
     */
    public static void informAppEvent(MiloAppEventInformAo business, RetrofitCallback<Object> callback) {
        RetrofitBaseService.Companion.request(getService().informAppEvent(wrap(business)), callback).execute();
    }

    public static void reportMatch(MiloReportMatchAo business, RetrofitCallback<Object> callback) {
        RetrofitBaseService.Companion.request(getService().reportMatch(wrap(business)), callback).execute();
    }
}
