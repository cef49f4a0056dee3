/*
 * Int codes that record which screen or action led to an unlock. getSourceName turns a code into a
 * text label.
 */
package com.talnovex.service.milo;

public class UnlockSource {
    public static final int FROM_MINE = 0;
    public static final int FROM_REGISTER_FIRST = 1; //注册后弹出界面
    public static final int FROM_UNLOCK_MESSAGE = 2; //发消息后解锁
    public static final int FROM_UNLOCK_VIDEO = 3; //语音视频解锁
    public static final int FROM_UNLOCK_ANCHOR_PICTURE = 4; //连6张图解锁，或个人主页小视频解锁
    public static final int FROM_UNLOCK_ANCHOR_VIDEO = 5; //小视频主页解锁
    public static final int FROM_IM_LINK = 6; //文字语音或视频连麦解锁
    public static final int FROM_ROBOT_LISTENER = 7; //文字语音或视频连麦解锁
    public static final int FROM_SEND_MESSAGE = 8; //次数用完之后，发消息或弹窗
    public static final int FROM_POPULAR = 9; //次数用完之后，发消息或弹窗,分新老用户
    public static final int FROM_MESSAGE_LIMIT = 10; //根据消息总条数去解锁
    public static final int FROM_LIANMAI_ING = 11;///连麦中
    public static final int FROM_HOME_READ_ALL = 12;//首页1键触发
    public static final int FROM_FIRST_DIALOG = 13; //app首次启动弹窗
    public static final int FROM_GIFT = 14;

    
    /**
     * Maps a code to its label. The labels do not always match the constant names:
     * FROM_LIANMAI_ING gives "FROM_LianMai_ING", FROM_HOME_READ_ALL gives "From_Home_ReadAll" and
     * FROM_FIRST_DIALOG gives "from_fist_dialog". Any stored or compared text has to use the
     * returned strings exactly.
     */
    public static String getSourceName(int source){
        String text ;
        switch(source){
            case FROM_REGISTER_FIRST:
                text = "FROM_REGISTER_FIRST";
                break;
            case FROM_UNLOCK_MESSAGE:
                text = "FROM_UNLOCK_MESSAGE";
                break;
            case FROM_UNLOCK_VIDEO:
                text = "FROM_UNLOCK_VIDEO";
                break;
            case FROM_UNLOCK_ANCHOR_PICTURE:
                text = "FROM_UNLOCK_ANCHOR_PICTURE";
                break;
            case FROM_UNLOCK_ANCHOR_VIDEO:
                text = "FROM_UNLOCK_ANCHOR_VIDEO";
                break;
            case FROM_IM_LINK:
                text = "FROM_IM_LINK";
                break;
            case FROM_ROBOT_LISTENER:
                text = "FROM_ROOBOT_LISTENER";
                break;
            case FROM_SEND_MESSAGE:
                text = "FROM_SEND_MESSAGE";
                break;
            case FROM_POPULAR:
                text = "FROM_POPULAR";
                break;
            case FROM_MESSAGE_LIMIT:
                text = "FROM_MESSAGE_LIMIT";
                break;
            case FROM_LIANMAI_ING:
                text = "FROM_LianMai_ING";
                break;
            case FROM_HOME_READ_ALL:
                text = "From_Home_ReadAll";
                break;
            case FROM_FIRST_DIALOG:
                text = "from_fist_dialog";
                break;
            case FROM_GIFT:
                text = "From_Gift";
                break;
            // Covers FROM_MINE (0) and any code without a case, so -1 or 15 also give "Mine".
            default:
                text = "Mine";
                break;
        }
        return text;
    }
    
}
