/*
 * Reads the anchor id from the intent and shows the anchor from the IM's cache, or else from the
 * backend. It adds the camera preview unless the audio extra is set, then joins the engine channel
 * named by the anchor id. The call ends through finish, from the hang-up button or from an exit
 * event for the current channel, and onDestroy then unregisters and leaves the channel.
 */
package com.talnovex.milo.milo.call;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnovex.milo.common.base.BaseActivity;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.common.utils.ImageLoader;
import com.talnovex.milo.milo.R;
import com.talnovex.milo.milo.mine.data.MineDataApi;
import com.talnovex.milo.milo.mine.data.MiloEditAo;
import com.talnovex.milo.milo.mine.data.MiloGoddessDetail;
import com.talnovex.rtc.CallEngine;
import com.talnovex.service.data.EventBusBaseData;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * A call with an anchor: who is called, the user's own camera preview (none for a voice call),
 * and the button that hangs up.
 */
public class CallActivity extends BaseActivity {
    public static final String EXTRA_ANCHOR_ID = "anchorId";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_AUDIO = "audio";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call;
    }

    @Override
    protected void initViews() {
        String anchorId = getIntent().getStringExtra(EXTRA_ANCHOR_ID);
        // Null when the IM has no cached entry for this id.
        UserInfo anchor = RongIM.getInstance().getUserInfo(anchorId);
        if (anchor != null) {
            showAnchor(anchor.getName(), anchor.getPortraitUri() == null ? null : anchor.getPortraitUri().toString());
        } else {
            // the IM knows only the anchors that the lists showed; the others come from the backend
            ((TextView) findViewById(R.id.tv_name)).setText(anchorId);
            MiloEditAo ao = new MiloEditAo();
            ao.userId = anchorId;
            // Needs a saved login, because the record's userInfo is read directly.
            ao.consumerUserId = UserManager.getRegisterBean(this).userInfo.userId;
            MineDataApi.fetchGoddessDetail(ao, new RetrofitCallback<MiloGoddessDetail>() {
                @Override
                public void onSuccess(MiloGoddessDetail detail) {
                    // The answer can arrive after the screen has closed, so a destroyed screen is
                    // left alone.
                    if (detail != null && !isDestroyed()) {
                        showAnchor(detail.getNickName(), detail.getCover());
                    }
                }
            });
        }
        // A missing extra counts as video, which startVideoCall relies on.
        if (!getIntent().getBooleanExtra(EXTRA_AUDIO, false)) {
            ((FrameLayout) findViewById(R.id.fl_preview)).addView(CallEngine.getInstance().createPreview(this),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        CallEngine.getInstance().joinChannel(anchorId);
        findViewById(R.id.tv_hang_up).setOnClickListener(v -> finish());
        // Paired with unregister in onDestroy, so the finished screen receives no more events.
        EventBus.getDefault().register(this);
    }

    private void showAnchor(String name, String picture) {
        ((TextView) findViewById(R.id.tv_name)).setText(name);
        // A null picture leaves the avatar view showing what it already shows.
        if (picture != null) {
            ImageLoader.loadImage((ImageView) findViewById(R.id.iv_avatar), picture);
        }
    }

    /** The anchor left the call's channel: the call ends as a hang up ends it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBaseData data) {
        String channel = CallEngine.getInstance().getChannel();
        // Only an exit for the channel this screen is in ends it, and the engine's channel is null
        // once left, so late events are ignored.
        if (EventBusBaseData.ExitChannelMessage.equals(data.KEY) && channel != null && channel.equals(data.map.get("channel"))) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Leaving here covers every way out: hang-up, exit event or back.
        CallEngine.getInstance().leaveChannel();
        super.onDestroy();
    }
}
