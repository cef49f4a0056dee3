/*
 * Close-charge request body naming the user and the robot's user and app ids.
 */
package com.talnovex.milo.milo.buygold.data;

import com.talnovex.milo.common.user.BaseAo;

public class CloseRobotPayAo extends BaseAo {
    public String userId;
    public String robotUserId;
    public String robotAppId;
}
