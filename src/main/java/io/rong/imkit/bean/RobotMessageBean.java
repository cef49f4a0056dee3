/*
 * Public fields, set directly, sent as the business part of the userReadAngleMessage body.
 */
package io.rong.imkit.bean;

/**
 * Tells the backend that the user read a robot anchor's message.
 */
public class RobotMessageBean {
    public String angleAppId;
    public String angleUserId;
    public String msgId;
    public String appId;
    public String userId;
}
