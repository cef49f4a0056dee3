/*
 * Hosts the home screen, where four tab icons switch fragments that share one container. initViews
 * wires the icons, starts background setup (upload client, network receiver, event bus, config
 * fetch, pay service, wake lock) and adds the fragments to the container. A click runs onClick,
 * then selectTab, then showTab, which marks the chosen icon in resetTabIcons, hides every known
 * fragment in one transaction and shows the chosen one. Fetched config is cached in preferences
 * and ConfigHelper, then checked for a newer app version. Event bus messages drive the unread
 * badge, and onDestroy undoes the registrations and releases the wake lock.
 */
package com.talnovex.milo.milo.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dynamicload.framework.util.AppContext;
import com.ixronia.pay.PayHelper;
import com.google.gson.Gson;
import com.quvideo.mobile.component.oss.OssUploader;
import com.quvideo.mobile.component.oss.callback.OssUploadCallback;
import com.quvideo.vivashow.library.commonutils.SharedPreferencesUtils;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.talnovex.milo.common.base.BaseActivity;
import com.talnovex.milo.common.analytics.BehaviorTracker;
import com.talnovex.milo.common.constants.ParamKeys;
import com.talnovex.milo.common.user.RobotSettings;
import com.talnovex.milo.common.user.UserInfoBean;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.common.utils.AppVersionUtils;
import com.talnovex.milo.common.utils.ScreenUtils;
import com.talnovex.milo.milo.R;
import com.talnovex.milo.milo.buygold.data.ConfigBean;
import com.talnovex.milo.milo.dialog.UpdateDialog;
import com.talnovex.milo.milo.guide.MiloGuideTalkingFragment;
import com.talnovex.milo.milo.helper.ConfigHelper;
import com.talnovex.milo.milo.model.ConfigRefreshEvent;
import com.talnovex.milo.milo.helper.DeviceIdHelper;
import com.talnovex.milo.milo.helper.HelperInitializer;
import com.talnovex.milo.milo.home.api.HomeApi;
import com.talnovex.milo.milo.home.data.ClickCallback;
import com.talnovex.milo.milo.mine.MineFragment;
import com.talnovex.milo.milo.mine.data.MiloAppEventInformAo;
import com.talnovex.milo.milo.mine.data.MineDataApi;
import com.talnovex.milo.milo.other.AppSessionState;
import com.talnovex.milo.milo.other.FinishBroadcasts;
import com.talnovex.milo.milo.other.MiloService;
import com.talnovex.milo.milo.permission.PermissionConstants;
import com.talnovex.milo.milo.permission.PermissionRequest;
import com.talnovex.milo.milo.permission.XYPermissionProxyFragment;
import com.talnovex.milo.milo.start.LiveStarter;
import com.talnovex.milo.milo.start.NetWorkStateReceiver;
import com.talnovex.service.data.EventBusBaseData;
import com.talnovex.service.pay.IPayService;
import com.talnovex.service.rongim.IRongIMService;
import com.talnovex.service.route.ServiceLocator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "Home";
    private LinearLayout llTab;
    /**
     * Supplied by the IM service and shown on tab 4; public so other classes can reach it.
     */
    public Fragment conversationFragment;
    private ImageView ivTabMine, ivTabMessage, ivTabSquare, ivTabSquare2;
    private LinearLayout llTab2,llTab3,llTab4,llTab5;
    private ConstraintLayout clTabMessage;
    private TextView tvMessageNum;
    private int screenWidth;
    /**
     * Index of the last clicked tab, 1 to 4, starting at 2; onClick sets it after the switch.
     */
    private int currentIndex = 2, tabOffsetX, tabOffsetY;
    private boolean isFragmentSwitching = false;
    public MiloGuideTalkingFragment guideFragment;
    private RoomListFragment roomListFragment;
    private AnchorListFragment anchorListFragment;
    private MineFragment mineFragment;
    /**
     * Static, so it is shared by every instance and outlives this activity. While false, tab 2
     * shows guideFragment instead of the room list.
     */
    public static boolean isFirstTabShown = false;
    /**
     * Initialised when the activity object is constructed. All tab transactions in this class go
     * through it.
     */
    FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Stops roomListFragment from being added to the container a second time.
     */
    private boolean isFirstRoomShow = true;
    /**
     * Kept as a field so onDestroy can dismiss a dialog that is still open.
     */
    private PermissionDialog guideDialog;
    private NetWorkStateReceiver networkReceiver;
    /**
     * Null until acquire() creates it, and reset to null after a successful release, so acquire()
     * can build a fresh lock.
     */
    private PowerManager.WakeLock wakeLock = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initViews() {
        // Upload events reported to this callback are ignored.
        OssUploader.init(getApplication(), new OssUploadCallback() {
            @Override
            public void onEvent(String s, HashMap<String, String> hashMap) {

            }
        });
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        FinishBroadcasts.sendFinishLoginBroadcast(this);
        ivTabMine = findViewById(R.id.iv_tab_mine);
        ivTabMessage = findViewById(R.id.iv_tab_message);
        ivTabSquare = findViewById(R.id.iv_tab_square);
        ivTabSquare2 = findViewById(R.id.iv_tab_square_2);
        llTab2 = findViewById(R.id.cl_tab_2);
        llTab3 = findViewById(R.id.cl_tab_3);
        llTab4 = findViewById(R.id.cl_tab_4);
        llTab5 = findViewById(R.id.cl_tab_5);
        clTabMessage = findViewById(R.id.cl_tab_message);
        llTab = findViewById(R.id.ll_tab);
        tvMessageNum = findViewById(R.id.tv_message_num);

        ivTabSquare.setOnClickListener(this);
        ivTabSquare2.setOnClickListener(this);
        ivTabMessage.setOnClickListener(this);
        ivTabMine.setOnClickListener(this);
        // The live starter runs only for a logged-in user.
        if(UserManager.isLogin(mContext)){
            LiveStarter.getInstance().start();
        }
        registerNetworkReceiver();
        UserManager.refreshUserInfo(HomeActivity.this);
        HelperInitializer.init();
        // Registered before any fetch starts and unregistered in onDestroy; events posted before
        // this line are not delivered here.
        EventBus.getDefault().register(this);

        // The explanation dialog appears if either the storage or the contacts permission is
        // missing.
        if (!hasStoragePermission() || !hasContactsPermission()) {
            showPrivacyDialog();
        }
        initImService();
        fetchAppConfig();
        saveGoogleAdId();
        startServiceIfAnchor();
        acquire();
        // The pay service is initialised first, then pending purchases are synced and products are
        // loaded.
        ServiceLocator.getService(IPayService.class).init(mContext);
        ServiceLocator.getService(IPayService.class).syncPurchases();
        ServiceLocator.getService(IPayService.class).loadProducts();
        // initFragments must run before initRoomFragment and before any showTab call, which shows
        // these fragments by reference.
        initFragments();
        initRoomFragment();
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        // The spacer takes the status bar height but starts hidden; selectTab shows it for tabs 1,
        // 3 and 4.
        findViewById(R.id.statusBarHeight).setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
        findViewById(R.id.statusBarHeight).setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pushes the tab bar below the status bar with 9 extra pixels; a 72 px status bar gives a
        // top margin of 81.
        params.setMargins(0, statusBarHeight + 9, 0, 0);
        findViewById(R.id.ll_tab).setLayoutParams(params);
    }

    private void initFragments() {
        // Each fragment is added in its own transaction, committed with state loss allowed.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        conversationFragment = ServiceLocator.getService(IRongIMService.class).getConversationListFragment();
        fragmentTransaction.add(R.id.fragment_container, conversationFragment);
        fragmentTransaction.commitAllowingStateLoss();

        FragmentTransaction mineTransaction = fragmentManager.beginTransaction();
        mineFragment = new MineFragment();
        mineTransaction.add(R.id.fragment_container, mineFragment);
        mineTransaction.commitAllowingStateLoss();

        FragmentTransaction anchorTransaction = fragmentManager.beginTransaction();
        anchorListFragment = new AnchorListFragment();
        anchorTransaction.add(R.id.fragment_container, anchorListFragment);
        anchorTransaction.commitAllowingStateLoss();

        hideAllFragments(fragmentTransaction);
    }

    private void showGuide() {
        findViewById(R.id.parent_guide).setVisibility(View.VISIBLE);
        // Swallow clicks on the guide overlay
        findViewById(R.id.parent_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // "Got it" only hides the overlay.
        findViewById(R.id.tv_got_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.parent_guide).setVisibility(View.GONE);
            }
        });
    }

    private void showGuideWithListener(ClickCallback clickCallback) {
        findViewById(R.id.parent_guide).setVisibility(View.VISIBLE);
        findViewById(R.id.parent_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Same overlay as showGuide, but the callback runs only after the user dismisses it.
        findViewById(R.id.tv_got_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.parent_guide).setVisibility(View.GONE);
                clickCallback.onClick();
            }
        });
    }

    private void acquire() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // A partial lock keeps the CPU running while the screen is off, tagged with this
            // class's canonical name. The null check above means at most one lock is created while
            // the field holds one.
            wakeLock = powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK |
                            PowerManager.ON_AFTER_RELEASE,
                    getClass().getCanonicalName()
            );
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            // A lock that is not held is left as it is and the field keeps pointing to it.
            if (wakeLock.isHeld()) {
                wakeLock.release();
                wakeLock = null;
            }
        }
    }

    private void startServiceIfAnchor() {
        // If the registered user has no userInfo, no service is started.
        UserInfoBean userInfoBean = UserManager.getRegisterBean(AppContext.getContext()).userInfo;
        if (userInfoBean != null && userInfoBean.isAnchor()) {
            startService(new Intent(this, MiloService.class));
        }
    }

    private void saveGoogleAdId() {
        // The device id is read on a background thread and stored under "googleAdId"; any
        // exception is printed and nothing is stored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String adId = DeviceIdHelper.getDeviceId(AppContext.getContext());
                    SharedPreferencesUtils.putString(mContext, "googleAdId", adId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void showGuideOnce(String s) {
        // The flag defaults to true, so the first call shows the guide and writes false, and later
        // calls do nothing. showGuideOrClick shares the key, so whichever method runs first uses
        // up the guide.
        if (SharedPreferencesUtils.getBoolean(AppContext.getContext(), ParamKeys.homeGuideType, true) == true) {
            showGuide();
            SharedPreferencesUtils.putBoolean(AppContext.getContext(), ParamKeys.homeGuideType, false);
        }
    }

    public void showGuideOrClick(ClickCallback clickCallback) {
        // On the first call the callback waits until "got it" is tapped; on later calls it runs at
        // once.
        if (SharedPreferencesUtils.getBoolean(AppContext.getContext(), ParamKeys.homeGuideType, true) == true) {
            showGuideWithListener(clickCallback);
            SharedPreferencesUtils.putBoolean(AppContext.getContext(), ParamKeys.homeGuideType, false);
        } else {
            clickCallback.onClick();
        }
    }

    private void fetchAppConfig() {
        HomeApi.queryConfig(new RetrofitCallback<List<ConfigBean<String>>>() {
            @Override
            public void onSuccess(List<ConfigBean<String>> configBeans) {
                // A null or empty list leaves the cached config and ConfigHelper untouched.
                if (configBeans != null && configBeans.size() > 0) {
                    SharedPreferencesUtils.putString(mContext, "AppConfig", new Gson().toJson(configBeans));
                    ConfigHelper.configList = configBeans;
                    // Posted after configList is replaced, so subscribers read the new values.
                    EventBus.getDefault().post(new ConfigRefreshEvent());
                    // Copies two config values into their own preference keys.
                    SharedPreferencesUtils.putString(mContext, "first_login_success_config", ConfigHelper.getConfig("z_robot_trigger"));
                    SharedPreferencesUtils.putString(mContext, "send_branch_purchase", ConfigHelper.getConfig("send_branch_purchase"));
                    try {
                        // Any exception from the update check is swallowed here.
                        checkUpdateVersion();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * The "updateVersion" config has the form "versionCode_force"; force is 1 for a forced update.
     */
    private void checkUpdateVersion() {
        String updateVersionConfig = ConfigHelper.getConfig("updateVersion");
        if (TextUtils.isEmpty(updateVersionConfig)) {
            return;
        }

        // For example, "215_1" splits into version 215 and force flag 1.
        String[] split = updateVersionConfig.split("_");
        // Values without exactly one underscore, such as "215" or "215_1_2", show no dialog.
        if (split == null || split.length != 2) {
            return;
        }
        int version = 0;
        int isForce = 0;
        try {
            version = Integer.parseInt(split[0]);
            isForce = Integer.parseInt(split[1]);
        } catch (Exception e) {
            return;
        }

        // The dialog appears only when the remote version is above the installed one; with 215
        // installed, "215_1" shows nothing.
        if (version <= AppVersionUtils.getVersionCode(AppContext.getContext())) {
            return;
        }

        boolean forceUpdate = false;
        // Any flag other than 1 makes the update optional.
        if (isForce == 1) {
            forceUpdate = true;
        }

        UpdateDialog updateDialog = new UpdateDialog(this, forceUpdate);
        updateDialog.show();
        updateDialog.setSkipListener(new UpdateDialog.SkipListener() {
            @Override
            public void onClick() {
                updateDialog.dismiss();
            }
        });
        updateDialog.setUpdateListener(new UpdateDialog.UpdateListener() {
            @Override
            public void onClick() {
                try {
                    // Opens this package's store listing in the store app; if that fails, for
                    // example with no store app installed, the exception is ignored.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage("com.android.vending");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    private void reportAppOpen() {
        // The static flag is cleared before the request, so at most one report is attempted while
        // it stays false, even if the request fails.
        if (AppSessionState.isFirstOpen) {
            AppSessionState.isFirstOpen = false;
            ServiceLocator.getService(IPayService.class).getPaySwitch(new RetrofitCallback<Map<String, Integer>>() {
                @Override
                public void onSuccess(Map<String, Integer> map) {
                    // A missing "paySwitch" key or any value other than 1 sends no event.
                    if (map != null && Integer.valueOf(1).equals(map.get("paySwitch"))) {
                        MiloAppEventInformAo miloAppEventInformAo = new MiloAppEventInformAo();
                        miloAppEventInformAo.userId = UserManager.getRegisterBean(AppContext.getContext()).userInfo.userId;
                        miloAppEventInformAo.event = "user_open_app_process";
                        MineDataApi.informAppEvent(miloAppEventInformAo, new RetrofitCallback<Object>() {
                            @Override
                            public void onSuccess(Object o) {

                            }

                        });
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                }
            });

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but reportAppOpen limits itself through its flag.
        reportAppOpen();
    }

    /** The web checkout of a purchase from a popup or dialog over Home answers here, as on the pay pages. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PayHelper.REQUEST_CHECKOUT && data != null) {
            ServiceLocator.getService(IPayService.class).handlePayResponse(data.getStringExtra("response"));
        }
    }

    @SuppressLint("MissingPermission")
    private void initImService() {
        // Only updates the location, and only when the contacts permission is granted.
        if (hasContactsPermission()) {
            new LocationHelper().updateLocation(mContext);
        }
    }

    private void showPrivacyDialog() {
        // Skips the dialog when there is no context or the activity is finishing.
        if (mContext == null) {
            return;
        }

        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing()) {
                return;
            }
        }

        guideDialog = new PermissionDialog(this);
        guideDialog.setConfirmListener(new PermissionDialog.ConfirmCallback() {
            @Override
            public void onClick() {
                // Confirming dismisses the dialog and then starts the storage permission request.
                guideDialog.dismiss();
                storagePermissionTask();
            }
        });
        guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        guideDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * EasyPermissions calls this method again once request code 123 is granted; the same code is
     * passed to the request below.
     */
    @AfterPermissionGranted(123)
    private void storagePermissionTask() {
        PermissionRequest permissionRequest = new PermissionRequest(PermissionConstants.STORAGE_PERMISSIONS,
                123,
                "FillUserInfo",
                1002);
        XYPermissionProxyFragment xyPermissionProxyFragment = XYPermissionProxyFragment.newInstance(permissionRequest,
                new XYPermissionProxyFragment.PermissionCallbacks() {
                    @Override
                    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
                        // After a grant, initImService re-checks the permission and may now update
                        // the location.
                        initImService();
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {

                    }
                });
        // The proxy fragment is attached to the content root and committed at once, so the request
        // starts immediately.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, xyPermissionProxyFragment).commitNowAllowingStateLoss();
    }

    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(this, PermissionConstants.STORAGE_PERMISSIONS);
    }

    private boolean hasContactsPermission() {
        return EasyPermissions.hasPermissions(this, PermissionConstants.CONTACTS_PERMISSIONS);
    }

    public void selectTab(int i) {
        // Tab 1 is the mine page, 2 the guide or room list, 3 the anchor list and 4 conversations.
        // Only tab 2 hides the status bar spacer. Tabs 2 and 3 log the same event name with empty
        // parameters.
        switch (i) {
            case 1:
                findViewById(R.id.statusBarHeight).setVisibility(View.VISIBLE);
                showTab(1);
                break;
            case 2:
                findViewById(R.id.statusBarHeight).setVisibility(View.GONE);
                showTab(2);
                HashMap<String, String> params = new HashMap<>();
                BehaviorTracker.getInstance().onKVEvent(getApplication(), "Milo_IM_click", params);
                break;
            case 3:
                findViewById(R.id.statusBarHeight).setVisibility(View.VISIBLE);
                showTab(3);
                HashMap<String, String> params2 = new HashMap<>();
                BehaviorTracker.getInstance().onKVEvent(getApplication(), "Milo_IM_click", params2);
                break;
            case 4:
                findViewById(R.id.statusBarHeight).setVisibility(View.VISIBLE);
                showTab(4);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each icon maps to one tab index; clicks on other views change nothing.
        if (v.equals(ivTabMine)) {
            selectTab(1);
            currentIndex = 1;
        }
        if (v.equals(ivTabSquare)) {
            selectTab(2);
            currentIndex = 2;
        }
        if (v.equals(ivTabSquare2)) {
            selectTab(3);
            currentIndex = 3;
        }
        if (v.equals(ivTabMessage)) {
            selectTab(4);
            currentIndex = 4;
        }
    }

    public void showTab(int index) {
        resetTabIcons(index);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Everything is hidden first and one fragment is then shown, in a single commit. For
        // example, showTab(3) hides all, shows the anchor list and posts clickAnchorListFragment.
        hideAllFragments(fragmentTransaction);

        switch (index) {
            case 1:
                fragmentTransaction.show(mineFragment);
                break;
            case 2:
                if (isFirstTabShown) {
                    // The room list fragment is only added on its first display
                    if (isFirstRoomShow) {
                        // Added and shown in one transaction on the first visit; the flag keeps
                        // later visits from adding a fragment that is already added, which would
                        // throw.
                        fragmentTransaction.add(R.id.fragment_container, roomListFragment);
                        fragmentTransaction.show(roomListFragment);
                        isFirstRoomShow = false;
                    } else {
                        fragmentTransaction.show(roomListFragment);
                    }
                } else {
                    fragmentTransaction.show(guideFragment);
                }
                break;
            case 3:
                fragmentTransaction.show(anchorListFragment);
                // Notifies subscribers that the anchor list tab was opened, with an empty map.
                EventBusBaseData eventBusBaseData = new EventBusBaseData();
                eventBusBaseData.KEY = EventBusBaseData.clickAnchorListFragment;
                eventBusBaseData.map = new HashMap<>();
                EventBus.getDefault().post(eventBusBaseData);
                break;
            case 4:
                fragmentTransaction.show(conversationFragment);
                break;
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void initRoomFragment() {
        // roomListFragment is only created here; showTab adds it the first time tab 2 shows it.
        roomListFragment = new RoomListFragment();
        guideFragment = new MiloGuideTalkingFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, guideFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void hideAllFragments(FragmentTransaction transaction) {
        // The null checks let this run before all fragments exist.
        if (guideFragment != null) {
            transaction.hide(guideFragment);
        }
        if (roomListFragment != null) {
            transaction.hide(roomListFragment);
        }
        if (anchorListFragment != null) {
            transaction.hide(anchorListFragment);
        }

        if (conversationFragment != null) {
            transaction.hide(conversationFragment);
        }

        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    private void resetTabIcons(int index) {
        // Every icon is first set to off; then only the selected one is set to on, and an index
        // outside 1 to 4 leaves all off.
        if (ivTabMine != null)
            ivTabMine.setImageResource(R.drawable.live_home_tab_mine_off_white);
        if (ivTabSquare != null) {
            ivTabSquare.setImageResource(R.drawable.live_home_tab_square_off);
        }
        if (ivTabSquare2 != null) {
            ivTabSquare2.setImageResource(R.drawable.live_home_tab_square_off_2);
        }
        if (ivTabMessage != null) {
            ivTabMessage.setImageResource(R.drawable.live_home_tab_message_off);
        }

        switch (index) {
            case 1:
                if (ivTabMine != null) {
                    ivTabMine.setImageResource(R.drawable.live_home_tab_mine_on);
                }
                break;
            case 2:
                if (ivTabSquare != null) {
                    ivTabSquare.setImageResource(R.drawable.live_home_tab_square_on);
                }
                break;
            case 3:
                if (ivTabSquare2 != null) {
                    ivTabSquare2.setImageResource(R.drawable.live_home_tab_square_on_2);
                }
                break;
            case 4:
                if (ivTabMessage != null) {
                    ivTabMessage.setImageResource(R.drawable.live_home_tab_message_on);
                }
                break;
        }
    }

    private void registerNetworkReceiver() {
        networkReceiver = new NetWorkStateReceiver();
        IntentFilter filter = new IntentFilter();
        // Listens for connectivity changes until onDestroy unregisters the receiver.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // An open permission dialog is dismissed before the activity is torn down.
        if (guideDialog != null) {
            guideDialog.dismiss();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        // Detaches the unread count observer from the IM service.
        ServiceLocator.getService(IRongIMService.class).removeUnReadMessageCountChangedObserver();
        releaseWakeLock();
    }

    /**
     * Moves the app to the background by opening the launcher instead of closing this activity.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
        } catch (Exception e) {
            // If the launcher cannot be started, the activity is closed instead.
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(EventBusBaseData eventBusBaseData) {
        if (eventBusBaseData.KEY.equals(EventBusBaseData.IMNUMCHANGE)) {
            // The "num" string becomes the badge; "3" shows 3 and "0" hides it.
            int i = Integer.parseInt(eventBusBaseData.map.get("num"));
            if (i != 0) {
                tvMessageNum.setText(String.valueOf(i));
                tvMessageNum.setVisibility(View.VISIBLE);
            } else {
                tvMessageNum.setVisibility(View.GONE);
            }
        } else if (eventBusBaseData.KEY.equals(EventBusBaseData.RobotLinkInsertMessage)) {
            // a robot anchor's call invite: leaving the VIP page unpaid closes her charge
            RobotSettings.robotUserId = eventBusBaseData.map.get("targetId");
        }
    }
}
