/*
 * Shows a stack of swipeable room cards in a RecyclerView, filled from pages that the
 * MiloRoomPager singleton loads. The first load starts in the constructor, before any view exists,
 * so its result may only be stored until initUI reverses it and builds the adapter. Later pages
 * are merged in by notifyDataChanged, which keeps mRoomBeanList in reverse order of arrival. A
 * swipe (or a like/unlike tap) removes the card, reports likes and may open a room, then fetches
 * more when fewer than two cards remain. EventBus events, registered in afterInject and
 * unregistered in onDestroy, refresh the cards, reload after a payment or show a guide.
 */
package com.talnovex.milo.milo.home;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dynamicload.framework.util.AppContext;
import com.quvideo.vivashow.library.commonutils.ClickUtils;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.talnovex.milo.common.ActivityStack;
import com.talnovex.milo.common.analytics.BehaviorTracker;
import com.talnovex.milo.common.base.BaseFragment;
import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserInfoBean;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.milo.R;
import com.talnovex.milo.milo.helper.ConfigHelper;
import com.talnovex.milo.milo.home.data.MiloRoomBean;
import com.talnovex.milo.milo.home.data.MiloRoomDataWrapper;
import com.talnovex.milo.milo.home.data.MiloRoomPager;
import com.talnovex.milo.milo.home.data.RoomListCallback;
import com.talnovex.milo.milo.mine.data.MineDataApi;
import com.talnovex.milo.milo.mine.data.MiloAppEventInformAo;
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

/**
 * The fields below are shared between the load callback, the swipe callback and the click
 * handlers, which all run on the main thread.
 */
public class AnchorListFragment extends BaseFragment {

    public AnchorListAdapter adapter;
    public CardSwipeCallback callback;
    public ImageView mIVLike;
    public ImageView mIVUnlike;
    public View mParentDiscover;
    /**
     * Null until the first load returns. After that it holds cards in reverse order of arrival and
     * is the list handed to the adapter.
     */
    public List<MiloRoomBean> mRoomBeanList;
    RecyclerView recyclerView;
    MiloRoomDataWrapper<List<MiloRoomBean>> mRoomDataWrapper;
    private TextView mTvDiscover;
    private View mBottomCall;
    private View mLLBottom;

    /**
     * Starting the load here means its callback can run before or after afterInject; getInitData
     * branches on whether mParentDiscover is set yet to tell the two cases apart.
     */
    public AnchorListFragment() {
        UserManager.getRegisterBean(AppContext.getContext());
        getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_room;
    }

    /**
     * The views must be looked up before initRecycleView, initClick and initUI, because all three
     * dereference them. initUI also consumes a list that may have loaded during construction.
     */
    @Override
    protected void afterInject(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new MiloOverLayCardLayoutManager(getContext()));
        mParentDiscover = view.findViewById(R.id.parent_discover);
        mTvDiscover = view.findViewById(R.id.tv_rediscover);
        mBottomCall = view.findViewById(R.id.view_bottom);
        mIVLike = view.findViewById(R.id.iv_like);
        mIVUnlike = view.findViewById(R.id.iv_unlike);
        mLLBottom = view.findViewById(R.id.ll_bottom);
        initRecycleView();
        initClick();
        initUI();
        EventBus.getDefault().register(this);

        reportHomeSuccess(UserManager.getRegisterBean(AppContext.getContext()));
    }

    @Override
    public void init() {

    }

    /**
     * Maps isRegister 0 to "first" and anything else to "active", and sex 0 to "female" and
     * anything else to "male", before logging the login event.
     */
    private void reportHomeSuccess(RegisterBean bean) {
        if (bean != null && bean.userInfo != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("behavior", bean.userInfo.isRegister == 0 ? "first" : "active");
            map.put("source", bean.userInfo.source);
            map.put("Gender", bean.userInfo.sex == 0 ? "female" : "male");
            BehaviorTracker.getInstance().onKVEvent(AppContext.getContext(), "Milo_login_success", map);
        }
    }

    /**
     * Set by the detail dialog's not-like action and read when the dialog is dismissed, so that
     * the left swipe runs only after the dialog has closed.
     */
    private boolean clickNotLike;

    private void initClick() {
        mTvDiscover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // VIP users restart paging at page 1 and reload; everyone else is sent to the VIP
                // page.
                if (UserManager.getRegisterBean(AppContext.getContext()).userInfo.isVip()) {
                    MiloRoomPager.getInstance().setPageNo(1);
                    getData();
                } else {
                    //去支付页面
                    MiloNavigator.openVipPage(getActivity(), UnlockSource.FROM_HOME_READ_ALL);
                }
            }
        });
        mBottomCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRoomBeanList == null || mRoomBeanList.size() == 0) {
                    return;
                }
                if (adapter != null) {
                    // Calls the room the adapter last bound rather than an index into
                    // mRoomBeanList.
                    MiloRoomBean bean = adapter.lastBoundRoom;
                    if (bean != null) {
                        ServiceLocator.getService(IRongIMService.class).setUserInfoProvider(bean.vsId, bean.nickName, bean.headImg);
                        ServiceLocator.getService(IArgoraService.class)
                                .startCall(getActivity(), bean.vsId, "FromPerson", "");
                    }
                }
            }
        });
        mIVLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRoomBeanList == null || mRoomBeanList.size() == 0) {
                    return;
                }
                // Returns early when ClickUtils.isFastClick(2000) reports a repeat, so that rapid
                // taps do not fire several swipes.
                if (ClickUtils.isFastClick(2000)) {
                    return;
                }
                toRight();
            }
        });
        mIVUnlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRoomBeanList == null || mRoomBeanList.size() == 0) {
                    return;
                }
                if (ClickUtils.isFastClick(2000)) {
                    return;
                }
                toLeft();
            }
        });
    }


    /**
     * Wires CardSwipeCallback to the list so that removing a card, reporting a like and opening a
     * room all happen in onSwiped, whether the swipe came from a drag or from toLeft/toRight.
     */
    private void initRecycleView() {
        callback = new CardSwipeCallback(recyclerView);
        callback.setSwipeListener(new CardSwipeCallback.CardSwipeListener() {
            @Override
            public void onSwiped(int position, int direction) {
                // Vertical swipes remove nothing, but they still fall through to the adapter
                // refresh and getRefreshData below.
                if (direction != ItemTouchHelper.DOWN && direction != ItemTouchHelper.UP) {
                    // A position equal to the size would be out of range for remove, so the
                    // handler returns without refreshing.
                    if (mRoomBeanList.size() == position) {
                        return;
                    }
                    MiloRoomBean bean = mRoomBeanList.remove(position);
                    // Any horizontal direction other than LEFT counts as a like. A LEFT swipe only
                    // drops the card.
                    if (direction != ItemTouchHelper.LEFT && bean != null) {
                        sendEventLike(bean);
                        ServiceLocator.getService(IRongIMService.class)
                                .setUserInfoProvider(bean.vsId, bean.nickName, bean.headImg);
                        startLiveActivity(bean);
                    }
                }
                adapter.notifyDataSetChanged();
                // Runs after every removal, so an emptied list can show the discover panel and a
                // short list triggers the next page.
                getRefreshData();
            }

            @Override
            public void onSwiping(RecyclerView.ViewHolder viewHolder, float offset) {
                // The sign of offset picks which label to show, and its size sets the alpha. For
                // example, offset -100 shows tv_not_like at alpha 0.5, and offset 50 shows tv_like
                // at alpha 0.25.
                if (offset < 0) {
                    viewHolder.itemView.findViewById(R.id.tv_like).setVisibility(View.INVISIBLE);
                    viewHolder.itemView
                            .findViewById(R.id.tv_not_like)
                            .setVisibility(View.VISIBLE);
                    viewHolder.itemView
                            .findViewById(R.id.tv_not_like)
                            .setAlpha(-offset / 200);
                } else if (offset > 0) {
                    viewHolder.itemView.findViewById(R.id.tv_like).setVisibility(View.VISIBLE);
                    viewHolder.itemView
                            .findViewById(R.id.tv_not_like)
                            .setVisibility(View.INVISIBLE);
                    viewHolder.itemView
                            .findViewById(R.id.tv_like)
                            .setAlpha(offset / 200);
                } else {
                    viewHolder.itemView.findViewById(R.id.tv_like).setVisibility(View.INVISIBLE);
                    viewHolder.itemView
                            .findViewById(R.id.tv_not_like)
                            .setVisibility(View.INVISIBLE);
                    viewHolder.itemView.findViewById(R.id.tv_like).setAlpha(0);
                    viewHolder.itemView.findViewById(R.id.tv_not_like).setAlpha(0);
                }
            }
        });
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * The discover panel is shown only for non-VIP users, so for a VIP user an empty list leaves
     * the RecyclerView visible while the next page loads.
     */
    private void getRefreshData() {
        //吸底刷新
        UserInfoBean userInfo = UserManager.getRegisterBean(AppContext.getContext()).userInfo;
        //如果数据没了，非vip 显示提示发现新人界面
        if (mRoomBeanList.size() == 0 && !userInfo.isVip()) {
            mParentDiscover.setVisibility(View.VISIBLE);
            mLLBottom.setAlpha(0.5f);
            recyclerView.setVisibility(View.GONE);
        }
        // Fetches once fewer than two cards are left, so the next page is requested before the
        // last card goes.
        if (mRoomBeanList.size() < 2) {
            getData();
        }

    }

    private void startLiveActivity(MiloRoomBean bean) {
        //是不是vip 进入详情
        if (UserManager.getRegisterBean(AppContext.getContext()).userInfo.isVip()) {
            ServiceLocator.getService(IArgoraService.class).joinRoom(getActivity(), bean.vsId, "FromPerson");
        } else {
            // Non-VIP users join only when a roll passes the configured match_probability
            // percentage. The roll is 0 to 99 and passes when roll <= probability, so the fallback
            // of 80 passes on 0 through 80, which is 81 of 100 rolls.
            String matchProbability = ConfigHelper.getConfig("match_probability");
            int roll = 0;
            int probability;
            try {
                Random random = new Random();
                roll = random.nextInt(100);
                probability = Integer.parseInt(matchProbability);
            } catch (Exception e) {
                probability = 80;
            }
            if (probability == 0) {
                probability = 80;
            }
            //匹配成功率
            if (roll <= probability) {
                //匹配
                ServiceLocator.getService(IArgoraService.class)
                        .joinRoom(getActivity(), bean.vsId, "fromMatch");
            } else {
                // When the roll fails no room opens; the cards are only redrawn.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Logs a local analytics event and then tells the server about the like, sending the robot's
     * appId and vsId as a JSON extra. The server response is ignored.
     */
    private void sendEventLike(MiloRoomBean bean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("anchor_id", bean.vsId);
        map.put("anchorname", bean.nickName);
        BehaviorTracker.getInstance()
                .onKVEvent(AppContext.getContext(), "Milo_home_anchor_like_click", map);

        RegisterBean registerBean = UserManager.getRegisterBean(AppContext.getContext());
        UserInfoBean userInfo = registerBean.userInfo;
        MiloAppEventInformAo likeAo = new MiloAppEventInformAo();
        likeAo.appId = userInfo.appId;
        likeAo.userId = registerBean.userInfo.userId;
        likeAo.event = "user_like_robot";
        HashMap extra = new HashMap();
        extra.put("robotAppId", bean.appId);
        extra.put("robotUid", String.valueOf(bean.vsId));
        likeAo.extra = new Gson().toJson(extra);
        MineDataApi.informAppEvent(likeAo, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
            }
        });

    }

    private void getData() {
        getInitData();
    }

    /**
     * When the discover panel is showing and a non-empty page arrives, the panel is hidden again.
     * If cards are already present, the page is merged. If the list is empty and the view exists,
     * the page either seeds the list and builds the adapter, or is merged into an existing
     * adapter.
     */
    private void getInitData() {
        MiloRoomPager.getInstance().loadRooms(new RoomListCallback() {
            @Override
            public void onRoomsLoaded(List<MiloRoomBean> list) {
                if (mParentDiscover != null) {
                    if (mParentDiscover.getVisibility() == View.VISIBLE) {
                        //有数据
                        if (list != null && list.size() > 0) {
                            mParentDiscover.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            mLLBottom.setAlpha(1.0f);
                        }
                    }
                }
                // A load that finishes before afterInject is only kept: initUI reverses it and
                // builds the adapter.
                if (mRoomBeanList == null || mRoomBeanList.size() == 0) {
                    if (mParentDiscover == null && mRoomBeanList == null) {
                        mRoomBeanList = list;
                    } else if (mParentDiscover != null) {
                        if (adapter == null) {
                            if (mRoomBeanList == null) {
                                mRoomBeanList = list;
                            } else {
                                // This reuses the existing empty list object rather than replacing
                                // it.
                                mRoomBeanList.addAll(list);
                            }
                            // This reversal matches the one initUI applies, so that both ways of
                            // creating the adapter start with the same ordering.
                            Collections.reverse(mRoomBeanList);
                            initAdapter();
                        } else {
                            notifyDataChanged(list);
                        }
                    }
                } else {
                    notifyDataChanged(list);
                }
            }
        });
    }

    /**
     * New cards go to the front of the reversed list. Example: with [C,B,A] and a new page [D,E],
     * reversing gives [A,B,C], appending gives [A,B,C,D,E], and reversing again gives [E,D,C,B,A].
     */
    private void notifyDataChanged(List<MiloRoomBean> list) {
        Collections.reverse(mRoomBeanList);
        mRoomBeanList.addAll(list);
        Collections.reverse(mRoomBeanList);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * onClickListener must run after the adapter is assigned, because it dereferences adapter.
     */
    private void initAdapter() {
        adapter = new AnchorListAdapter(this, mRoomBeanList);
        recyclerView.setAdapter(adapter);
        onClickListener();
    }

    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(AppContext.getContext(),
                PermissionConstants.STORAGE_PERMISSIONS);
    }

    /**
     * Handles a list that was stored by a load finishing before the view existed. If nothing has
     * arrived yet, the discover panel is shown and a later load builds the adapter in getInitData.
     */
    private void initUI() {
        if (mRoomBeanList == null) {
            //隐藏recyclerView
            recyclerView.setVisibility(View.GONE);
            mLLBottom.setAlpha(0.5f);
            //发现新人
            mParentDiscover.setVisibility(View.VISIBLE);
            Log.e("mRoomBeanList", "mRoomBeanList ==null");
            return;
        }
        // The list is reversed here exactly once. Any later page goes through notifyDataChanged,
        // which keeps it reversed.
        Collections.reverse(mRoomBeanList);
        //有没有
        if (mRoomBeanList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            mLLBottom.setAlpha(1.0f);
            initAdapter();
        } else {
            //隐藏recyclerView
            recyclerView.setVisibility(View.GONE);
            mLLBottom.setAlpha(0.5f);
            //发现新人
            mParentDiscover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 监听点击事件
     */
    private void onClickListener() {
        adapter.setRoomClickListener(new AnchorListAdapter.RoomClickListener() {
            @Override
            public void onRoomClick(MiloRoomBean bean) {
                // Not-like only sets a flag, and the left swipe waits for the dismiss. Like swipes
                // right as soon as it is called.
                GoddessDetailDialog goddessDetailDialog = new GoddessDetailDialog(
                        ActivityStack.getInstance()
                                .getTopActivity(), bean);
                goddessDetailDialog.show();
                goddessDetailDialog
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (clickNotLike) {
                                    toLeft();
                                }
                                // The flag is reset on every dismiss, so one not-like tap yields
                                // at most one left swipe.
                                clickNotLike = false;
                            }
                        });
                //设置监听
                goddessDetailDialog.setNotLikeListener(new GoddessDetailDialog.NotLikeListener() {
                    @Override
                    public void onNotLike() {
                        clickNotLike = true;
                    }
                });
                goddessDetailDialog.setLikeListener(new GoddessDetailDialog.LikeListener() {
                    @Override
                    public void onLike() {
                        toRight();
                    }
                });
            }
        });
    }

    /**
     * Both of these need initRecycleView to have run first, because they use callback and
     * recyclerView.
     */
    public void toLeft() {
        callback.swipeLeft(recyclerView);
    }

    public void toRight() {
        callback.swipeRight(recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The guide is shown only when cards exist. This casts the host to HomeActivity, so the
     * fragment must be hosted there for this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPostEvent(EventBusBaseData event) {
        if (event.KEY.equals(EventBusBaseData.clickAnchorListFragment)) {
            if (mRoomBeanList != null && mRoomBeanList.size() > 0) {
                ((HomeActivity) getActivity()).showGuideOnce("AnchorList");
            }
        }
        if (event.KEY.equals(EventBusBaseData.clickVIPBox)) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * After a payment, paging restarts at page 1. The new page is merged into the cards through
     * getInitData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payFinish(PayFinishEvent event) {
        MiloRoomPager.getInstance().setPageNo(1);
        getData();
    }

    /**
     * Unregisters the EventBus subscriber that afterInject registered, and releases the adapter if
     * one was ever built.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.release();
        }
    }
}
