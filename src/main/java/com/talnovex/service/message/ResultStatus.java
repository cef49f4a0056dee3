/*
 * Wraps an int status code. The constants name the documented message-sending results (10001 to
 * 10004 and 20000).
 */
package com.talnovex.service.message;

public class ResultStatus {

    /** 被对方拦截 */
    public static final int CODE_FIRST = 10001;
    /** 曾经被对方拦截过相同的消息 */
    public static final int CODE_SECOND = 10002;
    /** 发送人数已满 */
    public static final int CODE_THIRD = 10003;
    /** 6秒内不能发送相同的消息 */
    public static final int CODE_FOURTH = 10004;
    /** 被对方拉黑 */
    public static final int CODE_FIFTH = 20000;

    /**
     * Public and unrestricted, so it may hold values other than the constants.
     */
    public int status;

    public ResultStatus(int status){
        this.status = status;
    }


    public int getStatus() {
        return status;
    }
}
