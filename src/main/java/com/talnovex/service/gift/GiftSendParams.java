package com.talnovex.service.gift;

/**
 * 发送礼物的必填参数
 */
public class GiftSendParams {
    /**
     * All fields are public and unchecked, so callers fill every one before sending.
     */
    public String appId; //appid

    public String userId; //用户id

    public String receiverUserId; //接收者id

    public String receiverAppId; //接收者的appid

    public String receiverNickName; //接收者名称

    public String cname; //频道号

    public String productId; //礼物id

}
