package com.talnovex.service.milo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface MiloService extends IProvider {
    /**
     * Any Context works here despite the parameter name.
     */
    void registerAlias(Context MainActivity, String alias , String channelName);

    void updateAlias(int operation, String oldAlias, String newAlias, String alias, String channelName, int contactNum);

    /**
     * oldAlias is a String while newAlias is an int.
     */
    void switchAlias(Context context, String oldAlias, int newAlias);

    void openChatRoom(Context context, String username, String roomId);

    void startChat(Activity activity, String avatar, int toAlias, String appId, String toUserId);

    void updateTalkStatus(Context context, String talkStatus, String alias, boolean isChannel, String Status);

    void openUserProfile(Activity activity, String toUserId);
    /**
     * from is a String, whereas the UnlockSource constants are ints.
     */
    void openUnlockPage(Activity activity, String toUserId, String from);

    /**
     * Both methods return a Dialog built by the provider.
     */
    Dialog createAlertDialog();
    Dialog createDialog();

    void showCommentView(View rootView);/*评论界面*/

    void setVisible(boolean show);

    void selectTab(int mSelectedTab);

    /**
     * Looks up a string by key through the provider.
     */
    String getString(String key);//获取字符串

}
