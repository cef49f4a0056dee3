/*
 * Request body for HomeApi.feedbackCreate, placed into BusinessAo.business before sending.
 */
package com.talnovex.milo.milo.home.data;

import com.talnovex.milo.common.user.BaseAo;

public class FeedbackAo extends BaseAo {
    public int source;
    public int type;
    public String content;
    public String email;
    public String img;
    public String userId;
}
