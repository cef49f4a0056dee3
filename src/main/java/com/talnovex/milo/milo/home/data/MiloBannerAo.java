/*
 * Request body for HomeApi.getBannerList; its boxed Integer fields may be left null.
 */
package com.talnovex.milo.milo.home.data;

import com.talnovex.milo.common.user.BaseAo;

public class MiloBannerAo extends BaseAo {
    public Integer appType;
    public Integer modelCode;
    public String device;
    public String lang;
    public String userId;
    public String version;
}
