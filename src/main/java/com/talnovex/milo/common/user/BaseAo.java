/*
 * Every subclass instance gets the app id and key at construction, read from resources through
 * AppConfig.
 */
package com.talnovex.milo.common.user;

/**
 * The fields every request body carries: the product and the app's key.
 */
public class BaseAo {
    public String productId;
    public String appKey;

    public BaseAo() {
        productId = AppConfig.getAppId();
        appKey = AppConfig.getAppKey();
    }
}
