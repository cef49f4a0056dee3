/*
 * Shows a swipeable stack of room cards, loads more rooms page by page from MiloRoomPager, and
 * routes a right swipe to a progress dialog and then a room join. Rooms are fetched through
 * getData, merged into mRoomBeanList by notifyDataChanged, and each change reapplies setGoVipFlag
 * before the adapter refreshes. The fragment constructor starts a load before any view exists;
 * afterInject then builds the views, and initUI or the load callback creates the adapter once.
 * Swipe callbacks, the detail dialog, lifecycle methods and EventBus events all share the same
 * flags (hasStartLiveActivity, payAction, clickNotLike) and the SurfaceView kept at index 0 of
 * mCardView.
 */
package com.talnovex.milo.milo.home;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dynamicload.framework.util.AppContext;
import com.google.gson.Gson;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.talnovex.milo.common.ActivityStack;
import com.talnovex.milo.common.analytics.BehaviorTracker;
import com.talnovex.milo.common.base.BaseFragment;
import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserInfoBean;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.milo.R;
import com.talnovex.milo.milo.helper.ConfigHelper;
import com.talnovex.milo.milo.home.data.ClickCallback;
import com.talnovex.milo.milo.home.data.MiloRoomBean;
import com.talnovex.milo.milo.home.data.MiloRoomPager;
import com.talnovex.milo.milo.home.data.RoomListCallback;
import com.talnovex.milo.milo.mine.data.MiloAppEventInformAo;
import com.talnovex.milo.milo.mine.data.MineDataApi;
import com.talnovex.milo.milo.other.MiloNavigator;
import com.talnovex.milo.milo.permission.PermissionConstants;
import com.talnovex.service.agora.IArgoraService;
import com.talnovex.service.data.EventBusBaseData;
import com.talnovex.service.pay.PayFinishEvent;
import com.talnovex.service.rongim.IRongIMService;
import com.talnovex.service.route.ServiceLocator;
import com.talnovex.service.milo.UnlockSource;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class RoomListFragment extends BaseFragment {

    /**
     * Public and non-final, so any code can reassign it; it is not used as a log tag inside this
     * class.
     */
    public static String TAG = "RoomListFragment";
    RecyclerView recyclerView;
    /**
     * Room list shared with the adapter by reference, stored in reverse of loading order; it
     * starts null until the first load callback hands over its list.
     */
    public List<MiloRoomBean> mRoomBeanList;
    public NewRoomListAdapter adapter;
    public CardSwipeCallback callback;
    public CardView mCardView;
    public View mCardViewBg;
    /**
     * Set once the user dismisses the guide in initUI, and passed to the adapter when it is built.
     */
    public boolean isClickGotIt = false;
    /**
     * Guards initAdapter so the SurfaceView is added to mCardView only on the first adapter
     * creation, even if initAdapter runs again.
     */
    private boolean hadAddView = false;
    public View mParentDiscover;
    private TextView mTvDiscover;
    /**
     * Set by the detail dialog's not-like button and read on dismiss to decide between swiping
     * left and resuming playback.
     */
    private boolean clickNotLike;
    /**
     * Set by the StartLiveActivity event; onResume and the detail dialog's dismiss use it to swap
     * in a new SurfaceView, then clear it.
     */
    private boolean hasStartLiveActivity = false;
    /**
     * Set after a payment so the next onResume passes false as the second argument to
     * onFragmentHiddenChanged, then reset.
     */
    private boolean payAction = false;

    public RoomListFragment() {
        UserManager.getRegisterBean(AppContext.getContext());
        // Runs before afterInject, so mParentDiscover is still null when a callback from this load
        // arrives early; in that case the callback only stores the list and leaves adapter setup
        // to initUI.
        getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_room2;
    }

    @Override
    protected void afterInject(View rootView) {
        // Order matters below: initRecycleView needs recyclerView, and initUI needs mRoomBeanList
        // plus every view looked up here.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new MiloOverLayCardLayoutManager(getContext()));
        mParentDiscover = rootView.findViewById(R.id.parent_discover);
        mCardView = (CardView) rootView.findViewById(R.id.cardView);
        mCardViewBg = rootView.findViewById(R.id.cardView_bg);
        mTvDiscover = (TextView) rootView.findViewById(R.id.tv_rediscover);
        initRecycleView();
        initClick();
        initUI();
        EventBus.getDefault().register(this);
        //如果有登陆成功，则上传登陆成功信息
        reportHomeSuccess(UserManager.getRegisterBean(AppContext.getContext()));
    }

    /**
     * Sends a login-success event; behavior is "first" when isRegister is 0 and "active" for any
     * other value, and nothing is sent without a register bean and user info.
     */
    private void reportHomeSuccess(RegisterBean registerBean) {
        if (registerBean != null && registerBean.userInfo != null) {
            HashMap<String, String> paramsMap = new HashMap();
            paramsMap.put("behavior", registerBean.userInfo.isRegister == 0 ? "first" : "active");
            paramsMap.put("source", registerBean.userInfo.source);
            paramsMap.put("Gender", registerBean.userInfo.sex == 0 ? "female" : "male");//0为女，其它为男
            BehaviorTracker.getInstance().onKVEvent(AppContext.getContext(), "Milo_login_success", paramsMap);
        }
    }

    /**
     * Rediscover reloads from page 1 only for VIP users and opens the VIP page for everyone else.
     */
    private void initClick() {
        mTvDiscover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getRegisterBean(AppContext.getContext()).userInfo.isVip()) {
                    MiloRoomPager.getInstance().setPageNo(1);
                    getData();
                } else {
                    MiloNavigator.openVipPage(getActivity(), UnlockSource.FROM_HOME_READ_ALL);
                }
            }
        });
        // The empty listener makes the card clickable, so taps on it are consumed rather than
        // passed to views underneath.
        mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initRecycleView() {
        // CardSwipeCallback is bound to recyclerView and attached through an ItemTouchHelper at
        // the end of this method.
        callback = new CardSwipeCallback(recyclerView);
        callback.setSwipeListener(new CardSwipeCallback.CardSwipeListener() {
            @Override
            public void onSwiped(int position, int direction) {
                // Stops the adapter's running card and heart animations before the data changes,
                // so they do not keep animating a recycled view.
                AnimatorSet animatorSet = adapter.getAnimatorSet();
                if (animatorSet != null) {
                    animatorSet.cancel();
                }
                ValueAnimator heartAnim = adapter.getValueAnimator();
                if (heartAnim != null) {
                    heartAnim.cancel();
                }

                // A vertical swipe removes nothing; it only redraws and may trigger a reload.
                if (direction == ItemTouchHelper.DOWN
                        || direction == ItemTouchHelper.UP) {
                    adapter.notifyDataSetChanged();
                    getRefreshData();
                } else {
                    // Guards against an index equal to the list size, which remove would reject;
                    // the list is left unchanged in that case.
                    if (mRoomBeanList.size() == position) {
                        return;
                    }
                    final MiloRoomBean data = mRoomBeanList.remove(position);
                    // A left swipe just drops the room and re-enables cards; a right swipe
                    // disables cards until startLiveActivity or onResume enables them again.
                    if (direction == ItemTouchHelper.LEFT) {
                        adapter.setCardEnabled(true);
                    } else {
                        adapter.setCardEnabled(false);
                        if (data != null) {
                            // The dialog is attached to the activity on top of ActivityStack, and
                            // the join attempt waits until the dialog is dismissed.
                            RoomProgressDialog roomProgressDialog = new RoomProgressDialog(ActivityStack.getInstance().getTopActivity(), data);
                            roomProgressDialog.show();
                            sendEventLike(data);
                            // Registers the anchor's id, nickname and avatar with the IM service
                            // before the room can be joined.
                            ServiceLocator.getService(IRongIMService.class).setUserInfoProvider(data.vsId, data.nickName, data.headImg);
                            roomProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    startLiveActivity(data);
                                }
                            });
                        }
                    }
                    adapter.notifyDataSetChanged();
                    getRefreshData();
                }
            }

            @Override
            public void onSwiping(RecyclerView.ViewHolder holder, float dX) {
                // Background alpha and label alpha rise in step with the drag distance; for
                // example a drag of dX = -100 gives alpha 100 / 200 = 0.5, and full opacity comes
                // at 200 pixels either way.
                if (holder.itemView == null) return;//没有该布局，直接return
                View view_color_bg = holder.itemView.findViewById(R.id.view_color_bg);

                //滑动时按偏移量修改背景透明度
                if (dX < 0) {//不喜欢
                    float alpha = -dX / 200f;
                    view_color_bg.setAlpha(alpha);
                    view_color_bg.setBackgroundResource(R.drawable.shape_room_bg_6301f1);
                    holder.itemView.findViewById(R.id.tv_like).setVisibility(View.INVISIBLE);
                    holder.itemView.findViewById(R.id.tv_not_like).setVisibility(View.VISIBLE);

                    holder.itemView.findViewById(R.id.tv_not_like).setAlpha(alpha);
                    ((ImageView)holder.itemView.findViewById(R.id.viewheart)).setImageResource(R.drawable.iv_small_heart);
                } else if (dX > 0) {//喜欢
                    float alpha = dX / 200f;
                    view_color_bg.setAlpha(alpha);
                    view_color_bg.setBackgroundResource(R.drawable.shape_room_bg_f51eb2);
                    holder.itemView.findViewById(R.id.tv_like).setVisibility(View.VISIBLE);
                    holder.itemView.findViewById(R.id.tv_not_like).setVisibility(View.INVISIBLE);
                    holder.itemView.findViewById(R.id.tv_like).setAlpha(alpha);
                    ((ImageView)holder.itemView.findViewById(R.id.viewheart)).setImageResource(R.drawable.iv_red_heart);
                } else {//未偏移
                    view_color_bg.setAlpha(0);
                    holder.itemView.findViewById(R.id.tv_like).setVisibility(View.INVISIBLE);
                    holder.itemView.findViewById(R.id.tv_not_like).setVisibility(View.INVISIBLE);

                    holder.itemView.findViewById(R.id.tv_like).setAlpha(0);
                    holder.itemView.findViewById(R.id.tv_not_like).setAlpha(0);
                    ((ImageView)holder.itemView.findViewById(R.id.viewheart)).setImageResource(R.drawable.iv_small_heart);
                }
            }
        });
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
    }

    private void getRefreshData() {

        // Runs after each horizontal or vertical swipe, once the list has been updated.
        UserInfoBean userInfo = UserManager.getRegisterBean(AppContext.getContext()).userInfo;
        // Only non-VIP users get the discover panel when the stack runs out; VIP users keep the
        // empty card view while the reload runs.
        if (mRoomBeanList.size() == 0 && !userInfo.isVip()) {//滑动到没有虚拟房间，但不是vip用户
            //显示点击也会有机会去发现更多
            mParentDiscover.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            mCardView.setVisibility(View.GONE);
            mCardViewBg.setVisibility(View.GONE);
            if (mCardView.getChildAt(0) != null) {
                View childAt = mCardView.getChildAt(0);
                childAt.setVisibility(View.GONE);
            }
        }
        // Loads the next batch while one card is still left, so a reload usually starts before the
        // stack is empty.
        if (mRoomBeanList.size() < 2) {
            getData();
        }
    }

    /**
     * VIP users always join the room; others join only when a random roll passes the configured
     * match probability.
     */
    private void startLiveActivity(MiloRoomBean roomBean) {
        if (UserManager.getRegisterBean(AppContext.getContext()).userInfo.isVip()) {
            ServiceLocator.getService(IArgoraService.class).joinRoom(getActivity(), roomBean.vsId, "FromPerson");
        } else {
            Log.e("JSONException", "11111111111");//匹配概率控制的属性
            int matchProbability = 0;
            String s = ConfigHelper.getConfig("match_probability");
            int max;
            try {
                // nextInt(100) returns 0 to 99 and runs before the config is parsed, so the roll
                // is kept even when parsing fails.
                matchProbability =  new Random().nextInt(100);
                max = Integer.parseInt(s);
            } catch (Exception e) {
                //配置无效时默认80
                max = 80;
            }
            // With max = 80, rolls 0 through 80 pass, which is 81 of the 100 values; a max of 100
            // or more lets every roll pass.
            if (matchProbability <= max) {
                Log.e("JSONException", "222222222222");
                ServiceLocator.getService(IArgoraService.class).joinRoom(getActivity(), roomBean.vsId, "fromMatch");
            } else {
                Log.e("JSONException", "333333333333");
                // On a failed match, cards that the right swipe disabled are enabled again so the
                // user can keep swiping.
                if(adapter != null){
                    Log.e("JSONException", "4444444444");
                    adapter.setCardEnabled(true);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Reports the like twice: once as an analytics event, and once to the server as a
     * "user_like_robot" event.
     */
    private void sendEventLike(MiloRoomBean roomBean) {//发送喜欢某个主播事件
        String eventId = "Milo_home_anchor_like_click";
        HashMap<String, String> paramsMap = new HashMap();
        paramsMap.put("anchor_id", roomBean.vsId);
        paramsMap.put("anchorname", roomBean.nickName);
        BehaviorTracker.getInstance().onKVEvent(AppContext.getContext(), eventId, paramsMap);

        RegisterBean registerBean = UserManager.getRegisterBean(AppContext.getContext());
        UserInfoBean userInfo = registerBean.userInfo;
        MiloAppEventInformAo miloApp = new MiloAppEventInformAo();
        miloApp.appId = userInfo.appId;
        miloApp.userId = registerBean.userInfo.userId;
        miloApp.event = "user_like_robot";
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("robotAppId", roomBean.appId);
        stringHashMap.put("robotUid", String.valueOf(roomBean.vsId));
        // The extra field carries a JSON object with robotAppId and robotUid, the latter being
        // vsId converted to a string.
        miloApp.extra = new Gson().toJson(stringHashMap);
        // The response is ignored; an empty onSuccess only meets the callback's interface.
        MineDataApi.informAppEvent(miloApp, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
            }
        });
    }

    private void getData() {
        // userInfo is read when the load starts, not when it returns, and setGoVipFlag uses that
        // value during first-time setup.
        final UserInfoBean userInfo = UserManager.getRegisterBean(AppContext.getContext()).userInfo;
        MiloRoomPager.getInstance().loadRooms(new RoomListCallback() {
            @Override
            public void onRoomsLoaded(final List<MiloRoomBean> datas) {
                // Once the discover panel is up, any non-empty result hides it again and restores
                // the card views.
                if (mParentDiscover != null && mParentDiscover.getVisibility() == View.VISIBLE && datas != null && datas.size() > 0) {
                    //还有新数据就显示
                    mParentDiscover.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    mCardView.setVisibility(View.VISIBLE);
                    mCardViewBg.setVisibility(View.VISIBLE);
                    View childAt = mCardView.getChildAt(0);
                    if (childAt != null) {
                        childAt.setVisibility(View.VISIBLE);
                    }

                }

                // When the list is null or empty it counts as a first load; an empty list that is
                // not null goes through notifyDataChanged, unless the adapter is still missing.
                if (mRoomBeanList == null || mRoomBeanList.size() == 0) {//首次进入页面
                    if (mRoomBeanList == null) {
                        mRoomBeanList = datas;
                    }
                    if (mParentDiscover != null && adapter == null) {//视图已创建且还没有adapter
                        // This branch runs once the view exists and no adapter has been made yet.
                        // The loaded rooms join an emptied list (a list that is the page itself
                        // already holds them) and are reversed to match the order
                        // notifyDataChanged keeps.
                        if (mRoomBeanList != datas) {
                            mRoomBeanList.addAll(datas);
                        }
                        Collections.reverse(mRoomBeanList);
                        setGoVipFlag(userInfo);
                        initAdapter();
                    } else if (mParentDiscover != null) {
                        notifyDataChanged(datas);
                    }

                } else {//数据更新
                    notifyDataChanged(datas);
                }
            }
        });
    }

    /**
     * Appends new rooms while keeping the list reversed; for example [C,B,A] plus [D,E] becomes
     * [A,B,C], then [A,B,C,D,E], then [E,D,C,B,A], so newer rooms end up at the head.
     */
    private void notifyDataChanged(List<MiloRoomBean> datas) {
        Collections.reverse(mRoomBeanList);
        mRoomBeanList.addAll(datas);//保证新的随机数据接口数据在后面最后加入进来
        Collections.reverse(mRoomBeanList);
        RegisterBean registerBean = UserManager.getRegisterBean(AppContext.getContext());
        UserInfoBean userInfo = registerBean.userInfo;
        setGoVipFlag(userInfo);
        // If the adapter is not built yet, the merged list is still kept, and initAdapter shows it
        // later because the adapter shares this list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 非vip用户时，给第一个没有视频、且下一位有视频的主播打上标志
     */
    private void setGoVipFlag(UserInfoBean userInfo) {
        // Flags only the first match; for example with video URLs ["", "", "x"], index 1 is
        // flagged because index 2 has a video. Flags set in earlier runs are never cleared.
        for (int i = 0; i < mRoomBeanList.size(); i++) {
            // Skipping the last index keeps get(i + 1) inside the list.
            if (i != mRoomBeanList.size() - 1 && !userInfo.isVip()
                    && TextUtils.isEmpty(mRoomBeanList.get(i).videoUrl)
                    && !TextUtils.isEmpty(mRoomBeanList.get(i + 1).videoUrl)) {
                mRoomBeanList.get(i).needGo = true;
                break;
            }
        }
    }

    private void initAdapter() {
        // The adapter receives the list itself, so later changes to mRoomBeanList show up after
        // notifyDataSetChanged.
        adapter = new NewRoomListAdapter(this, mRoomBeanList, isClickGotIt);
        recyclerView.setAdapter(adapter);
        if (!hadAddView) {         // 第一次进入时机
            hadAddView = true;
            SurfaceView surfaceView = ServiceLocator.getService(IArgoraService.class).getSurfaceView();
            // Index 0 places the video surface behind the card's other children; onHiddenChanged,
            // onResume and the dialog dismiss all look for it at that index.
            mCardView.addView(surfaceView, 0);
        }
        // Attaches the room click handler to each new adapter.
        onClickListener();
    }

    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(AppContext.getContext(), PermissionConstants.STORAGE_PERMISSIONS);
    }

    private void initUI() {
        // A null list means the constructor's load has not returned yet; the discover panel is
        // shown until the load callback fills it in.
        if (mRoomBeanList == null) {
            mCardView.setVisibility(View.GONE);
            mCardViewBg.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            mParentDiscover.setVisibility(View.VISIBLE);
            Log.e("mRoomBeanList", "mRoomBeanList ==null");
            return;
        }
        // Reversal happens here only when the list was already stored before the view existed; the
        // load callback reverses it for the later case.
        Collections.reverse(mRoomBeanList);
        setGoVipFlag(UserManager.getRegisterBean(AppContext.getContext()).userInfo);

        if (mRoomBeanList.size() > 0) {
            mCardView.setVisibility(View.VISIBLE);
            mCardViewBg.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            ((HomeActivity) getActivity()).showGuideOrClick(new ClickCallback() {
                @Override
                public void onClick() {
                    isClickGotIt = true;
                    initAdapter();// 第一次进入时机
                }
            });
        } else {//没有主播数据时,显示发现更多
            mCardView.setVisibility(View.GONE);
            mCardViewBg.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            mParentDiscover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tapping a card opens the detail dialog and pauses the adapter while it is shown; when it
     * closes, the card is swiped left or playback resumes.
     */
    private void onClickListener() {
        adapter.setOnRoomClickListener(new NewRoomListAdapter.OnRoomClickListener() {
            @Override
            public void onRoomClick(MiloRoomBean roomBean) {
                //跳出女神详情
                final GoddessDetailDialog roomDetailDialog = new GoddessDetailDialog(ActivityStack.getInstance().getTopActivity(), roomBean);
                roomDetailDialog.show();
                adapter.onFragmentHiddenChanged(true, true);
                roomDetailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (clickNotLike) {
                            toLeft();
                            adapter.onFragmentHiddenChanged(false, false);
                        } else {
                            adapter.onFragmentHiddenChanged(false, true);
                        }
                        clickNotLike = false;
                        // After a room was joined, the old surface at index 0 is swapped for the
                        // one the service hands out now, and the flag is cleared.
                        if (mCardView.getChildCount() > 0 && hasStartLiveActivity && mCardView.getChildAt(0) instanceof SurfaceView) {
                            mCardView.removeViewAt(0);
                            SurfaceView surfaceView = ServiceLocator.getService(IArgoraService.class).getSurfaceView();
                            mCardView.addView(surfaceView, 0);
                            hasStartLiveActivity = false;
                        }
                    }
                });
                roomDetailDialog.setNotLikeListener(new GoddessDetailDialog.NotLikeListener() {
                    @Override
                    public void onNotLike() {
                        clickNotLike = true;
                    }
                });
                // Like swipes right at once without waiting for dismiss, so the right-swipe flow
                // and the dismiss handling both run.
                roomDetailDialog.setLikeListener(new GoddessDetailDialog.LikeListener() {
                    @Override
                    public void onLike() {
                        toRight();
                    }
                });
            }
        });
    }

    /**
     * Swipes the top card left in code and clears the adapter's fragmentHidden flag so the next
     * card is not treated as hidden.
     */
    public void toLeft() {
        callback.swipeLeft(recyclerView);
        adapter.fragmentHidden = false;
    }

    public void toRight() {
        callback.swipeRight(recyclerView);
    }

    @Override
    public void init() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (adapter != null) {
            adapter.onFragmentHiddenChanged(hidden, true);
            if (hidden) {
                View view = mCardView.getChildAt(0);
                if (view instanceof SurfaceView) {
                    view.setVisibility(View.GONE);
                }
                adapter.setCardViewVisible(false);
            } else {
                View view = mCardView.getChildAt(0);
                if (view instanceof SurfaceView) {
                    view.setVisibility(View.VISIBLE);
                }
                adapter.setCardViewVisible(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (adapter != null) {
                adapter.onResume();
                // After a payment the second argument is false, the same value used after a
                // dismiss that swiped left; otherwise it is true.
                if (payAction) {
                    adapter.onFragmentHiddenChanged(false, false);
                    payAction = false;
                } else {
                    adapter.onFragmentHiddenChanged(false, true);
                }
            }
            if (mCardView == null) {
                return;
            }
            // Without storage permission, the cover and mine images stay visible over the video.
            if (!hasStoragePermission()) {
                View view = mCardView.findViewById(R.id.iv_video_cover);
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    mCardView.findViewById(R.id.iv_video_mine).setVisibility(View.VISIBLE);
                }
            } else {
                View view = mCardView.findViewById(R.id.iv_video_cover);
                if (view != null) {
                    view.setVisibility(View.GONE);
                    mCardView.findViewById(R.id.iv_video_mine).setVisibility(View.GONE);
                }
            }
            //画面切换时候的一个渐变过度
            if (hasStartLiveActivity) {
                if (mCardView == null) {
                    return;
                }
                View view = mCardView.findViewById(R.id.iv_video_cover);
                if (view == null) {
                    return;
                }
                view.setVisibility(View.VISIBLE);
                mCardView.findViewById(R.id.iv_video_mine).setVisibility(View.VISIBLE);
                mCardView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCardView == null) {
                            return;
                        }
                        try {
                            mCardView.findViewById(R.id.iv_video_cover).setVisibility(View.GONE);
                            mCardView.findViewById(R.id.iv_video_mine).setVisibility(View.GONE);

                            if (mCardView.getChildAt(0) instanceof SurfaceView) {
                                mCardView.removeViewAt(0);
                                SurfaceView surfaceView = ServiceLocator.getService(IArgoraService.class).getSurfaceView();
                                mCardView.addView(surfaceView, 0);
                                hasStartLiveActivity = false;
                            }
                        } catch (Exception e) {

                        }
                    }
                }, 1000);
            }
            // Re-enables cards that a right swipe disabled, for example when the user comes back
            // from the room.
            if (adapter != null && !adapter.isCardEnabled()) {
                adapter.setCardEnabled(true);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }


    }

    @Override
    public void onStop() {
        // Pauses the adapter with the same hidden-state call used while the detail dialog is open.
        super.onStop();
        if (adapter != null) {
            adapter.onStop();
            adapter.onFragmentHiddenChanged(true, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPostEvent(EventBusBaseData dataEvent) {

        // StartLiveActivity only sets the flag; the SurfaceView swap happens later in onResume or
        // when the detail dialog closes.
        if (dataEvent.KEY.equals(EventBusBaseData.StartLiveActivity)) {
            hasStartLiveActivity = true;
        }
        if (dataEvent.KEY.equals(EventBusBaseData.clickVIPBox)) {
            adapter.notifyDataSetChanged();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payFinish(PayFinishEvent payFinishEvent) {
        //支付后重置页码并重新获取数据
        MiloRoomPager.getInstance().setPageNo(1);
        // A new load from page 1 is merged by notifyDataChanged ahead of the rooms already held,
        // and payAction sets up the next onResume.
        getData();
        payAction = true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, matching the registration in afterInject, then releases the
        // adapter if it was ever built.
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.release();
        }
    }

}
