/*
 * Holds ARouter route paths for the service implementations and resolves providers by interface
 * type.
 */
package com.talnovex.service.route;

import com.alibaba.android.arouter.launcher.ARouter;

public class ServiceLocator {

    public final static String TOKEN_CALLBACK = "/milo/TokenCallbackImpl";
    public final static String DATE_U_SERVICE = "/milo/DateUServiceImp";
    public final static String OSS_SERVICE = "/oss/OssServiceImp";
    public final static String PAY_SERVICE = "/pay/PayServiceImp";
    public final static String GIFT_SERVICE = "/gift/GiftServiceImp";
    public final static String IM_SERVICE = "/imkit/IRongIMServiceImp";
    public final static String ARGORA_SERVICE = "/argora/IArgoraServiceImp";
    public final static String APP_INFO_SERVICE = "/app/IAppInfoServiceImp";
    public final static String SOCKET_SERVICE = "/message/SocketServiceImp";

    /**
     * Looks up the provider by class through ARouter.navigation(Class), not by the path constants
     * above. It throws a RuntimeException when nothing is found, so callers never get null.
     */
    public static  <T> T  getService(Class<T> service) {
        T obj = ARouter.getInstance().navigation(service);
        if (obj == null) {
            throw new RuntimeException("not find class");
        } else {
            return obj;
        }
    }
}
