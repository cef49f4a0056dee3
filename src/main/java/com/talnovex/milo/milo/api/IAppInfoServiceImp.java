/*
 * Answers the app-information service's questions: identity and settings from string resources,
 * version and signature from the package manager, the login from UserManager's saved record, and
 * language and country from the default locale. Most methods read the context stored by init, so
 * init must run before them. getAppId, getAppKey, getLanguage, getCountry and getPlatform do not
 * need it.
 */
package com.talnovex.milo.milo.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quvideo.vivashow.library.commonutils.DeviceUtils;
import com.quvideo.vivashow.library.commonutils.SharedPreferencesUtils;
import com.quvideo.xiaoying.common.MD5;
import com.talnovex.milo.common.user.AppConfig;
import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.common.utils.AppVersionUtils;
import com.talnovex.milo.milo.R;
import com.talnovex.service.app.IAppInfoService;

import java.util.Locale;

/**
 * The app's and the device's facts, from the app's settings. The backend's address is the
 * system property "milo.base_url" when it is set, else the base_url setting.
 */
@Route(path = "/app/IAppInfoServiceImp")
public class IAppInfoServiceImp implements IAppInfoService {
    private Context context;

    @Override
    public void init(Context context) {
        // Keeps the application context, so the service never holds an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public String getAppId() {
        return AppConfig.getAppId();
    }

    @Override
    public String getAppKey() {
        return AppConfig.getAppKey();
    }

    @Override
    public String getAppSecret() {
        return context.getString(R.string.app_secret);
    }

    @Override
    public String getChannel() {
        return context.getString(R.string.app_channel);
    }

    @Override
    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package record yields an empty name rather than null.
            return "";
        }
    }

    @Override
    public String getVersionCode() {
        return String.valueOf(AppVersionUtils.getVersionCode(context));
    }

    @Override
    public String getPackageName() {
        return context.getPackageName();
    }

    @Override
    public String getDeviceId() {
        return DeviceUtils.getAndroidId(context);
    }

    @Override
    public String getUserId() {
        RegisterBean bean = UserManager.getRegisterBean(context);
        // Empty until a login is saved, so callers can send it without a null check.
        return bean == null || bean.userInfo == null ? "" : bean.userInfo.userId;
    }

    @Override
    public String getToken() {
        RegisterBean bean = UserManager.getRegisterBean(context);
        // Gives the empty string only when no login is saved; a record without a token returns
        // null.
        return bean == null ? "" : bean.token;
    }

    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public String getBaseUrl() {
        // A set system property wins over the resource, so the address can be changed at run time
        // without touching resources.
        return System.getProperty("milo.base_url", context.getString(R.string.base_url));
    }

    @Override
    public boolean isDebug() {
        // Tests the debuggable bit in the installed application's flags, so it follows the built
        // manifest rather than a compile-time constant.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public String getAppName() {
        return context.getString(R.string.app_name);
    }

    @Override
    public String getPlatform() {
        return "android";
    }

    /** MD5 of the app's signing certificate, or "" when it has none. */
    @Override
    public String getSignature() {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first certificate is hashed, taken in its character form.
            return signatures == null || signatures.length == 0 ? "" : MD5.md5(signatures[0].toCharsString());
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public void setPush(int push) {
        // Stored in the preference store under the key push.
        SharedPreferencesUtils.put(context, "push", push);
    }

    @Override
    public String getUserAgreementUrl() {
        // The path is appended without a slash, so base_url must end with one for the page
        // addresses to come out right.
        return getBaseUrl() + "h5/user_agreement.html";
    }

    @Override
    public String getPrivacyPolicyUrl() {
        return getBaseUrl() + "h5/privacy_policy.html";
    }
}
