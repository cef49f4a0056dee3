/*
 * Every call path opens CallActivity, which joins a channel named after the anchor; this service
 * also joins or leaves channels on request and keeps the current channel name. That name is set by
 * init with a channel or by joinChannel and cleared by destroy. setRemoteUser and requestUserInfo
 * use it as the key into the IM's user cache.
 */
package com.talnovex.milo.milo.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.SurfaceView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talnovex.milo.milo.call.CallActivity;
import com.talnovex.rtc.CallEngine;
import com.talnovex.service.agora.IArgoraService;
import com.talnovex.service.agora.UserIdCallback;
import com.talnovex.service.agora.UserInfoCallback;
import com.talnovex.service.data.EventBusBaseData;

import org.greenrobot.eventbus.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * Calls with anchors on the call engine. Callers pass the anchor's id where the interface's
 * parameters say avatar, and where they come from after it; a voice call passes the anchor's id,
 * the call's address and a line for after it.
 */
@Route(path = "/argora/IArgoraServiceImp")
public class IArgoraServiceImp implements IArgoraService {
    private Context context;
    private String channel;

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void init(Context context, String channelName) {
        init(context);
        channel = channelName;
    }

    /** Opens the call screen with the anchor, and tells the room list that a call screen opened. */
    private void call(Activity activity, String anchorId, String from, boolean audio) {
        // Posted before the screen starts, and it carries only its KEY.
        EventBusBaseData data = new EventBusBaseData();
        data.KEY = EventBusBaseData.StartLiveActivity;
        EventBus.getDefault().post(data);
        activity.startActivity(new Intent(activity, CallActivity.class).putExtra(CallActivity.EXTRA_ANCHOR_ID, anchorId)
                .putExtra(CallActivity.EXTRA_FROM, from).putExtra(CallActivity.EXTRA_AUDIO, audio));
    }

    @Override
    public void joinRoom(Activity activity, String anchorId, String from) {
        call(activity, anchorId, from, false);
    }

    @Override
    public void startCall(Activity activity, String anchorId, String from, String subTitle) {
        // Opens the same screen as joinRoom, and subTitle is not passed on.
        call(activity, anchorId, from, false);
    }

    @Override
    public void startAudioCall(Activity activity, String anchorId, String callUrl, String afterMsg) {
        call(activity, anchorId, callUrl, true);
    }

    @Override
    public void startVideoCall(Context context, String anchorId, String nickName, String roomId, boolean isReceiveConnection,
                               String whh_c_v, String whh_t_v) {
        // Only the anchor id is sent, so the screen runs as a video call, and the new-task flag
        // lets a non-activity context start it.
        context.startActivity(new Intent(context, CallActivity.class).putExtra(CallActivity.EXTRA_ANCHOR_ID, anchorId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void joinChannel(Context context, String channelName, String token) {
        channel = channelName;
        // The token is not used: only the channel name reaches the engine.
        CallEngine.getInstance().joinChannel(channelName);
    }

    @Override
    public void destroy() {
        CallEngine.getInstance().leaveChannel();
        // Clearing the channel makes setRemoteUser do nothing until a channel is set again.
        channel = null;
    }

    /** The IM shows the remote user under this name and avatar. */
    @Override
    public void setRemoteUser(String avatar, String nickName) {
        if (channel != null) {
            // The cache entry is keyed by the channel name, and avatar must be non-null because
            // Uri.parse rejects null.
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(channel, nickName, Uri.parse(avatar)));
        }
    }

    /** The channel's user is the anchor it is named after. */
    @Override
    public void requestUserId(String channelName, UserIdCallback userIdCallback) {
        UserInfo user = RongIM.getInstance().getUserInfo(channelName);
        // Passes back the channel name with the portrait address the IM holds for it, or null when
        // the IM has no entry or no picture.
        userIdCallback.getUserId(channelName, user == null || user.getPortraitUri() == null ? null : user.getPortraitUri().toString());
    }

    @Override
    public void requestUserInfo(String userId, UserInfoCallback userInfoCallback) {
        UserInfo user = RongIM.getInstance().getUserInfo(userId);
        // Falls back to the id itself as the name when the IM does not know the user.
        userInfoCallback.getUserInfo(user == null ? userId : user.getName(),
                user == null || user.getPortraitUri() == null ? null : user.getPortraitUri().toString(), userId, channel);
    }

    @Override
    public SurfaceView getSurfaceView() {
        // Built with the application context stored by init, so init must have run first.
        return CallEngine.getInstance().createPreview(context);
    }
}
