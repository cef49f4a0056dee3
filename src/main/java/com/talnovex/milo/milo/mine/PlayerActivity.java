/*
 * Video playback screen driven by its launch Intent: it reads videoUrl, coverUrl and the isUnLcok
 * flag, may show the cover in a blur view, and plays the URL through a VideoPlayer from
 * PlayerFactory. The player is created lazily and its view is inserted into the parent layout. The
 * player is released on playback finish, on playback error and on activity destruction, and the
 * null guard makes repeated releases harmless.
 */
package com.talnovex.milo.milo.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.quvideo.vivashow.library.commonutils.ToastUtils;
import com.talnovex.live.player.factory.PlayerFactory;
import com.talnovex.live.player.api.PlayerListener;
import com.talnovex.live.player.api.VideoPlayer;
import com.talnovex.milo.common.base.BaseActivity;
import com.talnovex.milo.common.utils.ImageLoader;
import com.talnovex.milo.common.widget.CamdyImageView;
import com.talnovex.milo.milo.R;

public class PlayerActivity extends BaseActivity {
    private VideoPlayer player;
    private LinearLayout container;
    private static final String TEST_VIDEO_URL = "http://test-host.example/test/video.mp4";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    protected void initViews() {
        super.initViews();

        String coverUrl = getIntent().getStringExtra("coverUrl");
        String videoUrl = getIntent().getStringExtra("videoUrl");
        // The extra key is spelled "isUnLcok", and callers must use exactly that key or the flag
        // defaults to false.
        boolean isUnlock = getIntent().getBooleanExtra("isUnLcok", false);
        container = (LinearLayout) findViewById(R.id.parent);
        CamdyImageView blurView = (CamdyImageView) findViewById(R.id.iv_bluer);
        // The cover is loaded only when the flag is true and a cover URL exists.
        if (isUnlock && !TextUtils.isEmpty(coverUrl)) {
            ImageLoader.loadImage(blurView, coverUrl);
        }
        // Without a video URL the screen shows a toast and closes, so playVideo never receives an
        // empty URL.
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtils.show("player error");
            finish();
            return;
        }
        playVideo(videoUrl);
    }

    private void playVideo(String url) {
        if (player == null) {
            // initPlayer must run before createView because player stays null until then.
            initPlayer();
        }
        View view = player.createView(this);
        // Index 0 puts the video view first in the container, beneath later children in drawing
        // order.
        container.addView(view, 0);
        player.play(url);
    }

    private void initPlayer() {
        //创建播放
        player = new PlayerFactory().create(0, 0);
        player.init(this);
        player.setListener(new PlayerListener() {
            @Override
            public void onReady() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onBuffering() {

            }

            @Override
            public void onFinish() {
                // Finish and error both free the player; the other events do nothing.
                releasePlayer();
            }

            @Override
            public void onError(int code, String msg) {
                releasePlayer();
            }

            @Override
            public void onLoaded() {

            }
        });
    }

    private void releasePlayer() {
        // Nulling the field turns a second call, such as onDestroy after onFinish, into a no-op.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }
}
