/*
 * IM service interface fetched through ARouter as an IProvider. connection takes the user's token.
 * The user-info methods register a user's id, name and portrait. The insert and send methods place
 * content in the conversation named by targetId. Every method returns void except
 * getConversationListFragment, so none of them reports a result back to its caller directly.
 */
package com.talnovex.service.rongim;

import android.app.Activity;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * ARouter provider for the IM: the connection with the user's token, the conversations and the
 * messages the app inserts or sends.
 */
public interface IRongIMService extends IProvider {

    void connection(String token);

    void refreshUserInfo(String vsId, String nickname, String headUrl);

    /**
     * Same registration in two forms: the portrait as a URL string here, as a Uri in the overload
     * below.
     */
    void setUserInfoProvider(String visId, String nickName, String headUrl);

    void setUserInfoProvider(String visId, String nickname, Uri uri);

    void startConversation(Activity activity, String id, String title);

    void insertLinkMessage(boolean isSelf, String targetId, String content);

    void insertSystemMessage(String targetId);

    void insertFeedBackMessage(String targetId);

    void insertTextMessage(boolean isSelf, String targetId, String content);

    void clear();

    void userReadAngleMessage(String msgId, String angleUserId);

    void addUnReadMessageCountChangedObserver();

    void removeUnReadMessageCountChangedObserver();

    void sendLinkMessage(String text, String targetId, String contentType);

    Fragment getConversationListFragment();

    void sendTipContent(String targetId, String content);

    void showIMPop();

    void sendRobotZText(String targetId, String content);

    void sendSystemMessage();

    void sendGiftMessage(String num, String pic, String name, String targetId);
}
