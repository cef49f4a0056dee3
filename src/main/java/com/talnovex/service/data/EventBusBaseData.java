/*
 * Serializable event payload. KEY holds one of the string codes declared here, and map carries
 * extra string pairs. The codes run 1 to 13 but are not declared in number order.
 */
package com.talnovex.service.data;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 自定义EventBus，实现了Serializable接口
 */
public class EventBusBaseData implements Serializable {
    /* 定义常量 */

    //发送连麦消息
    public  static String LINKEVENT = "1";

    public static  String IMNUMCHANGE = "2";

    /**
     * Code 6 is declared here, before codes 3 to 5.
     */
    public static String ExitChannelMessage = "6";


    //插入消息
    public static String RobotLinkInsertMessage = "3";

    //拒绝连麦普通话
    public static String RejectedForLianM = "4";

    //余额不足
    public static String AccountBalanceInsufficient = "5";

    //余额变化
    public static String AccountBalanceChanged = "7";

    public static String SpecialEffectGift = "8";

    //用户信息修改
    public static String userInfoChange = "9";

    //关闭VIP业务页面
    public static  String closeVipActivity = "10";

    public static  String StartLiveActivity = "11";

    public static  String clickAnchorListFragment = "12";

    public static  String clickVIPBox = "13";

    /**
     * Matched against the codes above; it is not set by this class.
     */
    public String KEY; //类型
    /**
     * Has no initializer, so it stays null unless the sender assigns it.
     */
    public HashMap<String, String> map;
}
