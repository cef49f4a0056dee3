/*
 * Binds a stack of room cards for a RecyclerView, giving full detail only to the last item in the
 * list and plain info to the rest. In video mode that card plays a room video in one shared player
 * view that moves between cards, then runs a countdown bar that shrinks to zero width and calls
 * fragment.toLeft while a heart icon pulses. Tapping the heart cancels the countdown and calls
 * fragment.toRight a second later. Three Handlers split the timed work: one receives player start
 * events, one holds delayed cover and heart tasks, and one repeats the pulse. bindRoomDetail and
 * setCardEnabled clear pending delayed tasks, and VIP status decides whether the VIP prompt, VIP
 * box icon, match report and VIP page redirect appear.
 */
package com.talnovex.milo.milo.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.dynamicload.framework.util.AppContext;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quvideo.vivashow.library.commonutils.SharedPreferencesUtils;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.talnovex.live.player.factory.PlayerFactory;
import com.talnovex.live.player.api.PlayerListener;
import com.talnovex.live.player.api.VideoPlayer;
import com.talnovex.milo.common.ActivityStack;
import com.talnovex.milo.common.constants.ParamKeys;
import com.talnovex.milo.common.analytics.BehaviorTracker;
import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserInfoBean;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.common.utils.ImageLoader;
import com.talnovex.milo.common.utils.ScreenUtils;
import com.talnovex.milo.milo.R;
import com.talnovex.milo.milo.dialog.FreeCallDialog;
import com.talnovex.milo.milo.home.data.MiloRoomBean;
import com.talnovex.milo.milo.mine.data.MineDataApi;
import com.talnovex.milo.milo.mine.data.MiloReportMatchAo;
import com.talnovex.milo.milo.other.MiloNavigator;
import com.talnovex.service.data.EventBusBaseData;
import com.talnovex.service.milo.UnlockSource;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public class NewRoomListAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list itself is kept, so changes to it show up in the next bind and item count;
     * the caller must notify the adapter after changing it.
     */
    private List<MiloRoomBean> mList;
    private OnRoomClickListener roomClickListener;
    /**
     * One player for the whole adapter, created in initPlayer; its single view videoView is moved
     * to whichever card bindRoomDetail is binding.
     */
    private VideoPlayer player;
    /**
     * Set true when the countdown bar reaches zero width and false when a new countdown starts;
     * onFragmentHiddenChanged reads it to replay a toLeft that was skipped while hidden.
     */
    private boolean scrollFinished;
    /**
     * Written by onFragmentHiddenChanged; while true, the end of a countdown hides the bar but
     * does not call fragment.toLeft.
     */
    public boolean fragmentHidden;
    /**
     * Countdown length in milliseconds, 10 * 1000 = 10000, set to the same value again each time a
     * countdown starts.
     */
    private int coverDuration = 10 * 1000;
    /**
     * When false, bindRoomDetail hides the detail views and starts no video, countdown, pulse or
     * click listeners; see setCardEnabled.
     */
    private boolean cardEnabled = true;
    private String url;
    /**
     * Holder of the card most recently given detail; the player start callback and
     * setCardViewVisible act on it rather than on a holder passed in.
     */
    private RoomViewHolder currentHolder;
    /**
     * Created in the constructor, so player start events are posted to that thread's looper before
     * any view is touched.
     */
    private Handler handler;
    /**
     * Holds the delayed cover-hide task and the delayed toRight after a heart tap; bindRoomDetail
     * and setCardEnabled clear it so these never fire for a card that has been replaced.
     */
    private Handler mHandler = new Handler();
    RoomListFragment fragment;
    private boolean videoMode = false;
    /**
     * Time play was requested, used to keep the cover up for at least 2000 ms.
     */
    private long startTime = 0;
    /**
     * Used only for the repeating heart pulse.
     */
    private Handler animHandler = new Handler();
    public static String TAG = "NewRoomListAdapter";
    private long elapsedTime;
    /**
     * The width countdown on lineView; replaced on each start and cancelled by a heart tap or
     * setCardEnabled.
     */
    public ValueAnimator valueAnimator;
    public AnimatorSet animatorSet;

    public ValueAnimator getValueAnimator() {
        return valueAnimator;
    }

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    @NonNull
    public RoomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_room_list2, viewGroup, false);
        return new RoomViewHolder(view);
    }

    /**
     * Shows or hides the first child of the current card's CardView; after bindRoomDetail inserts
     * the player view at index 0, that child is the video. Does nothing until some card has been
     * bound with detail.
     */
    public void setCardViewVisible(Boolean isCheck)
    {
        if(currentHolder!=null){
            Log.e("RoomListFragment", "setCardView :" +isCheck);
            if (currentHolder.mCardView != null) {
                View view = currentHolder.mCardView.getChildAt(0);
                if (view != null) {
                    Log.e("RoomListFragment", "setCardView 2" );
                    if (isCheck) {
                        view.setVisibility(View.VISIBLE);
                    }
                    else {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindItemAt((RoomViewHolder) viewHolder, i);
    }


    /**
     * Sets the plain fields every card has, then gives the live detail only to the last position.
     */
    public void bindItemAt(@NonNull RoomViewHolder holder, int position) {
        Log.e(TAG, "position  " + position + " mList " + mList.size());
        // Recycled holders can keep a rotation and a visible camera icon from an earlier bind, so
        // both are reset first.
        holder.itemView.setRotation(0);
        holder.cameraIcon.setVisibility(View.GONE);
        MiloRoomBean item = mList.get(position);
        holder.nameText.setText(item.nickName + " " + item.age);
        String city = item.regionName;
        // An empty region or the literal text "null" falls back to "India".
        if (TextUtils.isEmpty(city) || "null".equals(city)) {
            city = "India";
        }
        holder.areaText.setText(city);
        // Setting empty text explicitly keeps a recycled holder from showing the previous room's
        // description.
        if (!TextUtils.isEmpty(item.description)) {
            holder.contentText.setText(item.description);
        } else {
            holder.contentText.setText("");
        }
        ImageLoader.loadResource(R.drawable.iv_match_cemara_en, holder.cameraImage);
        String cover = item.cover;
        // Adds a resize and webp request unless the URL already carries processing options, e.g.
        // "a.jpg" becomes "a.jpg?x-oss-process=image/resize,w_400/format,webp".
        if(!cover.contains("?x-oss-process") ){
            cover+= "?x-oss-process=image/resize,w_400/format,webp";
        }
        ImageLoader.loadImage(holder.bgImage, cover);

        if (!TextUtils.isEmpty(item.headImg)) {
            ImageLoader.loadImage(holder.avatarView, item.headImg);
        } else {
            Log.e(TAG, "headImg  " + item.nickName + "  " + item.uid);
        }

        // Example: with five rooms only position 4 calls bindRoomDetail; positions 0 to 3 get
        // their group, line and heart views hidden.
        if (position == mList.size() - 1) {
            bindRoomDetail(holder, item);
        } else {
            setItemVisibility(holder, View.GONE);
        }
    }

    /**
     * Makes the given card the live one: resets its countdown bar, attaches video or cover, wires
     * click handlers, then reports and tracks the view.
     */
    public void bindRoomDetail(@NonNull RoomViewHolder holder, MiloRoomBean roomBean) {
        Log.e(TAG, "item headImg " + roomBean.headImg + "  hasVideo " + roomBean.hasVideo + "  videoUrl " + roomBean.videoUrl);
        // registerBean and its userInfo are used without null checks, so a registered user must
        // exist before any detail bind.
        RegisterBean registerBean = UserManager.getRegisterBean(AppContext.getContext());
        UserInfoBean bean = registerBean.userInfo;
        // The VIP box icon appears only for VIP users who have not yet tapped it; the tap stores
        // hadClickIvBoxKey as true.
        if (bean.isVip()) {
            if(!SharedPreferencesUtils.getBoolean(AppContext.getContext(), ParamKeys.hadClickIvBoxKey, false)){
                holder.vipIcon.setVisibility(View.VISIBLE);
            }else {
                holder.vipIcon.setVisibility(View.GONE);
            }
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }
        // Drops any delayed cover-hide or heart toRight task left from the previous live card.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (cardEnabled) {
            setItemVisibility(holder, View.VISIBLE);
            currentHolder = holder;
            holder.videoCover.setVisibility(View.VISIBLE);
            holder.cameraImage.setVisibility(View.VISIBLE);
            // A finished countdown leaves the bar at width 0, so it is stretched back to full
            // screen width before any new countdown.
            currentHolder.lineView.getLayoutParams().width = ScreenUtils.getScreenWidth(AppContext.getContext());
            currentHolder.lineView.requestLayout();

            if (videoMode) {
                holder.videoCover.setImageResource(R.drawable.iv_video_cover);
                // A View may have only one parent and addView throws if it already has one, so the
                // shared player view is detached from the previous card first.
                ViewParent parent = videoView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(videoView);
                }
                // The countdown does not start here; it starts from the player's onStart callback
                // once the video plays.
                if (player != null && !TextUtils.isEmpty(roomBean.videoUrl)) {
                    holder.mCardView.setVisibility(View.VISIBLE);
                    // Index 0 draws the video beneath the card's other children.
                    holder.mCardView.addView(videoView, 0);
                    Log.e(TAG, "prepare  " + roomBean.videoUrl);
                    startTime = System.currentTimeMillis();
                    url = roomBean.videoUrl;
                    // A failing play is caught and ignored, so binding still finishes with the
                    // cover shown.
                    try {
                        player.play(roomBean.videoUrl);
                    } catch (Exception e) {
                    }
                }

                //设置vip文字提醒状态
                if (!TextUtils.isEmpty(roomBean.videoUrl)) {
                    holder.cameraImage.setVisibility(View.VISIBLE);
                    holder.lineView.setVisibility(View.VISIBLE);
                    holder.vipText.setVisibility(View.GONE);

                } else {

                    // Without a video the countdown and pulse start at once, since no onStart will
                    // come.
                    holder.lineView.setVisibility(View.VISIBLE);
                    coverDuration = 10 * 1000;
                    scrollFinished = false;
                    animateWidthCollapse(currentHolder.lineView, ScreenUtils.getScreenWidth(AppContext.getContext()), coverDuration);
                    startScaleAnimation(currentHolder);

                    // Non-VIP users see the VIP text and the small camera icon instead of the
                    // camera image; tapping the text or the card opens the VIP page.
                    if (bean != null && bean.isVip()) {
                        holder.cameraImage.setVisibility(View.VISIBLE);
                        holder.vipText.setVisibility(View.GONE);
                    } else {
                        holder.vipText.setVisibility(View.VISIBLE);
                        holder.cameraIcon.setVisibility(View.VISIBLE);
                        holder.cameraImage.setVisibility(View.GONE);
                    }
                }

            } else {
                // Outside video mode the cover shows the avatar, and this method starts no
                // countdown or pulse.
                holder.vipText.setVisibility(View.GONE);
                holder.cameraImage.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(roomBean.headImg)) {
                    ImageLoader.loadImage(holder.videoCover, roomBean.headImg);
                }

            }

            setClickListeners(holder, roomBean);

        } else {
            // Disabled cards still fall through to the report and tracking below.
            setItemVisibility(holder, View.GONE);
        }

        // Runs on every detail bind, whether or not cards are enabled.
        reportMatch(roomBean);
        trackAnchorView(roomBean);
        // needGo sends non-VIP users straight to the VIP page with the same source as the VIP
        // text.
        if (roomBean.needGo) {
            if (!bean.isVip()) {
                MiloNavigator.openVipPage(ActivityStack.getInstance().getTopActivity(), UnlockSource.FROM_HOME_READ_ALL);
            }
        }
    }

    /**
     * Heart pulse. It scales 1.0 to 1.3 and back in 700 ms, then reposts itself every 700 ms on
     * animHandler. Clearing animHandler first keeps two loops from running at once. It stops with
     * the countdown in setCardEnabled.
     */
    private void startScaleAnimation(RoomViewHolder holder) {
        if(animHandler!=null){
            animHandler.removeCallbacksAndMessages(null);
            if(animatorSet!=null ){
                if (animatorSet.isRunning()) {
                    animatorSet.cancel();
                    holder.heartView.clearAnimation();
                }
            }

        }
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(holder.heartView, "scaleY", 1.0f, 1.3f,1.0f);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(holder.heartView, "scaleX", 1.0f, 1.3f,1.0f);
        animatorX.setInterpolator(new AccelerateInterpolator());
        animatorY.setInterpolator(new AccelerateInterpolator());
        // Each run replaces animatorSet, so getAnimatorSet returns only the latest pulse.
        animatorSet = new AnimatorSet();
        animatorSet.play(animatorY).with(animatorX);
        animatorSet.setDuration(700);
        animatorSet.start();
        // repeat the pulse after each run
        animHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startScaleAnimation(holder);
            }
        }, 700);


    }

    /**
     * Logs a Milo_home_anchor_view event with the room's userId and nickName each time a card
     * becomes live.
     */
    private void trackAnchorView(MiloRoomBean item) {
        HashMap<String, String> map = new HashMap<>();
        map.put("anchorid", item.userId);
        map.put("anchorname", item.nickName);
        BehaviorTracker.getInstance().onKVEvent(AppContext.getContext(), "Milo_home_anchor_view", map);
    }

    /**
     * Sends the match report only for non-VIP users; the callback ignores the result.
     */
    private void reportMatch(MiloRoomBean item) {
        RegisterBean registerBean = UserManager.getRegisterBean(AppContext.getContext());
        if(registerBean.userInfo.isVip()){
            return;
        }
        UserInfoBean userBean = registerBean.userInfo;
        MiloReportMatchAo ao=new MiloReportMatchAo();
        ao.hasVideo=item.hasVideo;
        ao.index = item.index;
        ao.userId = userBean.userId;
        MineDataApi.reportMatch(ao, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
            }
        });
    }

    /**
     * The group, countdown bar and both heart views change together; other views keep what the
     * bind set.
     */
    private void setItemVisibility(RoomViewHolder holder, int visibility) {
        holder.group.setVisibility(visibility);
        holder.lineView.setVisibility(visibility);
        holder.heartView.setVisibility(visibility);
        holder.heartBgView.setVisibility(visibility);
    }

    /**
     * Listeners capture this holder and item, so each detail bind points them at the current room.
     */
    private void setClickListeners(@NonNull RoomViewHolder holder, MiloRoomBean item) {
        holder.vipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing the flag first means the next bind hides the VIP box icon; the posted
                // event carries clickVIPBox with an empty map.
                SharedPreferencesUtils.putBoolean(AppContext.getContext(), ParamKeys.hadClickIvBoxKey, true);
                new FreeCallDialog(ActivityStack.getInstance().getTopActivity()).show();
                EventBusBaseData eventBusBaseData = new EventBusBaseData();
                eventBusBaseData.KEY = EventBusBaseData.clickVIPBox;
                eventBusBaseData.map = new HashMap<>();
                EventBus.getDefault().post(eventBusBaseData);

            }

        });
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens on a tap if setOnRoomClickListener was never called.
                if (roomClickListener != null) {
                    roomClickListener.onRoomClick(item);
                }

            }
        });
        // viewheart is the same view as heartView.
        holder.itemView.findViewById(R.id.viewheart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.itemView.findViewById(R.id.simpleView).setVisibility(View.VISIBLE);
                SimpleDraweeView simpleDraweeHomeView = holder.itemView.findViewById(R.id.simpleView);
                ImageLoader.loadResource(R.drawable.iv_heart_when_click, simpleDraweeHomeView);
                holder.itemView.findViewById(R.id.viewheart).setVisibility(View.GONE);
                holder.itemView.findViewById(R.id.viewheartbg).setVisibility(View.INVISIBLE);
                // Cancelling the countdown keeps it from reaching zero and calling toLeft, so a
                // tap leads only to toRight.
                if (valueAnimator != null) {
                    valueAnimator.cancel();
                }
                // Example: tap at 0 ms, the clicked-heart image shows until 1000 ms, then hides
                // and fragment.toRight runs, unless a new bind or setCardEnabled clears mHandler
                // first.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.itemView.findViewById(R.id.simpleView).setVisibility(View.GONE);
                        fragment.toRight();
                    }
                }, 1000);
            }
        });
        holder.vipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiloNavigator.openVipPage(ActivityStack.getInstance().getTopActivity(), UnlockSource.FROM_HOME_READ_ALL);
            }
        });

        // The card only reacts while the VIP text is visible, which bindRoomDetail sets only for a
        // non-VIP user on a video-mode card with no video URL.
        holder.mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.vipText.getVisibility()== View.VISIBLE){
                    MiloNavigator.openVipPage(ActivityStack.getInstance().getTopActivity(), UnlockSource.FROM_HOME_READ_ALL);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Shrinks the view's width from startWidth toward 0 over duration ms, e.g. from 1080 to 0 over
     * 10000 ms. A cancelled run stops short of 0, so it never triggers toLeft.
     */
    private void animateWidthCollapse(View customView, int startWidth, int duration) {
        scrollFinished = false;
        customView.setVisibility(View.VISIBLE);
        // Cancelling the earlier countdown keeps two animators from writing the same width.
        if(valueAnimator!=null){
            valueAnimator.cancel();
        }
        valueAnimator = ValueAnimator.ofInt(startWidth, 0).setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                customView.getLayoutParams().width = (int) animation.getAnimatedValue();
                customView.requestLayout();
                if ((int) animation.getAnimatedValue() == 0) {
                    Log.e("JSONException", "555555555555" + fragmentHidden);
                    customView.setVisibility(View.GONE);
                    scrollFinished = true;
                    if (!fragmentHidden) {
                        Log.e("JSONException", "666666666666");
                        fragment.toLeft();
                    }
                }

            }
        });
        valueAnimator.start();
    }

    /**
     * Created once in the constructor from the player and reused for every card.
     */
    View videoView;

    /**
     * Example: a countdown ends while hidden, so toLeft is skipped but scrollFinished stays true;
     * showing the fragment again with needContinue true calls toLeft then.
     */
    public void onFragmentHiddenChanged(boolean hidden, boolean needContinue) {
        Log.e("JSONException", "mFragmentHidden change to " + hidden);
        fragmentHidden = hidden;
        if (!hidden) {
            if (scrollFinished) {
                if (needContinue) {
                    fragment.toLeft();
                }
            }
        }
    }


    /**
     * initPlayer must run before createView, because player is null until it does.
     */
    public NewRoomListAdapter(RoomListFragment fragment, List<MiloRoomBean> rooms, Boolean isVideo) {
        mList = rooms;
        this.handler = new Handler();
        this.fragment = fragment;
        videoMode = isVideo;
        initPlayer();
        videoView = player.createView(AppContext.getContext());
        for (int i = 0; i < rooms.size(); i++) {
            Log.e(TAG, "videoUrl  " + rooms.get(i).videoUrl);
        }
    }

    private void initPlayer() {
        player = new PlayerFactory().create(0, 1);
        // Initialized with the current top activity, not with the fragment.
        player.init(ActivityStack.getInstance().getTopActivity());
        player.setListener(new PlayerListener() {

            @Override
            public void onLoaded() {
                Log.e(TAG, "onLoaded");
            }

            @Override
            public void onStart() {
                Log.e(TAG, "onStart");
                // View work is posted to handler rather than done on the callback's own thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(currentHolder!=null){
                            // Example: with play at 0 and onStart at 800 ms, the rest runs after
                            // 1200 ms; with onStart at 2500 ms it runs at once. Either way the
                            // cover and camera image hide and the countdown and pulse start.
                            if (System.currentTimeMillis() - startTime > 2000) {
                                currentHolder.videoCover.setVisibility(View.GONE);
                                currentHolder.cameraImage.setVisibility(View.GONE);
                                coverDuration = 10 * 1000;
                                scrollFinished = false;
                                animateWidthCollapse(currentHolder.lineView, ScreenUtils.getScreenWidth(AppContext.getContext()), coverDuration);
                                startScaleAnimation(currentHolder);
                            } else {
                                // keep the cover visible for at least two seconds after prepare
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reads currentHolder when it runs, not when it was
                                        // posted.
                                        currentHolder.videoCover.setVisibility(View.GONE);
                                        currentHolder.cameraImage.setVisibility(View.GONE);
                                        coverDuration = 10 * 1000;
                                        scrollFinished = false;
                                        animateWidthCollapse(currentHolder.lineView, ScreenUtils.getScreenWidth(AppContext.getContext()), coverDuration);
                                        startScaleAnimation(currentHolder);
                                    }
                                }, 2000 - (System.currentTimeMillis() - startTime));
                            }
                        }

                    }
                });
            }

            @Override
            public void onReady() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(int errCode, String msg) {
                onPlayerError();
            }

            @Override
            public void onLoading() {

                Log.e(TAG, "onLoadding");
            }
        });
    }


    public void onPlayerError() {
        if (player != null) {
        }
    }

    /**
     * Passes host lifecycle on to the shared player.
     */
    public void onResume() {
        if (player != null) {
            player.resume();
        }
    }

    public void onStop() {
        if (player != null) {
            player.onStop();
        }
    }

    /**
     * Cancels the countdown, the heart pulse and pending delayed tasks before switching. While
     * disabled, the next bind hides the top card's detail views, and no video or countdown starts.
     */
    public void setCardEnabled(boolean enabled) {
        if(valueAnimator!=null) {
            valueAnimator.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        animHandler.removeCallbacksAndMessages(null);
        cardEnabled = enabled;

    }

    /** The cards are gone: the countdown, the pulse and the video stop for good. */
    public void release() {
        setCardEnabled(false);
        // Disabling first means later binds do not call play on the released player unless cards
        // are enabled again.
        player.release();
    }

    public boolean isCardEnabled() {
        return cardEnabled;
    }

    public void setOnRoomClickListener(OnRoomClickListener listener) {
        roomClickListener = listener;
    }


    /**
     * Receives the room of the live card when its parent view is tapped.
     */
    public interface OnRoomClickListener {
        void onRoomClick(MiloRoomBean item);
    }

    /**
     * Looks up every view of item_room_list2 once per holder; a field is null if the layout has no
     * view with that id.
     */
    public class RoomViewHolder extends RecyclerView.ViewHolder {
        public View topLine;
        public TextView nameText;
        public TextView areaText;
        public TextView contentText;
        public ImageView avatarView;
        public SimpleDraweeView bgImage;
        public ImageView videoCover;
        public CardView mCardView;
        public View mCardViewBg;
        public ImageView cameraIcon;
        public SimpleDraweeView cameraImage;
        public Group group;
        public View parentView;
        public View lineView;
        public View heartView;
        public View vipText;
        public View heartBgView;
        public View vipIcon;

        public RoomViewHolder(View itemView) {
            super(itemView);
            topLine = itemView.findViewById(R.id.view_top);
            nameText = itemView.findViewById(R.id.tv_name);
            areaText = itemView.findViewById(R.id.tv_area);
            contentText = itemView.findViewById(R.id.tv_content);
            avatarView  = itemView.findViewById(R.id.iv_avatar);
            bgImage = itemView.findViewById(R.id.iv_bg);
            videoCover = itemView.findViewById(R.id.iv_video_cover);
            mCardView = itemView.findViewById(R.id.viewCard);
            mCardViewBg=itemView.findViewById(R.id.cardView_bg);
            cameraIcon=itemView.findViewById(R.id.iv_camera2);
            cameraImage = itemView.findViewById(R.id.iv_camera);
            group = itemView.findViewById(R.id.viewGrop);
            parentView = itemView.findViewById(R.id.parent);
            lineView = itemView.findViewById(R.id.view_line);
            heartView = itemView.findViewById(R.id.viewheart);
            vipText = itemView.findViewById(R.id.tv_vip);
            heartBgView=itemView.findViewById(R.id.viewheartbg);
            vipIcon=itemView.findViewById(R.id.iv_vip);
        }
    }



}
