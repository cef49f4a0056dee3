/*
 * One banner from the list that HomeApi.getBannerList delivers; configDrawable is a boxed Integer
 * and can be null.
 */
package com.talnovex.milo.milo.home.data;

import java.io.Serializable;

public class MiloBannerInfo implements Serializable {
    public Integer configDrawable;
    public String configTitle;
    public String configDesc;
    public String configUrl;

    public int gameId;
    public int type;
    public String url;
}
