package com.talnovex.milo.milo.fcm;

/**
 * All values in this class are distinct. Keep them that way so that a received code has only one
 * meaning.
 */
public class FcmCodes {
    public static final int CODE_6101 = 6101;          //新视频
    public static final int CODE_6102 = 6102;          //回复
    public static final int CODE_6103 = 6103;          //删除
    public static final int CODE_6104 = 6104;          //new comment
    public static final int CODE_6105 = 6105;          //delete comment
    public static final int CODE_6113 = 6113;          //创建模板


    /**
     * Five-digit codes such as 61011 are separate values from four-digit ones such as 6101. Codes
     * are compared as whole ints, never by prefix.
     */
    public static final int CODE_61011 = 61011;        //新的 迷你版 评论接口
    public static final int CODE_61014 = 61014;        //迷你版 删除 评论接口
    public static final int CODE_61010 = 61010;        //关注标记


    public static final int CODE_61015 = 61015;             //点赞
    public static final int CODE_61016 = 61016;             //取消点赞
    public static final int CODE_61009 = 61009;             //删除评论

    // error code before
    public static final int CODE_6106 = 6106;         //获得评论列表失败
    public static final int CODE_6107 = 6107;         //获得回复列表失败

    public static final int CODE_6110 = 6110;         //编辑成功
    public static final int CODE_6111 = 6111;         //编辑失败




    public static final int CODE_6108 = 6108;         //删除评论成功
    public static final int CODE_6109 = 6109;         //删除评论失败


    // new error codes

    public static final int CODE_NEG_1 = -1;          // network failed
    /**
     * Here -1, 0 and 1 share the int space with the server codes. The names carry only the raw
     * number, so the meaning lives in the trailing comment.
     */
    public static final int CODE_0 = 0;               //普通错误，不知道原因直接toast
    public static final int CODE_1 = 1;               //pwd失败
    public static final int CODE_61002 = 61002;       //无效
    public static final int CODE_61003 = 61003;       //超出字数


    public static final int CODE_501 = 501;           //此用户不存在
    public static final int CODE_502 = 502;           // 客户端错误
    public static final int CODE_62006 = 62006;       //非好友
    public static final int CODE_1201 = 1201;         //unbonded


    //  translation error codes
    public static final int CODE_630000 = 630000;          //翻译系统异常
    /**
     * 902 is grouped with the translation errors but falls outside the 6300xx numbering used by
     * the rest of them.
     */
    public static final int CODE_902 = 902;                //	翻译服务器禁止此IP
    public static final int CODE_630001 = 630001;          //来源语言错误
    public static final int CODE_630002 = 630002;          //缺少appid
    public static final int CODE_630003 = 630003;          //用户的请求太频繁
    public static final int CODE_630004 = 630004;          //翻译字数超长



    // edit or publish profile error codes
    public static final int CODE_1202 = 1202;   //unbondPhone 1202
    /**
     * 1202 and 61006 sit next to the unrelated 1201 and 61008. Grouping here follows use, not
     * numeric order.
     */
    public static final int CODE_61006 = 61006;    //unbondProfile 61006


    public static final int CODE_62001 = 62001;        // 移除好友
    public static final int CODE_61008 = 61008;        // 新增好友 add friend


    public static final int CODE_61012 = 61012;         // user_not_exist in add friend
    public static final int CODE_61013 = 61013;         // aleady be friend in add friend
    public static final int CODE_503 = 503;             // black_list in add friend
}
