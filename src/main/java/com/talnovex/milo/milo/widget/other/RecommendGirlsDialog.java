/*
 * Shows a recommended room as a card with an image, then after one second plays a video preview
 * from secretUrl in place of that image. The call button logs an event, starts an audio call
 * through the service locator and closes the dialog, and the close icon closes it as well. When
 * playback finishes, fails, or the dialog closes, releasePlayer frees the player and restores the
 * image, the dark mask and a waiting message. As in the show and dismiss methods, opening and
 * closing are animated, and the platform dismiss runs only after the fade ends.
 */
package com.talnovex.milo.milo.widget.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dynamicload.framework.util.AppContext;
import com.quvideo.vivashow.library.commonutils.ClickUtils;
import com.talnovex.live.player.api.PlayerListener;
import com.talnovex.live.player.api.VideoPlayer;
import com.talnovex.live.player.factory.PlayerFactory;
import com.talnovex.milo.common.analytics.BehaviorTracker;
import com.talnovex.milo.common.utils.ImageLoader;
import com.talnovex.milo.common.utils.ScreenUtils;
import com.talnovex.milo.common.widget.CamdyImageView;
import com.talnovex.milo.milo.R;
import com.talnovex.milo.milo.home.data.MiloRoomBean;
import com.talnovex.service.agora.IArgoraService;
import com.talnovex.service.route.ServiceLocator;

import java.io.File;
import java.util.HashMap;

public class RecommendGirlsDialog extends Dialog implements View.OnClickListener {

    TextView titleView;
    TextView descView;
    TextView callButton;
    TextView spinButton;
    ImageView logoView;
    ImageView layerView;
    ImageView closeView;
    private VideoPlayer player;
    private View mContentView;
    private View dialogLayout;
    private CamdyImageView slotView;
    private FrameLayout blackMask;
    private TextView connectingView;
    private LinearLayout videoContainer;
    private boolean isStarted = false;
    private MiloRoomBean roomBean;
    private String path;

    /**
     * roomBean and path are assigned before init because init reads both. The context must be an
     * Activity, since the call handler casts it to one.
     */
    public RecommendGirlsDialog(@NonNull Context context, MiloRoomBean roomBean, String path) {
        super(context);
        mContext = context;
        this.path = path;
        this.roomBean = roomBean;
        init();
    }

    public Context mContext;

    private boolean isDismissing;

    private void init() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_home_recommend_girls, null, false);
        setContentView(mContentView);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        dialogLayout = mContentView.findViewById(R.id.ll_dialog);
        logoView = mContentView.findViewById(R.id.dialog_logo);
        layerView = mContentView.findViewById(R.id.img_home_recommend_layer_what);
        titleView = mContentView.findViewById(R.id.dialog_title);
        descView = mContentView.findViewById(R.id.dialog_des);
        callButton = mContentView.findViewById(R.id.dialog_btn_call);
        spinButton = mContentView.findViewById(R.id.dialog_btn_spin);
        closeView = mContentView.findViewById(R.id.iv_dialog_close);
        callButton.setOnClickListener(this);
        spinButton.setOnClickListener(this);
        spinButton.setVisibility(View.GONE);
        closeView.setOnClickListener(this);
        // These lookups go through the dialog itself and succeed only because setContentView has
        // already run.
        slotView = findViewById(R.id.slotmachine);
        videoContainer = findViewById(R.id.ll_video);
        blackMask = findViewById(R.id.fl_black_70);
        connectingView = findViewById(R.id.tv_connecting);
        // This listener replaces the one set on the call button above. As a result, call taps skip
        // onClick and its fast double-click filter.
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> events = new HashMap<>();
                BehaviorTracker.getInstance().onKVEvent(AppContext.getContext(), "Milo_Zrobot_call_click", events);
                // Passes the room's uid, callUrl and afterMsg to the call service, then closes the
                // dialog with the exit animation.
                ServiceLocator.getService(IArgoraService.class).startAudioCall((Activity) mContext, roomBean.uid, roomBean.callUrl, roomBean.afterMsg);
                dismiss();
            }
        });

        layerView.setVisibility(View.GONE);
        // new File throws on a null path, so path must be non-null. When the file exists, the
        // local copy is shown; otherwise the image is loaded from imgUrl.
        File file = new File(path);
        if (file.exists()) {
            ImageLoader.loadImage(slotView, file.getPath());
        } else {
            ImageLoader.loadImage(slotView, roomBean.imgUrl);
        }
        // The one-second delay counts from show(), when the button is attached. A dialog that
        // closed by then plays nothing.
        callButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    playVideo(roomBean.secretUrl);
                }
            }
        }, 1000);
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel. For example, 3 dp
     * at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
     */
    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The player is created lazily on the first call. Each call creates a fresh 200 x 267 dp view
     * and replaces any previous one in the container. An empty url leaves the view attached
     * without playing anything.
     */
    private void playVideo(String url) {
        if (player == null) {
            initPlayer();
        }
        View videoView = player.createView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ScreenUtils.dp2px(getContext(),200),
                ScreenUtils.dp2px(getContext(),267)
        );
        videoView.setLayoutParams(layoutParams);
        videoContainer.removeAllViews();
        videoContainer.addView(videoView, 0);
        if (!TextUtils.isEmpty(url)) {
            player.play(url);
        } else {
            return;
        }
    }

    private void initPlayer() {
        player = new PlayerFactory().create(
                0,
                1
        );
        player.init(getContext());
        // When playback starts, the image view is loaded with headImg and then hidden. So when
        // releasePlayer shows the image view again, it displays the head image rather than the
        // first image.
        player.setListener(new PlayerListener() {
            @Override
            public void onStart() {
                ImageLoader.loadImage(slotView, roomBean.headImg);
                slotView.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                releasePlayer();
            }

            @Override
            public void onError(int code,String msg) {
                releasePlayer();
            }

            @Override
            public void onReady() {

            }


            @Override
            public void onLoaded() {

            }

            @Override
            public void onPause() {

            }
        } );
    }


    /**
     * The null check makes this method run its cleanup at most once per player, so a finish, an
     * error and a dismiss can all call it. The cleanup removes the video view, shows the image and
     * mask again, and replaces the connecting text and its drawables.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
            videoContainer.removeAllViews();
            slotView.setVisibility(View.VISIBLE);
            blackMask.setVisibility(View.VISIBLE);
            connectingView.setCompoundDrawables(null, null, null, null);
            connectingView.setText("She's waiting...");
        }
    }


    @Override
    public void onClick(View view) {
        // Only the close icon is handled here, because the call button has its own listener.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (view.equals(closeView)) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // Skips showing when the dialog is already visible or the host Activity is finishing. The
        // check below also skips it when the Activity is destroyed, which can be tested from API
        // 17 onward.
        if (isShowing() || getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                getContext() instanceof Activity && ((Activity) getContext()).isDestroyed()) {
            return;
        }
        super.show();
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        dialogLayout.startAnimation(scaleAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(200);
        mContentView.startAnimation(alphaAnimation);
    }

    @Override
    public void dismiss() {
        dismiss(null);
    }

    public void dismiss(final Runnable onEnd) {
        // The flag is set for the whole exit animation, so repeated dismiss calls, such as a close
        // tap followed by a call tap, start only one animation.
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new AnticipateInterpolator());
        dialogLayout.startAnimation(scaleAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0);
        alphaAnimation.setDuration(200);
        mContentView.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isDismissing = false;
                // The preview stops with the dialog.
                releasePlayer();
                // Calls Dialog.dismiss directly, because the overridden dismiss would start the
                // animation again.
                RecommendGirlsDialog.super.dismiss();
                if (onEnd != null) {
                    onEnd.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
