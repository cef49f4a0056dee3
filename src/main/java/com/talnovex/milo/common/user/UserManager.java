/*
 * Keeps the login as one JSON string under register_info and parses it fresh on every read, so
 * each caller gets a new RegisterBean and must call saveRegisterInfo for its edits to last.
 * isLogin and the app-information service read this record. refreshUserInfo posts the stored
 * userId through the gateway and writes the answer back into the record.
 */
package com.talnovex.milo.common.user;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quvideo.vivashow.library.commonutils.SharedPreferencesUtils;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.vivalab.vivalite.retrofit.RetrofitBaseService;
import com.vivalab.vivalite.retrofit.RetrofitServiceFactory;
import com.vivalab.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The signed-in user, kept in the preference store across starts.
 */
public class UserManager {
    /**
     * Preference key holding the whole RegisterBean as JSON.
     */
    private static final String KEY_REGISTER_INFO = "register_info";

    interface UserService {
        /**
         * The gateway picks the backend call from these headers, and the body is the business
         * envelope.
         */
        @Headers({"appId:v.u.getUserInfo", "method:getUserInfo", "module:vivalive-user"})
        @POST("/")
        Observable<MiddleBaseDataWrapper<UserInfoBean>> getUserInfo(@Body BusinessAo<UserBaseAo> business);
    }

    /** The signed-in user as last saved, or null before the first login. */
    public static RegisterBean getRegisterBean(Context context) {
        String json = SharedPreferencesUtils.getString(context, KEY_REGISTER_INFO, null);
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, RegisterBean.class);
    }

    /**
     * Gson writes null as the text null, which getRegisterBean parses back to null, so saving null
     * reads as logged out.
     */
    public static void saveRegisterInfo(Context context, RegisterBean bean) {
        SharedPreferencesUtils.putString(context, KEY_REGISTER_INFO, new Gson().toJson(bean));
    }

    public static boolean isLogin(Context context) {
        RegisterBean bean = getRegisterBean(context);
        return bean != null && bean.userInfo != null && !TextUtils.isEmpty(bean.token);
    }

    /** Reads the signed-in user's info again from the backend and saves it. */
    public static void refreshUserInfo(Activity activity) {
        // The application context outlives the activity, so the pending request holds no activity.
        final Context context = activity.getApplicationContext();
        RegisterBean bean = getRegisterBean(context);
        if (bean == null || bean.userInfo == null) {
            return;
        }
        BusinessAo<UserBaseAo> businessAo = new BusinessAo<>();
        businessAo.business = new UserBaseAo();
        businessAo.business.userId = bean.userInfo.userId;
        RetrofitBaseService.Companion.request(RetrofitServiceFactory.create(UserService.class).getUserInfo(businessAo),
                new RetrofitCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean userInfo) {
                        // Reloads the record instead of reusing bean, so a logout while the
                        // request ran leaves nothing to overwrite; only userInfo is replaced,
                        // which keeps the current token.
                        RegisterBean saved = getRegisterBean(context);
                        if (saved != null && userInfo != null) {
                            saved.userInfo = userInfo;
                            saveRegisterInfo(context, saved);
                        }
                    }
                }).execute();
    }
}
