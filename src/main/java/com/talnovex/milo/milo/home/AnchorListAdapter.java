/*
 * Binds a list of room entries to RecyclerView rows and plays video in the row at the last list
 * position, using one shared player and one shared video view. The constructor builds the player
 * and its view. bindItem fills text and images, and for the last position it calls playRoomVideo,
 * which moves the shared view into that row, starts playback, attaches click handlers and sends
 * the match and view reports. The player listener reads currentHolder and url, both set by
 * playRoomVideo, to hide the row's cover when playback starts and to replay the same address when
 * it finishes. release clears url and frees the player.
 */
package com.talnovex.milo.milo.home;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quvideo.vivashow.library.commonutils.SharedPreferencesUtils;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.talnovex.live.player.factory.PlayerFactory;
import com.talnovex.live.player.api.PlayerListener;
import com.talnovex.live.player.api.VideoPlayer;
import com.talnovex.milo.common.ActivityStack;
import com.talnovex.milo.common.constants.ParamKeys;
import com.talnovex.milo.common.analytics.BehaviorTracker;
import com.talnovex.milo.common.utils.ImageLoader;
import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserInfoBean;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.milo.R;
import com.talnovex.milo.milo.dialog.FreeCallDialog;
import com.talnovex.milo.milo.home.data.MiloRoomBean;
import com.talnovex.milo.milo.mine.data.MineDataApi;
import com.talnovex.milo.milo.mine.data.MiloReportMatchAo;
import com.talnovex.service.data.EventBusBaseData;
import com.dynamicload.framework.util.AppContext;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 主播列表适配器
 */
public class AnchorListAdapter extends RecyclerView.Adapter {
    public static String TAG = "AnchorListAdapter";
    private List<MiloRoomBean> mList;
    /**
     * The single video surface shared by every row; playRoomVideo detaches it from its old parent
     * before adding it to a new container, because a view can have only one parent.
     */
    View videoView;
    private VideoPlayer player;
    /**
     * The onStart callback reads this field, so it is set before play is called.
     */
    private RoomViewHolder currentHolder;//当前播放视频的控件
    /**
     * The address that onFinish replays. Setting it to null ends the loop, and both the no-video
     * branch and release rely on this.
     */
    private String url;
    /**
     * A handler on the constructing thread's looper; playRoomVideo clears it each time it switches
     * rows.
     */
    private Handler mHandler = new Handler();
    /**
     * The room most recently passed to playRoomVideo from bindItem.
     */
    public MiloRoomBean lastBoundRoom;
    private RoomClickListener roomClickListener;
    AnchorListFragment fragment;

    /**
     * initPlayer must run first because createView is called on the player it assigns. The loop
     * only logs each room's video address.
     */
    public AnchorListAdapter(AnchorListFragment fragment, List<MiloRoomBean> mList) {
        this.mList = mList;
        this.fragment = fragment;
        initPlayer();
        videoView = player.createView(AppContext.getContext());
        for (int n = 0; n < mList.size(); n++) {
            Log.e(TAG, "videoUrl  " + mList.get(n).videoUrl);
        }

    }

    @NonNull
    public RoomViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to parent, since RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_room_list, parent, false);
        return new RoomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((RoomViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * Resetting the rotation undoes any rotation left on a recycled row. Only the last position
     * gets video; every other row empties and hides its container, so a recycled row drops the
     * shared view.
     */
    public void bindItem(@NonNull final RoomViewHolder holder, final int position) {
        Log.e(TAG, "position  " + position + " mList " + mList.size());
        holder.itemView.setRotation(0);

        final MiloRoomBean room = mList.get(position);
        // Name and age are joined by a space; for example, nickName "x" and age 24 give "x 24".
        String name = room.nickName + " " + room.age;

        holder.nameView.setText(name);

        String area = room.regionName;
        // A missing region, or the literal text "null", falls back to the fixed label India.
        if (TextUtils.isEmpty(area) || "null".equals(area)) {
            area = "India";
        }
        holder.areaView.setText(area);

        if (!TextUtils.isEmpty(room.description)) {
            holder.contentView.setText(room.description);
        } else {
            holder.contentView.setText("");//描述
        }

        String coverUrl = room.cover;
        // Appends the resize-to-400-width, webp processing query unless the cover address already
        // has one. cover must be non-null here, because contains is called on it.
        if (!room.cover.contains("?x-oss-process")) {
            coverUrl += "?x-oss-process=image/resize,w_400/format,webp";
        }
        holder.backgroundView.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(
                holder.backgroundView, coverUrl);
        if (!TextUtils.isEmpty(room.headImg)) {
            ImageLoader.loadImage(holder.avatarView, room.headImg);
        } else {
            Log.e("headImg", "headImg  " + room.nickName + "  " + room.uid);
        }

        // Only the last row plays. In a 5-row list, position 4 calls playRoomVideo and is recorded
        // in lastBoundRoom.
        if (position == mList.size() - 1) {
            playRoomVideo(holder, room);
            lastBoundRoom = room;
        } else {
            holder.videoContainer.removeAllViews();
            holder.videoContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the VIP icon only to VIP users who have not tapped it yet. Then it moves the shared
     * video view into this row, plays the room's video or stops playback, attaches the click
     * handlers and sends both reports. The stored register record and its userInfo are read on
     * each call.
     */
    public void playRoomVideo(@NonNull RoomViewHolder holder, MiloRoomBean room) {
        //播放视频
        Log.e(TAG, "item headImg " + room.headImg + "  hasVideo " + room.hasVideo + "  videoUrl " + room.videoUrl);
        RegisterBean registerBean = UserManager.getRegisterBean(AppContext.getContext());
        UserInfoBean userInfo = registerBean.userInfo;
        if (userInfo.isVip()) {
            if (!SharedPreferencesUtils.getBoolean(AppContext.getContext(),
                    ParamKeys.hadClickIvBoxKey, false)) {
                holder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                holder.vipIcon.setVisibility(View.GONE);
            }
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }
        if (mHandler != null) {
            // The null token matches every pending message and callback, so all of them are
            // dropped.
            mHandler.removeCallbacksAndMessages(null);
        }
        currentHolder = holder;
        // The view must be detached from the previous row first, because adding a view that still
        // has a parent throws.
        ViewParent parent = videoView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(videoView);
        }
        if (player != null) {
            if (!TextUtils.isEmpty(room.videoUrl)) {
                holder.videoContainer.setVisibility(View.VISIBLE);
                // Index 0 draws the video beneath any other children of the container.
                holder.videoContainer.addView(videoView, 0);
                Log.e(TAG, "prepare  " + room.videoUrl);
                // Kept so that onFinish restarts this same address, which makes the video loop.
                url = room.videoUrl;
                try {
                    player.play(room.videoUrl);
                } catch (Exception e) {

                }
            } else {
                // The last room's video stops and does not loop on under this one.
                url = null;
                player.onStop();
            }
        }
        setClickListeners(holder, room);
        reportMatch(room);
        reportView(room);
    }

    /**
     * Sends an analytics event with the room's user id and nickname under the keys anchorid and
     * anchorname.
     */
    private void reportView(MiloRoomBean room) {
        HashMap<String, String> ext = new HashMap<>();
        ext.put("anchorid", room.userId);
        ext.put("anchorname", room.nickName);
        BehaviorTracker.getInstance().onKVEvent(AppContext.getContext(), "Milo_home_anchor_view", ext);
    }

    /**
     * 上报用户匹配状态
     */
    private void reportMatch(MiloRoomBean room) {
        RegisterBean registerBean = UserManager.getRegisterBean(AppContext.getContext());
        // VIP users send no match report. For everyone else, the room's video flag and index are
        // sent with the current user's id.
        if (registerBean.userInfo.isVip()) {
            return;
        }
        UserInfoBean userInfo = registerBean.userInfo;
        MiloReportMatchAo ao = new MiloReportMatchAo();
        ao.hasVideo = room.hasVideo;
        ao.index = room.index;
        ao.userId = userInfo.userId;
        // The success callback is empty, so nothing depends on the report's result.
        MineDataApi.reportMatch(ao, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
            }
        });
    }

    private void setClickListeners(@NonNull RoomViewHolder holder, final MiloRoomBean room) {
        // A row tap reaches roomClickListener only when one is set; otherwise the tap does
        // nothing.
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roomClickListener != null) {
                    roomClickListener.onRoomClick(room);
                }
            }
        });
        holder.vipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击会员图标
                // The tap is stored first, so later calls to playRoomVideo read the flag and keep
                // the icon hidden.
                SharedPreferencesUtils.putBoolean(AppContext.getContext(),
                        ParamKeys.hadClickIvBoxKey, true);
                // The dialog opens on the top activity. An event keyed clickVIPBox, with an empty
                // map, then goes out to EventBus subscribers.
                final FreeCallDialog dialog =
                        new FreeCallDialog(ActivityStack.getInstance().getTopActivity());
                dialog.show();
                EventBusBaseData data = new EventBusBaseData();
                data.KEY = EventBusBaseData.clickVIPBox;
                data.map = new HashMap<>();
                EventBus.getDefault().post(data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up each child view once, when the row is created, so binding does no view searches.
     */
    public class RoomViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView contentView;
        public ImageView avatarView;
        public View parentView;
        public SimpleDraweeView backgroundView;//大封面
        public FrameLayout videoContainer;
        public TextView areaView;
        public View vipIcon;

        public RoomViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            areaView = (TextView) itemView.findViewById(R.id.tv_area);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            backgroundView = (SimpleDraweeView) itemView.findViewById(R.id.iv_bg);
            parentView = itemView.findViewById(R.id.parent);
            videoContainer = (FrameLayout) itemView.findViewById(R.id.videoParent);
            vipIcon = itemView.findViewById(R.id.iv_vip);
        }
    }

    private void initPlayer() {
        // Creates this adapter's one player and initialises it with the top activity. Its listener
        // hides the cover of currentHolder on start and replays url on finish.
        player = new PlayerFactory().create(0, 1);
        player.init(ActivityStack.getInstance().getTopActivity());
        player.setListener(new PlayerListener() {
            @Override
            public void onReady() {
            }

            @Override
            public void onStart() {
                // The cover stays visible until the video actually starts, then this hides it on
                // the row held in currentHolder.
                currentHolder.backgroundView.setVisibility(View.GONE);
                Log.e("adapter", "onStart");
            }

            @Override
            public void onLoading() {
                Log.e("adapter", "onLoadding");
            }

            @Override
            public void onLoaded() {
                Log.e("adapter", "onLoaded");
            }

            @Override
            public void onError(int code, String message) {
                resetPlayer();
            }

            @Override
            public void onFinish() {
                // Replaying on finish loops the current room's video. Once url is null, playback
                // stays stopped at the end.
                if (!TextUtils.isEmpty(url)) {
                    player.play(url);
                }
            }
        });
    }

    /** The list is gone: its video stops for good. */
    public void release() {
        // url is cleared before the player is released, so a finish callback finds no address to
        // replay.
        url = null;
        player.release();
    }

    public void resetPlayer() {
        if (player != null) {
        }
    }

    /**
     * Replaces any earlier listener; passing null makes row taps do nothing.
     */
    public void setRoomClickListener(RoomClickListener roomClickListener) {
        this.roomClickListener = roomClickListener;
    }

    public interface RoomClickListener {
        void onRoomClick(MiloRoomBean bean);
    }
}
