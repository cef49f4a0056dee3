/*
 * Connects the app's IRongIMService interface to the RongIM chat SDK and covers setup, connection,
 * user-info lookup and conversation messages. init must run before connection. init runs its setup
 * once, under a class-wide lock: it sets the server, starts the SDK with the app key, and
 * registers view providers, custom message types and non-UI message handlers. connection then
 * connects with a token for the stored user and installs a user-info provider and a receive
 * listener. On success it seeds one system message, gated by two persisted flags. The other
 * methods build messages and either send them through the SDK or only insert them into the local
 * private conversation; unread-count changes go out over EventBus.
 */
package io.rong.imkit.api;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dynamicload.framework.util.AppContext;
import com.google.gson.Gson;
import com.quvideo.vivashow.library.commonutils.SharedPreferencesUtils;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.talnovex.milo.common.ActivityStack;
import com.talnovex.milo.common.constants.ParamKeys;
import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserInfoBean;
import com.talnovex.milo.common.user.AppConfig;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.service.data.EventBusBaseData;
import com.talnovex.service.rongim.IRongIMService;
import com.talnovex.service.rongim.RongImConstants;
import com.talnovex.service.route.ServiceLocator;

import io.rong.imkit.RongIM;
import io.rong.imkit.bean.RobotMessageBean;
import io.rong.imkit.custommessage.FeedBackMessage;
import io.rong.imkit.custommessage.FreeLinkMessage;
import io.rong.imkit.custommessage.GiftMessage;
import io.rong.imkit.custommessage.IMAcceptLinkMessage;
import io.rong.imkit.custommessage.IMExitRoomMessage;
import io.rong.imkit.custommessage.IMLinkMessage;
import io.rong.imkit.custommessage.IMPayMessage;
import io.rong.imkit.custommessage.IMRejectedLinkMessage;
import io.rong.imkit.custommessage.IMRequestLinkMessage;
import io.rong.imkit.custommessage.IMRobotLinkMessage;
import io.rong.imkit.custommessage.LiveMessage;
import io.rong.imkit.custommessage.RobotMessage;
import io.rong.imkit.custommessage.SystemMessage;
import io.rong.imkit.custommessage.TipMessage;
import io.rong.imkit.helper.IMMsgHelper;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.provider.FeedBackMessageItemProvider;
import io.rong.imkit.provider.GiftMessageItemProvider;
import io.rong.imkit.provider.HandshakeMessageItemProvider;
import io.rong.imkit.provider.HistoryDividerMessageProvider;
import io.rong.imkit.provider.ImageMessageItemProvider;
import io.rong.imkit.provider.InfoNotificationMsgItemProvider;
import io.rong.imkit.provider.LiveMessageItemProvider;
import io.rong.imkit.provider.RecallMessageItemProvider;
import io.rong.imkit.provider.SystemMessageItemProvider;
import io.rong.imkit.provider.TextMessageItemProvider;
import io.rong.imkit.provider.TipProvider;
import io.rong.imkit.provider.UnknownMessageItemProvider;
import io.rong.imkit.provider.VoiceMessageItemProvider;
import io.rong.imkit.rongim.ConversationActivity;
import io.rong.imkit.rongim.NewSubConversationListFragment;
import io.rong.imkit.unuiprovider.FreeLinkMessageProvider;
import io.rong.imkit.unuiprovider.IMAcceptLinkProvider;
import io.rong.imkit.unuiprovider.IMExitRoomMessageProvider;
import io.rong.imkit.unuiprovider.IMPayMessageProvider;
import io.rong.imkit.unuiprovider.IMRejectedLinkMessageProvider;
import io.rong.imkit.unuiprovider.IMRequestLinkMessageProvider;
import io.rong.imkit.unuiprovider.IMRobotLinkProvider;
import io.rong.imkit.unuiprovider.RongCustomMessageManager;
import io.rong.imkit.widget.RobotMessagePushWindow;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * ARouter registers this class under this path so callers can look up the service at runtime
 * without referring to the class directly.
 */
@Route(path = "/imkit/IRongIMServiceImp")
public class IRongIMServiceImp implements IRongIMService {

    /**
     * Log tag used by most logging in this class; insertLinkMessage logs under a literal tag
     * instead.
     */
    public static String TAG = IRongIMServiceImp.class.getSimpleName();
    /**
     * Set to the wall-clock time of the most recent successful connect and handed to IMMsgHelper
     * with every received message. It stays 0 until the first success, and it is static, so every
     * instance shares it.
     */
    public static long mConnectTime = 0;

    /**
     * Conversation id under which insert999Message and sendSystemMessage register the support
     * user's info and insert the system message.
     */
    public static final String systemId = "999999999";

    /**
     * Read and written only inside the class-level lock in init, so setup runs once per instance
     * even when several threads call init.
     */
    private boolean hadInit = false;

    /**
     * connection() installs this listener. It logs each incoming message as JSON and passes it,
     * along with the last connect time, to IMMsgHelper; it always returns false.
     */
    RongIMClient.OnReceiveMessageListener receiverListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int i) {
            Log.e(TAG, "onReceived  " + new Gson().toJson(message));
            IMMsgHelper.onReceived(message, mConnectTime);
            return false;
        }
    };

    /**
     * Turns each unread-count change into an EventBus event keyed IMNUMCHANGE, with the count as a
     * string under "num". For example, a count of 3 posts the map {"num": "3"}. It is only
     * registered through addUnReadMessageCountChangedObserver.
     */
    public IUnReadMessageObserver iUnReadMessageObserver=new IUnReadMessageObserver() {
        @Override
        public void onCountChanged(int count) {
            EventBusBaseData data = new EventBusBaseData();
            data.KEY = EventBusBaseData.IMNUMCHANGE;
            data.map = new HashMap<>();
            data.map.put("num", String.valueOf(count));
            EventBus.getDefault().post(data);
        }
    };

    @Override
    public void init(Context context) {
        // Locks on the class object rather than on this instance, so concurrent calls on any
        // instance are serialised here.
        synchronized (IRongIMServiceImp.class) {
            if (!hadInit) {
                Log.e(TAG, "init");
                // Server settings are applied before RongIM.init so the SDK starts against them.
                RongIM.getInstance().setServerInfo("navsg01.cn.ronghub.com", "upload.qiniup.com");
                RongIM.init(context, AppConfig.getAppKey());
                // Asks the SDK to attach the sender's user info to messages.
                RongIM.getInstance().setMessageAttachedUserInfo(true);
                // Providers, message types and non-UI handlers are registered in this order.
                // hadInit is set only after all three return, so an exception escaping any of them
                // leaves the flag false and the next init tries again.
                registerIMProvider(context);
                registerIMMessage();
                registerIMUnUIProvider();
                hadInit = true;
            }
        }

    }

    /**
     * Registers the 14 custom message classes with the client. A single try wraps every call, so
     * if one class makes the client throw AnnotationNotFoundException, the classes after it are
     * not registered; init still completes.
     */
    private void registerIMMessage() {
        try {
            RongIMClient.registerMessageType(IMLinkMessage.class);
            RongIMClient.registerMessageType(LiveMessage.class);
            RongIMClient.registerMessageType(IMRobotLinkMessage.class);
            RongIMClient.registerMessageType(IMPayMessage.class);
            RongIMClient.registerMessageType(RobotMessage.class);
            RongIMClient.registerMessageType(TipMessage.class);
            RongIMClient.registerMessageType(FeedBackMessage.class);
            RongIMClient.registerMessageType(SystemMessage.class);
            RongIMClient.registerMessageType(GiftMessage.class);
            RongIMClient.registerMessageType(IMAcceptLinkMessage.class);
            RongIMClient.registerMessageType(IMExitRoomMessage.class);
            RongIMClient.registerMessageType(IMRejectedLinkMessage.class);
            RongIMClient.registerMessageType(IMRequestLinkMessage.class);
            RongIMClient.registerMessageType(FreeLinkMessage.class);
        } catch (AnnotationNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps seven custom message classes to their non-UI handlers in RongCustomMessageManager, one
     * handler instance per class.
     */
    private void registerIMUnUIProvider() {
        RongCustomMessageManager.register(IMPayMessage.class, new IMPayMessageProvider());
        RongCustomMessageManager.register(FreeLinkMessage.class, new FreeLinkMessageProvider());
        RongCustomMessageManager.register(IMRobotLinkMessage.class, new IMRobotLinkProvider());
        RongCustomMessageManager.register(IMAcceptLinkMessage.class, new IMAcceptLinkProvider());
        RongCustomMessageManager.register(IMExitRoomMessage.class, new IMExitRoomMessageProvider());
        RongCustomMessageManager.register(IMRejectedLinkMessage.class, new IMRejectedLinkMessageProvider());
        RongCustomMessageManager.register(IMRequestLinkMessage.class, new IMRequestLinkMessageProvider());
    }

    /**
     * Registers 13 item providers used to render messages in conversation views; only the voice
     * provider is given the context.
     */
    private void registerIMProvider(Context context) {
        registerMessageTemplate(new TextMessageItemProvider());
        registerMessageTemplate(new VoiceMessageItemProvider(context));
        registerMessageTemplate(new InfoNotificationMsgItemProvider());
        registerMessageTemplate(new HandshakeMessageItemProvider());
        registerMessageTemplate(new RecallMessageItemProvider());
        registerMessageTemplate(new UnknownMessageItemProvider());
        registerMessageTemplate(new HistoryDividerMessageProvider());
        registerMessageTemplate(new FeedBackMessageItemProvider());
        registerMessageTemplate(new ImageMessageItemProvider());
        registerMessageTemplate(new LiveMessageItemProvider());
        registerMessageTemplate(new TipProvider());
        registerMessageTemplate(new SystemMessageItemProvider());
        registerMessageTemplate(new GiftMessageItemProvider());
    }


    /**
     * Public pass-through to RongIM.registerMessageTemplate; registerIMProvider uses it for every
     * provider.
     */
    public void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        RongIM.registerMessageTemplate(provider);
    }

    @Override
    public void connection(String token) {
        // Connects only when a register bean, its userInfo and its headImg are all present.
        // Otherwise the method returns without connecting and without installing the provider or
        // the receive listener.
        final RegisterBean user = UserManager.getRegisterBean(AppContext.getContext());
        if (null != user && null != user.userInfo && null != user.userInfo.headImg) {
            // The numeric user id is turned into a string; for example, id 42 becomes "42". This
            // is the same form the provider below compares against.
            final UserInfo mUserInfo = new UserInfo(String.valueOf(user.userInfo.id), user.userInfo.nickname, Uri.parse(user.userInfo.headImg));
            RongIM.connect(token, 0, new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String s) {
                    // Recorded on every successful connect, so messages that arrive later are
                    // tagged with the latest connection time.
                    mConnectTime = System.currentTimeMillis();
                    RongIM.getInstance().setCurrentUserInfo(mUserInfo);
                    RongIM.getInstance().refreshUserInfoCache(mUserInfo);
                    // Runs after the current user's info is set. It may replace the user-info
                    // provider installed below with one for the system id.
                    insert999Message();
                    Log.e(TAG, "onSuccess   " + s);
                }

                @Override
                public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                    // A connect error wipes the cached token, the same reset that clear()
                    // performs.
                    SharedPreferencesUtils.putString(AppContext.getContext(), RongImConstants.KEY_TOKEN, "");
                }

                @Override
                public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {

                }
            });

//        获取用户信息后调用RongIM.setUserInfoProvider(UserInfoProvider userInfoProvider,boolean isCacheUserInfo) 指定用户信息提供者。
            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                @Override
                public UserInfo getUserInfo(String id) {
                    // This provider answers only for the logged-in user's own id; any other id
                    // gets null. The SDK is told to cache what it returns.
                    if (String.valueOf(user.userInfo.id).equals(id)) {
                        return mUserInfo;
                    }
                    return null;
                }
            }, true);

            // The current user's info is set right away, before the asynchronous connect reports
            // back, and set again in onSuccess.
            RongIM.getInstance().setCurrentUserInfo(mUserInfo);
            RongIM.getInstance().refreshUserInfoCache(mUserInfo);
            // The same listener field is registered on every call to connection().
            RongIM.setOnReceiveMessageListener(receiverListener);
        }

    }

    @Override
    public void refreshUserInfo(String vsId, String nickname, String headUrl) {
        // Only refreshes the SDK's cached info for this user; the installed provider stays as it
        // is. headUrl is parsed as given.
        UserInfo userInfo = new UserInfo(vsId, nickname, Uri.parse(headUrl));
        RongIM.getInstance().refreshUserInfoCache(userInfo);
    }

    /**
     * Registers the system user's info on every successful connect. Only while the persisted
     * message999Type flag is still true (true by default) does it call sendSystemMessage, which
     * checks its own flag, and then set message999Type to false. For example, on a first connect
     * where both flags are unset, the system message is inserted and both flags become false;
     * later connects only re-register the user info.
     */
    private void insert999Message() {
        ServiceLocator.getService(IRongIMService.class).setUserInfoProvider(systemId,"Support Team","http://cdn.example/icons/logo2.png");
        boolean flag = SharedPreferencesUtils.getBoolean(AppContext.getContext(), ParamKeys.message999Type, true);
        Log.e(TAG, "999message  " + flag);
        if(flag){
            // Goes through ServiceLocator rather than calling this method directly, so the call
            // reaches whichever implementation the locator returns.
            ServiceLocator.getService(IRongIMService.class).sendSystemMessage();
            SharedPreferencesUtils.putBoolean(AppContext.getContext(), ParamKeys.message999Type, false);
        }

    }

    @Override
    public void setUserInfoProvider(final String visId,final String nickName,final String headUrl) {
        // If any argument is null, the method returns without touching the cache or the provider.
        if(visId==null|| nickName==null || headUrl==null){
            return;
        }
        final UserInfo mUserInfo = new UserInfo(visId, nickName, Uri.parse(headUrl));
        // Kept in the cache: the next call replaces the provider, which answers for its own user only.
        RongIM.getInstance().refreshUserInfoCache(mUserInfo);
//        获取用户信息后调用RongIM.setUserInfoProvider(UserInfoProvider userInfoProvider,boolean isCacheUserInfo) 指定用户信息提供者。
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String id) {
                // Matches only the exact visId this provider was built for; every other id gets
                // null.
                if (id.equals(visId)) {
                    return mUserInfo;
                }
                return null;
            }
        }, true);
    }

    @Override
    public void setUserInfoProvider(final String visId, final String nickname, final Uri uri) {
        // Unlike the String overload, this one has no null check and uses the Uri as passed.
        final UserInfo mUserInfo = new UserInfo(visId, nickname, uri);
        RongIM.getInstance().refreshUserInfoCache(mUserInfo);
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String id) {
                if (id.equals(visId)) {
                    return mUserInfo;
                }
                return null;
            }
        }, true);
    }

    @Override
    public void startConversation(Activity activity, String id, String title) {
        // Finishes any open conversation screen first, so the new conversation does not stack on
        // top of an old one.
        if(ActivityStack.getInstance().hasActivity(ConversationActivity.class)){
            ActivityStack.getInstance().finishActivity(ConversationActivity.class);
        }
        RongIM.getInstance().startConversation(activity, Conversation.ConversationType.PRIVATE, id, title);
    }


    @Override
    public void insertLinkMessage(boolean isSelf,String targetId, String content) {
        final LiveMessage messageContent = new LiveMessage();
        messageContent.setContent(content);
        // Takes whatever mention info RongMentionManager returns at this point and attaches it
        // only when it is non-null; the other insert and tip methods below do the same.
        MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
        if (mentionedInfo != null)
            messageContent.setMentionedInfo(mentionedInfo);
        final Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, messageContent);
        message.setSentStatus(Message.SentStatus.RECEIVED);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setMessageId(1);
        message.setSentTime(System.currentTimeMillis());
        EventBusBaseData data = new EventBusBaseData();
        data.map = new HashMap<>();
        // This event is posted before the insert and whether or not isSelf is set, so listeners
        // hear about it even if the insert later fails.
        data.KEY = EventBusBaseData.RobotLinkInsertMessage;
        data.map.put("content", content);
        data.map.put("targetId", targetId);
        EventBus.getDefault().post(data);
        Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(8);
        // When isSelf is set, the content is stored as an outgoing, already-sent message stamped
        // with the current time. Otherwise it is stored as an incoming message whose sender is
        // targetId. Both callbacks are empty, so the outcome is not reported.
        if (isSelf) {
            Log.e("IRongImServiceImp", "isSelf  " + isSelf);
            RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE,
                    targetId, Message.SentStatus.SENT, messageContent, System.currentTimeMillis(), new RongIMClient.ResultCallback<Message>() {
                        @Override
                        public void onSuccess(Message message) {

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
        } else {
            RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE,
                    targetId, targetId, receivedStatus, messageContent, new RongIMClient.ResultCallback<Message>() {
                        @Override
                        public void onSuccess(Message message) {

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
        }
    }

    @Override
    public void insertSystemMessage(String targetId) {
        final SystemMessage messageContent = new SystemMessage();
        MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
        if (mentionedInfo != null)
            messageContent.setMentionedInfo(mentionedInfo);
        final Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, messageContent);
        message.setSentStatus(Message.SentStatus.RECEIVED);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setMessageId(1);
        message.setSentTime(System.currentTimeMillis());
        Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(8);
        // Stored locally as an incoming private message from targetId itself; nothing is sent over
        // the network, and errors are not reported.
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE,
                targetId, targetId, receivedStatus, messageContent, new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
    }

    @Override
    public void insertFeedBackMessage(String targetId) {
        final FeedBackMessage messageContent = new FeedBackMessage();
        MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
        if (mentionedInfo != null)
            messageContent.setMentionedInfo(mentionedInfo);
        final Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, messageContent);
        message.setSentStatus(Message.SentStatus.RECEIVED);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setMessageId(1);
        message.setSentTime(System.currentTimeMillis());
        Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(8);
        // Same local incoming insert as insertSystemMessage, carrying feedback content instead.
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE,
                targetId, targetId, receivedStatus, messageContent, new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
    }

    @Override
    public void insertTextMessage(boolean isSelf, String targetId, String content) {
        TextMessage messageContent = TextMessage.obtain(content);
        MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
        if (mentionedInfo != null)
            messageContent.setMentionedInfo(mentionedInfo);
        final Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, messageContent);
        message.setSentStatus(Message.SentStatus.RECEIVED);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setMessageId(1);
        message.setSentTime(System.currentTimeMillis());
        Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(8);
        // Takes the same outgoing-or-incoming branch as insertLinkMessage, with a plain text
        // message and no EventBus event.
        if (isSelf) {
            RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE,
                    targetId, Message.SentStatus.SENT, messageContent, System.currentTimeMillis(), new RongIMClient.ResultCallback<Message>() {
                        @Override
                        public void onSuccess(Message message) {

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
        } else {
            RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE,
                    targetId, targetId, receivedStatus, messageContent, new RongIMClient.ResultCallback<Message>() {
                        @Override
                        public void onSuccess(Message message) {

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
        }
    }

    @Override
    public void clear() {
        // The stored token is emptied before logout, so no cached token remains after this call.
        SharedPreferencesUtils.putString(AppContext.getContext(), RongImConstants.KEY_TOKEN, "");
        RongIM.getInstance().logout();
    }

    @Override
    public void userReadAngleMessage(String msgId, String angleUserId) {
        // Requires a stored register bean with user info. The user's own appId is sent as both
        // angleAppId and appId, alongside the given message and angle user ids.
        UserInfoBean userInfoBean = UserManager.getRegisterBean(AppContext.getContext()).userInfo;
        RobotMessageBean robotMessageBean = new RobotMessageBean();
        robotMessageBean.angleAppId = userInfoBean.appId;
        robotMessageBean.angleUserId = angleUserId;
        robotMessageBean.msgId = msgId;
        robotMessageBean.appId = userInfoBean.appId;
        robotMessageBean.userId = userInfoBean.userId;
        // The server call's result is ignored; only onSuccess is overridden, and it does nothing.
        IMKitNetworkProxy.userReadAngleMessage(robotMessageBean, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object o) {

            }
        });
    }

    @Override
    public void addUnReadMessageCountChangedObserver() {
        // Watches unread counts across private, customer-service and system conversations together
        // and reports changes through iUnReadMessageObserver.
        RongIM.getInstance().addUnReadMessageCountChangedObserver(iUnReadMessageObserver,
                Conversation.ConversationType.PRIVATE,Conversation.ConversationType.CUSTOMER_SERVICE,Conversation.ConversationType.SYSTEM);
    }

    @Override
    public void removeUnReadMessageCountChangedObserver() {
        // Removes the same observer instance that addUnReadMessageCountChangedObserver added, so
        // the two calls pair up.
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(iUnReadMessageObserver);
    }

    @Override
    public void sendLinkMessage(String text,String targetId,String contentType) {
        // Unlike the insert methods, this sends over the network: the text becomes the channel
        // field, and the current user's head image and numeric id ride along. It requires a stored
        // register bean with user info.
        IMLinkMessage linkAnswer = new IMLinkMessage();
        UserInfoBean userInfoBean = UserManager.getRegisterBean(AppContext.getContext()).userInfo;
        linkAnswer.setChannel(text);
        linkAnswer.setContentType(contentType);
        linkAnswer.setImageHeadUrl(userInfoBean.headImg);
        linkAnswer.setOhterVsId(String.valueOf(userInfoBean.id));
        Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, linkAnswer);
        // Passes null for both push fields and leaves every send callback empty, so neither
        // delivery nor failure is reported here.
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(final Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    @Override
    public Fragment getConversationListFragment() {
        NewSubConversationListFragment conversationListFragment = new NewSubConversationListFragment();
        Uri uri = Uri.parse("rong://" + AppContext.getContext().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")//设置私聊会话 非聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话 非聚合显示
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
                .build();
        conversationListFragment.setUri(uri);
        return conversationListFragment;
    }

    @Override
    public void sendTipContent(String targetId, String content) {
        // Despite the name, the tip is only inserted locally as an incoming message from targetId;
        // nothing goes over the network.
        TipMessage tipMessage = new TipMessage();
        tipMessage.setContent(content);
        MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
        if (mentionedInfo != null)
            tipMessage.setMentionedInfo(mentionedInfo);
        Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(8);
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE,
                targetId, targetId, receivedStatus, tipMessage, new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
    }

    @Override
    public void showIMPop() {
        // Shows the push window with a fixed user and the preview text "[Photo]"; no SDK state
        // changes.
        Uri uri = Uri.parse("http://images.example/headimg/test.jpg");
        final UserInfo userInfo = new UserInfo("199245", "测试用户", uri);
        RobotMessagePushWindow.getInstance().showPushWindow(userInfo, "[Photo]");
    }

    @Override
    public void sendRobotZText(String targetId, String content) {
        // Stores the text locally as an incoming message from targetId, with any pending mention
        // info attached; the insert result is not reported.
        TextMessage tipMessage = TextMessage.obtain(content);
        MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
        if (mentionedInfo != null)
            tipMessage.setMentionedInfo(mentionedInfo);
        Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, tipMessage);
        message.setSentStatus(Message.SentStatus.SENT);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setMessageId(1);
        message.setSentTime(System.currentTimeMillis());
        Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(8);
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE,
                targetId, targetId, receivedStatus, tipMessage, new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
    }

    @Override
    public void sendSystemMessage() {
        // Gated by its own persisted systemMessageType flag, which is true by default. This lets
        // the method be called directly as well as from insert999Message, and still insert at most
        // once while the flag stays false.
        boolean flag = SharedPreferencesUtils.getBoolean(AppContext.getContext(), ParamKeys.systemMessageType, true);
        Log.e(TAG,"sendSystemMessage  "+flag);
        if(flag){
            // The system user's info is registered before the insert so the new conversation can
            // show a name and avatar.
            ServiceLocator.getService(IRongIMService.class).setUserInfoProvider(systemId,"Support Team","http://cdn.example/icons/logo2.png");
            ServiceLocator.getService(IRongIMService.class).insertSystemMessage(systemId);
            // The flag is set to false as soon as the insert is requested, without waiting for the
            // insert to succeed.
            SharedPreferencesUtils.putBoolean(AppContext.getContext(),ParamKeys.systemMessageType,false);
        }
    }

    @Override
    public void sendGiftMessage(String num, String pic, String name, String targetId) {
        // Sends name, picture and count as given in a gift message over the network to the private
        // conversation targetId. The send callbacks do nothing.
        GiftMessage giftMessage = new GiftMessage();
        giftMessage.setGiftName(name);
        giftMessage.setGiftPic(pic);
        giftMessage.setGiftNum(num);
        final Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, giftMessage);
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(final Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
