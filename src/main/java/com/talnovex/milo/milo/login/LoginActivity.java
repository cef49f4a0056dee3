/*
 * Runs the sign-in screen: it wires the user agreement, privacy and quick login text views, logs a
 * page visit, listens for the finish-login broadcast and logs Branch and device diagnostics. When
 * a network is available, a quick login click shows the shared LoadingDialog, logs the click and
 * sends a UserAo through MineDataApi.login. On success the returned RegisterBean is stored,
 * tracked and used to navigate onward and start login-time helpers. On a failure a toast is shown
 * and the cause is logged as an analytics event.
 */
package com.talnovex.milo.milo.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dynamicload.framework.util.AppContext;
import com.quvideo.vivashow.library.commonutils.ClickUtils;
import com.quvideo.vivashow.library.commonutils.DeviceUtils;
import com.quvideo.vivashow.library.commonutils.NetworkUtils;
import com.quvideo.vivashow.library.commonutils.SharedPreferencesUtils;
import com.quvideo.vivashow.library.commonutils.ToastUtils;
import com.quvideo.xiaoying.common.MD5;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.vivavideo.mobile.xyuserbehavior.UserBehaviorManager;
import com.talnovex.milo.common.base.BaseActivity;
import com.talnovex.milo.common.analytics.BehaviorTracker;
import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.common.widget.LoadingDialog;
import com.talnovex.milo.milo.R;
import com.talnovex.milo.milo.helper.DeviceIdHelper;
import com.talnovex.milo.milo.helper.HelperInitializer;
import com.talnovex.milo.milo.helper.LoginHelper;
import com.talnovex.milo.milo.mine.data.MineDataApi;
import com.talnovex.milo.milo.mine.data.UserAo;
import com.talnovex.milo.milo.other.FinishBroadcasts;
import com.talnovex.milo.milo.other.MiloNavigator;
import com.talnovex.milo.milo.start.LiveStarter;
import com.talnovex.service.app.IAppInfoService;
import com.talnovex.service.route.ServiceLocator;

import io.branch.referral.util.BranchEvent;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private int loginType;
    /**
     * Set by registerFinishReceiver and set back to null whenever it is unregistered, so later
     * unregister paths skip it.
     */
    private BroadcastReceiver finishReceiver;

    private TextView userAgreementView, privacyView, quickLoginView;

    @Override
    protected void initViews() {

        userAgreementView = findViewById(R.id.tv_user_agree);
        privacyView = findViewById(R.id.tv_privacy);
        quickLoginView = findViewById(R.id.tv_quick_login);

        userAgreementView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        quickLoginView.setOnClickListener(this);

        BehaviorTracker.getInstance().onKVEvent(this, "Milo_loginpage_visit", new HashMap<String,String>());
        // Home's finish-login broadcast closes this screen; the device's id is kept for the login.
        registerFinishReceiver();
        initBranchTracking();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Logs a fixed custom Branch event, then reads the device id and IP on a new thread rather
     * than the UI thread; any exception there is printed and dropped.
     */
    private void initBranchTracking() {

        new BranchEvent("Some_Custom_Event")
                .addCustomDataProperty("Custom_Event_Property_Key11", "Custom_Event_Property_val11")
                .addCustomDataProperty("Custom_Event_Property_Key22", "Custom_Event_Property_val22")
                .logEvent(this);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String aaid = DeviceIdHelper.getDeviceId(AppContext.getContext());
                    DeviceUtils.getAndroidId(mContext);
                    Log.e("Branch", "Branch aaid " + aaid + "  ip  " + DeviceUtils.getIpAddress(mContext));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * 上报校验失败原因
     */
    private void reportLoginFailure(int error, String message) {
        // The reason joins code and message with an underscore: 401 and "expired" give
        // 401_expired, and a null exception message gives 0_null.
        HashMap<String, String> map = new HashMap<>();
        // The device value is read from the same device_id preference that performQuickLogin
        // sends.
        map.put("device", String.valueOf(SharedPreferencesUtils.get(mContext,"device_id","")));
        map.put("reason", error+"_"+message);
        BehaviorTracker.getInstance().onKVEvent(mContext, "Milo_login_login_failure",map);
    }


    @Override
    protected void onPause() {
        // Hides the shared dialog so it does not stay up once this screen leaves the foreground.
        LoadingDialog.getInstance(mContext).hide();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastDoubleClick flags are ignored, so a quick second tap cannot
        // start a second login.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v.equals(userAgreementView)) {
            // Both document links come from IAppInfoService and open through MiloNavigator's web
            // page with a localized title.
            MiloNavigator.openWebPage(this, ServiceLocator.getService(IAppInfoService.class).getUserAgreementUrl(), getString(R.string.str_user_agreement));
        } else if (v.equals(privacyView)) {
            MiloNavigator.openWebPage(this, ServiceLocator.getService(IAppInfoService.class).getPrivacyPolicyUrl(), getString(R.string.str_privacy_policy));
        } else if (v.equals(quickLoginView)) {
            //判断是否有可用网络
            // Without a network, only a toast is shown: no dialog, no click event and no request.
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                ToastUtils.show(R.string.str_network_error);
                return;
            }
            // The dialog shows before the request, and each login callback hides it again.
            LoadingDialog.getInstance(mContext).show();
            reportClickEvent(quickLoginView);
            Bundle bundle = new Bundle();
            // The token passed on is the literal text quick login, not an account token.
            bundle.putString("accesstoken", "quick login");
            performQuickLogin(bundle);
        }
    }

    private void performQuickLogin(Bundle bundle) {
        IAppInfoService appInfoService = ServiceLocator.getService(IAppInfoService.class);
        String accessToken = bundle.getString("accesstoken");
        UserAo userAo = new UserAo();
        // sign is the upper-cased MD5.md5 of the app id with the app secret appended; accountType
        // comes from getAccountType and device from the device_id preference.
        userAo.sign = MD5.md5(appInfoService.getAppId() + appInfoService.getAppSecret()).toUpperCase();
        userAo.accountType = getAccountType();
        userAo.accessToken = accessToken;
        userAo.device = String.valueOf(SharedPreferencesUtils.get(getApplicationContext(),"device_id",""));
        MineDataApi.login(userAo, new RetrofitCallback<RegisterBean>() {
            @Override
            public void onSuccess(RegisterBean registerBean) {
                LoadingDialog.getInstance(mContext).hide();
                // A null body only hides the dialog: nothing is saved or opened, and no failure is
                // reported.
                if (registerBean != null) {
                    // Saved before the navigation and helper startup that follow, so those steps
                    // run with the new login already stored.
                    UserManager.saveRegisterInfo(mContext, registerBean);
                    trackLoginSuccess(registerBean);
                    MiloNavigator.openAfterLogin(LoginActivity.this, registerBean);
                    LiveStarter.getInstance().start();
                    HelperInitializer.init();
                    // Stores the current time in milliseconds under this key on each successful
                    // login.
                    SharedPreferencesUtils.put(mContext,"first_login_success_timsamp",System.currentTimeMillis());
                    // The analytics user id is the numeric userInfo.id turned into a string.
                    UserBehaviorManager.get().setUserUniqueID(mContext,String.valueOf(registerBean.userInfo.id));
                    LoginHelper.onLoginSucceeded();
                }
            }

            @Override
            public void onError(int code, String message) {
                // Server errors show the login-failed toast. Exceptions and a missing network,
                // handled below, show the network error toast instead and report code 0.
                super.onError(code, message);

                Toast.makeText(mContext,R.string.str_login_failed ,Toast.LENGTH_SHORT).show();
                LoadingDialog.getInstance(mContext).hide();
                reportLoginFailure(code, message);
            }

            @Override
            public void onException(Throwable e) {
                super.onException(e);

                ToastUtils.show(R.string.str_network_error);
                LoadingDialog.getInstance(mContext).hide();
                reportLoginFailure(0, e.getMessage());
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();

                ToastUtils.show(R.string.str_network_error);
                LoadingDialog.getInstance(mContext).hide();
                reportLoginFailure(0, "Network error");
            }

            @Override
            public void onFinish() {

                // onFinish hides the dialog again, whichever callback came before it.
                LoadingDialog.getInstance(mContext).hide();
                super.onFinish();
            }
        });
    }



    private int getAccountType() {
        // Maps loginType 28 to account type 1 and 25 to 4; any other value, including 0, gives 7.
        if (loginType == 28) {
            return 1;
        } else if (loginType == 25) {
            return 4;
        }
        return 7;
    }

    @Override
    protected void onDestroy() {
        // Unregistering here covers the case where the screen closes without the finish broadcast,
        // which otherwise unregisters the receiver itself.
        super.onDestroy();
        LoadingDialog.getInstance(mContext).hide();
        if (finishReceiver != null) {
            FinishBroadcasts.unregisterFinishReceiver(this, finishReceiver);
            finishReceiver = null;
        }
    }

    private void registerFinishReceiver() {
        // Drops any earlier receiver first, so at most one is registered for this activity.
        if (finishReceiver != null) {
            FinishBroadcasts.unregisterFinishReceiver(this, finishReceiver);
            finishReceiver = null;
        }
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the finish-login action closes the screen; the receiver unregisters itself
                // first, and finish is skipped if the activity is already finishing.
                if (FinishBroadcasts.ACTION_FINISH_LOGIN.equals(intent.getAction())) {
                    if (finishReceiver != null) {
                        FinishBroadcasts.unregisterFinishReceiver(LoginActivity.this, finishReceiver);
                        finishReceiver = null;
                    }
                    if (!isFinishing()) {
                        finish();
                    }
                }
            }
        };
        FinishBroadcasts.registerFinishLoginReceiver(this, finishReceiver);
    }

    private void reportClickEvent(View view) {
        // Only quickLoginView has an event name; any other view is reported with the initial
        // value.
        String behavior = "";
        if (view.equals(quickLoginView)) {
            behavior = "Milo_login_quicklogin_click";
        }
        BehaviorTracker.getInstance().onKVEvent(this, behavior, new HashMap<String,String>());
    }

    private void trackLoginSuccess(RegisterBean registerBean) {

        // Returns without logging when the bean or its userInfo is null.
        if(null == registerBean || null == registerBean.userInfo){
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        // An isRegister value of 0 is reported as first, and any other value as active.
        map.put("behavior", registerBean.userInfo.isRegister == 0 ? "first" : "active");
        map.put("source", registerBean.userInfo.source);
        map.put("device", String.valueOf(SharedPreferencesUtils.get(mContext,"device_id","")));
        BehaviorTracker.getInstance().onKVEvent(this, "Milo_login_login_success", map);

        // Also reports a completed registration with method device on every successful login, new
        // or returning.
        reportRegistration("device");

    }

    /**
     * Logs fb_mobile_complete_registration, with the given value under fb_registration_method.
     */
    public void reportRegistration(String loginStyle){
        HashMap<String, String> map = new HashMap<>();
        map.put("fb_registration_method",loginStyle);
        BehaviorTracker.getInstance().onKVEvent(mContext,"fb_mobile_complete_registration", map);
    }

    /**
     * Builds the same success event as trackLoginSuccess, but without its null checks and without
     * the registration report.
     */
    private void trackLoginEvent(RegisterBean registerBean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("behavior", registerBean.userInfo.isRegister == 0 ? "first" : "active");
        map.put("source", registerBean.userInfo.source);
        map.put("device", String.valueOf(SharedPreferencesUtils.get(mContext,"device_id","")));
        BehaviorTracker.getInstance().onKVEvent(this, "Milo_login_login_success", map);
    }
}
