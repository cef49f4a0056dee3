package com.talnovex.milo.milo.call;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnovex.milo.common.base.BaseActivity;
import com.talnovex.milo.common.utils.ImageLoader;
import com.talnovex.milo.milo.R;
import com.talnovex.rtc.CallEngine;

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
        UserInfo anchor = RongIM.getInstance().getUserInfo(anchorId);
        ((TextView) findViewById(R.id.tv_name)).setText(anchor == null ? anchorId : anchor.getName());
        if (anchor != null && anchor.getPortraitUri() != null) {
            ImageLoader.loadImage((ImageView) findViewById(R.id.iv_avatar), anchor.getPortraitUri().toString());
        }
        if (!getIntent().getBooleanExtra(EXTRA_AUDIO, false)) {
            ((FrameLayout) findViewById(R.id.fl_preview)).addView(CallEngine.getInstance().createPreview(this),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        CallEngine.getInstance().joinChannel(anchorId);
        findViewById(R.id.tv_hang_up).setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        CallEngine.getInstance().leaveChannel();
        super.onDestroy();
    }
}
