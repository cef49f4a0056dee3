/*
 * One entry of the image list delivered by HomeApi.recommendAngle.
 */
package com.talnovex.milo.milo.home.data;

import java.io.Serializable;

public class MiloImageBean implements Serializable {
    public String angleAppId;
    public String angleUserId;
    public String image;
    public String nickName;

}
