/*
 * Implements the MiloService routing interface and is registered with ARouter under
 * /milo/DateUServiceImp. Most methods forward straight to MiloNavigator or a helper, and several
 * ignore any passed context in favour of the top activity from ActivityStack. startCall is the one
 * flow with real logic: it shows a spinner and fetches the callee's link price. When the answer
 * comes back it joins the call room, sends the user to buy VIP or gold, or asks for storage
 * permission first. appraiseAnchor posts a rating and does nothing with the reply.
 */
package com.talnovex.milo.milo.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dynamicload.framework.util.AppContext;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.talnovex.milo.common.ActivityStack;
import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserInfoBean;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.common.widget.LoadingDialog;
import com.talnovex.milo.milo.dialog.DiamondsDialog;
import com.talnovex.milo.milo.dialog.VipDialog;
import com.talnovex.milo.milo.helper.ConfigHelper;
import com.talnovex.milo.milo.helper.EditHelper;
import com.talnovex.milo.milo.helper.PayDialogHelper;
import com.talnovex.milo.milo.helper.SwitchHelper;
import com.talnovex.milo.milo.home.api.HomeApi;
import com.talnovex.milo.milo.network.MiloApiClient;
import com.talnovex.milo.milo.network.data.AnchorAppraisalAo;
import com.talnovex.milo.milo.network.data.LinkPriceAo;
import com.talnovex.milo.milo.network.data.LinkPriceBean;
import com.talnovex.milo.milo.other.MiloNavigator;
import com.talnovex.milo.milo.permission.PermissionConstants;
import com.talnovex.milo.milo.permission.PermissionRequest;
import com.talnovex.milo.milo.permission.XYPermissionProxyFragment;
import com.talnovex.service.agora.IArgoraService;
import com.talnovex.service.milo.MiloService;
import com.talnovex.service.milo.UnlockSource;
import com.talnovex.service.route.ServiceLocator;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 路由服务 MiloService 的实现类
 *
 */
@Route(path = "/milo/DateUServiceImp")
public class MiloServiceImpl implements MiloService {

    @Override
    public void startVipActivity(int from) {
        // Opens the VIP page on whichever activity ActivityStack reports as top, and passes from
        // through unchanged.
        MiloNavigator.openVipPage(ActivityStack.getInstance().getTopActivity(), from);
    }

    @Override
    public void openPaidContent(Activity context, String id, int gold, String url, String userId) {
        // MiloNavigator takes these arguments in a different order (gold, url, id, userId), so a
        // change to either signature must keep this mapping.
        MiloNavigator.openPaidContent(context, gold, url, id, userId);
    }

    @Override
    public void setupEdit(View view) {
        EditHelper.setupEdit(view);
    }

    @Override
    public void startCall(final Activity activity, final String mTargetId , final String from) {
        // The spinner is shown before anything else, and each exit path hides it again: the
        // no-user return, the success handler and onFinish.
        LoadingDialog.getInstance(activity).show();
        LinkPriceAo body = new LinkPriceAo();
        final RegisterBean user = UserManager.getRegisterBean(AppContext.getContext());
        // Without a stored user there is no token to send, so the request is never made.
        if (user == null) {
            LoadingDialog.getInstance(activity).hide();
            return;
        }
        body.token = user.token;
        // userId carries the callee's id; the caller is identified only by the token.
        body.userId = mTargetId;

        MiloApiClient.requestLinkPrice(body, new RetrofitCallback<LinkPriceBean>() {
            @Override
            public void onSuccess(LinkPriceBean bean) {
                // The answer can arrive after the screen has closed, so UI work on a finishing or
                // destroyed activity is skipped.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                LoadingDialog.getInstance(activity).hide();
                // Re-reads the stored user so the anchor and VIP flags reflect the state at
                // response time; a user who logged out meanwhile starts no call.
                RegisterBean current = UserManager.getRegisterBean(AppContext.getContext());
                if (current == null) {
                    return;
                }
                UserInfoBean userInfo = current.userInfo;
                // Anchors join directly; other users need VIP and enough gold for the link price
                if (userInfo.isAnchor()) {
                    ServiceLocator.getService(IArgoraService.class).joinRoom(activity, mTargetId, from);
                } else {
                    if (!userInfo.isVip()) {
                        MiloNavigator.openVipPurchase(activity, UnlockSource.FROM_IM_LINK, mTargetId);
                    } else if (user.userInfo.gold >= bean.price) {
                        // Without storage permission, the permission request is started and the
                        // method returns without joining the room.
                        if (!hasStoragePermission(activity)) {
                            storagePermissionTask(activity);
                            return;
                        }
                        ServiceLocator.getService(IArgoraService.class).joinRoom(activity, mTargetId, from);
                    } else {
                        PayDialogHelper.showPayDialog(activity, mTargetId, UnlockSource.FROM_IM_LINK);
                    }
                }
            }

            @Override
            public void onFinish() {
                // A failed answer takes the spinner away too.
                LoadingDialog.getInstance(activity).hide();
            }
        });
    }

    @Override
    public void openPage(Activity activity, String s) {
        MiloNavigator.openPage(activity, s);
    }

    private boolean hasStoragePermission(Activity activity) {
        // True only when every permission in STORAGE_PERMISSIONS is already granted.
        return EasyPermissions.hasPermissions(activity, PermissionConstants.STORAGE_PERMISSIONS);
    }

    /**
     * The request code in this annotation matches the 123 passed to PermissionRequest below.
     */
    @AfterPermissionGranted(123)
    private void storagePermissionTask(Activity activity) {
        // Adds a proxy fragment carrying the request over android.R.id.content and commits it at
        // once, even after state is saved. The cast requires activity to be a FragmentActivity, or
        // a ClassCastException is thrown.
        XYPermissionProxyFragment xyPermissionProxyFragment = XYPermissionProxyFragment.newInstance(new PermissionRequest(PermissionConstants.STORAGE_PERMISSIONS, 123, "FillUserInfo", 1002), new XYPermissionProxyFragment.PermissionCallbacks() {
            @Override
            public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {

            }

            @Override
            public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {

            }
        });
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(android.R.id.content, xyPermissionProxyFragment).commitNowAllowingStateLoss();
    }


    @Override
    public void openUserByGlobalId(Context context, String globalId, String id) {
        // Makes the same navigator call as openUser, with globalId in the first slot and id in the
        // second.
        MiloNavigator.openUser(context, globalId, id);

    }

    @Override
    public void startChat(Context context, String userId, String conversationId, boolean privilege, String from) {
        // Appends the fixed source tag "IM" as the last argument.
        MiloNavigator.startChat(context, userId, conversationId, privilege, from, "IM");
    }

    @Override
    public void setAnchor(boolean isAnchor) {
        SwitchHelper.setAnchor(isAnchor);
    }

    @Override
    public void openPayment(Context context, String id, int from) {
        // context is not used; the purchase page opens on the top activity from ActivityStack.
        MiloNavigator.openPurchase(ActivityStack.getInstance().getTopActivity(), id, from);
    }


    @Override
    public String getConfig(String key) {
        return ConfigHelper.getConfig(key);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public Dialog createVipDialog() {
        // The dialog is built on the current top activity and returned without being shown, so the
        // caller decides when to show it.
        return new VipDialog(ActivityStack.getInstance().getTopActivity());
    }

    @Override
    public Dialog createDiamondsDialog() {
        // Built the same way as createVipDialog: on the top activity, unshown.
        return new DiamondsDialog(ActivityStack.getInstance().getTopActivity());
    }

    @Override
    public void openUser(Context context, String id, String nickName) {
        MiloNavigator.openUser(context, id, nickName);
    }

    @Override
    public void appraiseAnchor(int type, String userAppId, String userUid, String anchorAppId, String anchorUid, int score) {
        // Each argument is copied into the body field of the same name.
        AnchorAppraisalAo body = new AnchorAppraisalAo();
        body.type = type;
        body.userAppId = userAppId;
        body.userUid = userUid;
        body.anchorAppId = anchorAppId;
        body.anchorUid = anchorUid;
        body.score = score;
        // onSuccess is empty, so the reply is ignored and callers learn nothing of the outcome.
        HomeApi.anchorAppraisal(body, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object o) {

            }
        });
    }
}
