package com.talnovex.service.app;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * ARouter provider that exposes app identity, session, device, locale and server details, mostly
 * as strings, plus setPush to store an int push setting. getVersionCode also returns a String.
 */
public interface IAppInfoService extends IProvider {

    String getAppId();

    String getAppKey();

    String getAppSecret();

    String getChannel();

    String getVersionName();

    String getVersionCode();

    String getPackageName();

    String getDeviceId();

    String getUserId();

    String getToken();

    String getLanguage();

    String getCountry();

    String getBaseUrl();

    boolean isDebug();

    String getAppName();

    String getPlatform();

    String getSignature();

    void setPush(int push);

    String getUserAgreementUrl();

    String getPrivacyPolicyUrl();
}
