/*
 * Shows a membership purchase page: a horizontal list of products, a sliding banner of benefits
 * and a confirm button that hands the selected product to the pay service. initViews first reads
 * the intent extras and logs the page-open event. It then fills the product list from the pay
 * service, or, when that returns nothing, from the JSON string VipPackageData.data, and starts the
 * banner at a slide chosen by the entry source. EventBus registration in initViews lets close and
 * config events reach the page until onDestroy unregisters it. Checkout results come back through
 * onActivityResult, and onDestroy asks the server to close robot pay when a robot user id is set.
 */
package com.talnovex.milo.milo.buyvip;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dynamicload.framework.util.ContextProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixronia.pay.PayHelper;
import com.quvideo.vivashow.library.commonutils.ClickUtils;
import com.quvideo.vivashow.library.commonutils.NetworkUtils;
import com.quvideo.vivashow.library.commonutils.ToastUtils;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.talnovex.milo.common.analytics.BehaviorTracker;
import com.talnovex.milo.common.base.BaseActivity;
import com.talnovex.milo.common.utils.ScreenUtils;
import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserInfoBean;
import com.talnovex.milo.common.user.UserPrefs;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.common.user.RobotSettings;
import com.talnovex.milo.common.widget.LoadingDialog;
import com.talnovex.milo.milo.R;
import com.talnovex.milo.milo.buygold.data.BuyGoldRequests;
import com.talnovex.milo.milo.buygold.data.CloseRobotPayAo;
import com.talnovex.milo.milo.home.data.MiloBannerInfo;
import com.talnovex.milo.milo.model.ConfigRefreshEvent;
import com.talnovex.milo.milo.other.FinishBroadcasts;
import com.talnovex.milo.milo.other.MiloNavigator;
import com.talnovex.service.app.IAppInfoService;
import com.talnovex.service.data.EventBusBaseData;
import com.talnovex.service.milo.UnlockSource;
import com.talnovex.service.pay.IPayService;
import com.talnovex.service.pay.LiveProductItem;
import com.talnovex.service.pay.PayFinishEvent;
import com.talnovex.service.route.ServiceLocator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens only for clicks on the back and confirm views; every other clickable view gets its own
 * anonymous listener in initViews.
 */
public class VipActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    private VipProductAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Product last sent to startPay; it is set only when confirm finds an item at the selected
     * index.
     */
    private LiveProductItem liveProductItem;
    private TextView tipView;
    private TextView copyContentView;
    private ImageView confirmView;
    /**
     * Source string from the "from2" extra, passed unchanged to startPay.
     */
    public String fromSource;
    /**
     * Entry source from the "from" extra, default 0; UnlockSource.getSourceName turns it into the
     * name sent with every analytics event, and it also picks the first banner slide and goes to
     * startPay.
     */
    private int from;//什么页面进入
    private String anchorId, anchorname; // anchor_id
    /**
     * Index of the selected product, shared with the adapter; starting at 1 preselects the second
     * product, and confirm pays only when the list has more items than this index.
     */
    private int selectPosition = 1;//默认选中
    private VipPagerBanner bannerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initViews() {
        readIntentExtras();
        recyclerView = findViewById(R.id.recyclerView);
        backView = findViewById(R.id.iv_back);
        confirmView = findViewById(R.id.iv_confirm);
        tipView = findViewById(R.id.tv_tip);
        bannerView = findViewById(R.id.viewpager_tip);
        // Banner height scales with the screen: 225/640 of its height plus 50dp, so a 1280px-tall
        // screen gives 450px plus 50dp.
        int bannerHeight = (int) (ScreenUtils.getScreenHeight(this) * 1.0 * 225 / 640) + ScreenUtils.dp2px(this, 50);

        // These RelativeLayout params are replaced later in initViews by full-width, 334dp
        // ConstraintLayout params.
        if (null != bannerView) {
            RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
            bannerView.setLayoutParams(bannerLayoutParams);
        }

        copyContentView = findViewById(R.id.tv_copy_content);
        backView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        // Registration here lets the @Subscribe methods below receive events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // A null or empty list from the pay service falls back to parsing the bundled JSON with
        // Gson, so both branches end in setupAdapter.
        List<LiveProductItem> productBeanList = ServiceLocator.getService(IPayService.class).getLiveProducts();
        if (productBeanList != null && productBeanList.size() > 0) {
            setupAdapter(productBeanList);
        } else {
            // Only the fallback path sends the finish-login broadcast, and it does so before
            // parsing.
            FinishBroadcasts.sendFinishLoginBroadcast(this);
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // LiveProductItem objects rather than maps.
            Type listType = new TypeToken<ArrayList<LiveProductItem>>() {
            }.getType();
            productBeanList = gson.fromJson(VipPackageData.data, listType);
            setupAdapter(productBeanList);
        }

        if (copyContentView != null) {
            copyContentView.setVisibility(View.VISIBLE);
        }
        setupBanner();

        // The agreement flag is set as soon as the page is built; the two links below only open
        // the documents in a web page.
        UserPrefs.userAgreed = true;
        TextView userAgreeView = findViewById(R.id.tv_user_agree);
        TextView privacyPolicyView = findViewById(R.id.tv_privacy);
        userAgreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IAppInfoService appInfoService = ServiceLocator.getService(IAppInfoService.class);
                MiloNavigator.openWebPage(VipActivity.this, appInfoService.getUserAgreementUrl(), getString(R.string.str_user_agreement));
            }
        });

        privacyPolicyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IAppInfoService appInfoService = ServiceLocator.getService(IAppInfoService.class);
                MiloNavigator.openWebPage(VipActivity.this, appInfoService.getPrivacyPolicyUrl(), getString(R.string.str_privacy_policy));
            }
        });

        // Switches to the alternate top bar: the white back button replaces iv_back, and the
        // banner stays invisible.
        findViewById(R.id.parent_top_d).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        bannerView.setVisibility(View.INVISIBLE);

        // The final banner size is the full screen width by 334dp, overriding the height computed
        // above.
        bannerView.setLayoutParams(new ConstraintLayout.LayoutParams(ScreenUtils.getScreenWidth(ContextProvider.getContext()), ScreenUtils.dp2px(ContextProvider.getContext(), 334)));

        findViewById(R.id.iv_back_white).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.tv_vip_num)).setText(ContextProvider.getContext().getString(R.string.str_vip_person_num, "12,317"));
    }

    /**
     * A tap clears the selected state of the old item, marks the tapped one and stores its index
     * both here and in the adapter, so confirm pays for the last item tapped.
     */
    private void setupAdapter(List<LiveProductItem> productBeanList) {
        adapter = new VipProductAdapter(productBeanList, selectPosition);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (selectPosition >= 0) {
                    VipActivity.this.adapter.setItemSelected(recyclerView, selectPosition, false);
                }
                VipActivity.this.adapter.setItemSelected(recyclerView, position, true);
                selectPosition = position;
                VipActivity.this.adapter.setSelectPosition(selectPosition);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * The four slides are added in a fixed order, so positions 0 to 3 mean video call, free chat,
     * private album and unlimited likes.
     */
    private void setupBanner() {
        MiloBannerInfo bannerInfo1 = new MiloBannerInfo();
        bannerInfo1.configDrawable = R.drawable.indian_2new;
        bannerInfo1.configTitle = "Unlock video call";
        bannerInfo1.configDesc = "Video call woman instantly when you like her";
        MiloBannerInfo bannerInfo2 = new MiloBannerInfo();
        bannerInfo2.configDrawable = R.drawable.indian_1new;
        bannerInfo2.configTitle = "Unlock free chat";
        bannerInfo2.configDesc = "Chat with her with unlimited times";
        MiloBannerInfo bannerInfo3 = new MiloBannerInfo();
        bannerInfo3.configDrawable = R.drawable.indian_3new;
        bannerInfo3.configTitle = "unlock private album";
        bannerInfo3.configDesc = "Get closer to women that you like";
        MiloBannerInfo bannerInfo4 = new MiloBannerInfo();
        bannerInfo4.configDrawable = R.drawable.indian_4new;
        bannerInfo4.configTitle = "Unlimited Likes";
        bannerInfo4.configDesc = "Swipe right as mush as you want";

        List<MiloBannerInfo> list = new ArrayList<>();
        list.add(bannerInfo1);
        list.add(bannerInfo2);
        list.add(bannerInfo3);
        list.add(bannerInfo4);


        // Reads "from" again; it is the same value readIntentExtras already stored.
        Intent intent = getIntent();
        from = intent.getIntExtra("from", 0);

        int position = 0;

        // Picks the starting slide from "from": message unlocks give 1, video, link and robot
        // unlocks 0, popular, message-limit and home sources 3, and any other, FROM_MINE too, 2.
        switch (from) {
            case UnlockSource.FROM_UNLOCK_MESSAGE:
            case UnlockSource.FROM_SEND_MESSAGE:
                position = 1;
                break;
            case UnlockSource.FROM_UNLOCK_VIDEO:
            case UnlockSource.FROM_IM_LINK:
            case UnlockSource.FROM_ROBOT_LISTENER:
                break;
            case UnlockSource.FROM_POPULAR:
            case UnlockSource.FROM_MESSAGE_LIMIT:
            case UnlockSource.FROM_HOME_READ_ALL:
                position = 3;
                break;
            default:
                position = 2;
                break;
        }

        //设置跳转到指定的banner
        bannerView.setBannerInfos(list).startAtPosition(position);
    }

    /**
     * Must run first in initViews, because the open event and later payments read from,
     * fromSource, anchorId and anchorname, which are set here.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();

        from = intent.getIntExtra("from", 0);
        fromSource = getIntent().getStringExtra("from2");
        anchorId = intent.getStringExtra("anchor_id");
        anchorname = intent.getStringExtra("anchorname");
        HashMap<String, String> params = new HashMap<>();
        // An entry from FROM_REGISTER_FIRST logs an extra event before the general page-open event.
        if (from == UnlockSource.FROM_REGISTER_FIRST) {
            // params is still empty here, so this event carries only its name.
            BehaviorTracker.getInstance().onKVEvent(mContext, "Milo_login_homemembers_open_success", params);
        }
        reportEvent();
    }


    //上报打开充值页
    private void reportEvent() {
        HashMap<String, String> params = new HashMap<>();
        params.put("from", UnlockSource.getSourceName(from));
        params.put("anchor_id", String.valueOf(anchorId));
        params.put("anchorname", String.valueOf(anchorname));
        BehaviorTracker.getInstance().onKVEvent(mContext, "Milo_memberspage_open_success", params);
    }

    @Override
    protected void onPause() {
        // Hides the loading dialog whenever the page leaves the foreground; onDestroy hides it
        // again.
        LoadingDialog.getInstance(mContext).hide();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The server call runs only when user info and a robot user id are both present; the id is
        // cleared only on success, so after a failed call it stays set.
        RegisterBean registerBean = UserManager.getRegisterBean(ContextProvider.getContext());
        final UserInfoBean userInfoBean = registerBean.userInfo;
        if (userInfoBean != null && RobotSettings.robotUserId != null) {
            final CloseRobotPayAo closeRobotPayAo = new CloseRobotPayAo();
            closeRobotPayAo.userId = userInfoBean.userId;
            closeRobotPayAo.robotAppId = userInfoBean.appId;
            closeRobotPayAo.robotUserId = RobotSettings.robotUserId;

            BuyGoldRequests.closeRobotPay(closeRobotPayAo, new RetrofitCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    RobotSettings.robotUserId = null;
                }
            });
        }
        LoadingDialog.getInstance(mContext).hide();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only checkout results that carry data are passed to the pay service, as the
        // "response" string extra.
        if (requestCode == PayHelper.REQUEST_CHECKOUT && data != null) {
            ServiceLocator.getService(IPayService.class).handlePayResponse(data.getStringExtra("response"));
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored, so one tap cannot start two payments.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v.equals(backView)) {
            // The exit event is logged before finish() for the back view; system back logs it in
            // onBackPressed.
            reportExit();
            finish();
        } else if (v.equals(confirmView)) {
            // Checks run in order: network, then adapter data, then an index inside the list; any
            // failure returns without paying, and only the network failure shows a toast.
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                ToastUtils.show(mContext, getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                return;
            }
            if (adapter == null || adapter.getData() == null) {
                return;
            }
            if (adapter.getData().size() > selectPosition) {
                liveProductItem = adapter.getItem(selectPosition);
                ServiceLocator.getService(IPayService.class).startPay(mContext, liveProductItem, from, anchorId, anchorname, fromSource, 1);
                // The click event is logged after startPay, with the product's config id, the
                // source name and the anchor fields.
                HashMap<String, String> params = new HashMap<>();
                params.put("product_id", liveProductItem.getConfigId());
                params.put("from", UnlockSource.getSourceName(from));
                params.put("anchor_id", String.valueOf(anchorId));
                params.put("anchorname", String.valueOf(anchorname));
                BehaviorTracker.getInstance().onKVEvent(mContext, "Milo_members_continue_click", params);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // For system back the exit is reported after the activity has started finishing.
        super.onBackPressed();
        reportExit();
    }

    private void reportExit() {
        HashMap<String, String> params = new HashMap<>();
        params.put("from", UnlockSource.getSourceName(from));
        BehaviorTracker.getInstance().onKVEvent(mContext, "Milo_memberspage_out_success", params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payFinish(PayFinishEvent event) {
    }

    /**
     * A close request is honored only when the stored user info reports VIP; otherwise the page
     * stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClose(EventBusBaseData data) {
        if (EventBusBaseData.closeVipActivity.equals(data.KEY)) {
            RegisterBean registerBean = UserManager.getRegisterBean(ContextProvider.getContext());
            UserInfoBean userInfoBean = registerBean.userInfo;
            if (userInfoBean != null && userInfoBean.isVip()) {
                finish();
            }
        }
    }

    /**
     * A config refresh makes the copy text visible again, as initViews does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshConfig(ConfigRefreshEvent event) {
        if (copyContentView != null) {
            copyContentView.setVisibility(View.VISIBLE);
        }
    }

    public void logSubscribeEvent(String productId, String currency, double consumeAmount) {

    }
}
