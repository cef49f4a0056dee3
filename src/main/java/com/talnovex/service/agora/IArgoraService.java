/*
 * Contract for a call and channel service resolved through ARouter as an IProvider. It covers
 * setup and teardown, starting audio, video and plain calls, joining a channel or room, and
 * supplying a SurfaceView. User lookups return their results through UserIdCallback and
 * UserInfoCallback instead of return values.
 */
package com.talnovex.service.agora;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceView;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IArgoraService extends IProvider {
    void init(Context context ,String channelName);

    void startVideoCall(Context context,String avatar,String nickName,String roomId,boolean isReceiveConnection,String whh_c_v,String whh_t_v);
    void startCall(Activity activity, String avatar, String nickName, String subTitle);
    void destroy();
    void setRemoteUser(String avatar,String nickName);
    void startAudioCall(Activity activity, String avatar, String nickName, String subTitle);
    void joinChannel(Context context, String channelName, String token);
    void joinRoom(Activity activity, String avatar, String nickName);
    /**
     * The id and avatar URL arrive through the callback, not as a return value.
     */
    void requestUserId(String channelName, UserIdCallback userIdCallback);
    void requestUserInfo(String userId, UserInfoCallback userInfoCallback);

    SurfaceView getSurfaceView();
}
