/*
 * ARouter provider for app features other modules call: VIP, paid content, payment, calls, chat,
 * user pages, config lookup, dialogs, the anchor flag and anchor rating.
 */
package com.talnovex.service.milo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface MiloService extends IProvider {

    void startVipActivity(int from);

    void openPaidContent(Activity context, String id, int gold, String url, String userId);

    void setupEdit(View view);

    void startCall(Activity activity, String targetId, String from);

    void openPage(Activity activity, String page);

    void openUserByGlobalId(Context context, String globalId, String id);

    void startChat(Context context, String userId, String conversationId, boolean privilege, String from);

    void setAnchor(boolean isAnchor);

    void openPayment(Context context, String id, int from);

    /**
     * Returns a config value as a String, looked up by key.
     */
    String getConfig(String key);

    /**
     * Returns the Dialog without showing it, here and in createDiamondsDialog.
     */
    Dialog createVipDialog();

    Dialog createDiamondsDialog();

    void openUser(Context context, String id, String nickName);

    void appraiseAnchor(int type, String userAppId, String userUid, String anchorAppId, String anchorUid, int score);
}
