/*
 * Stand-in for the RongCloud IM SDK and its IMKit (not served, and its server can't be had): a
 * local, in-memory IM. It keeps the messages of each conversation, counts the unread ones of the
 * kinds that count (MessageTag.ISCOUNTED) and tells its observers, answers user info through the
 * provider set (caching what it answers), shows messages through the registered item providers,
 * and opens conversations as IMKit does, with a rong://<package>/conversation/<type> VIEW intent.
 * There is no server: sent messages are stored as sent, and arrived() is where a server's push
 * would come in. Callbacks run on the main thread, after the call, as the SDK's do.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.UnknownMessage;

public class RongIM {
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private static final RongIM INSTANCE = new RongIM();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static RongIMClient.OnReceiveMessageListener receiveListener;
    private static final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> TEMPLATES = new HashMap<>();

    private final Map<String, List<Message>> conversations = new LinkedHashMap<>();
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private final Map<IUnReadMessageObserver, Set<Conversation.ConversationType>> observers = new LinkedHashMap<>();
    private String appKey;
    private String token;
    private UserInfo currentUserInfo;
    private int nextMessageId = 1;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Once per process: the IM starts empty, as its memory is all it keeps. */
    public static void init(Context context, String appKey) {
        INSTANCE.appKey = appKey;
        INSTANCE.conversations.clear();
        INSTANCE.userInfoCache.clear();
        INSTANCE.observers.clear();
        INSTANCE.token = null;
        INSTANCE.currentUserInfo = null;
        userInfoProvider = null;
        receiveListener = null;
        TEMPLATES.clear();
    }

    /**
     * Both addresses are ignored here; in the SDK they name the navigation and file servers that
     * the client connects through.
     */
    public void setServerInfo(String naviServer, String fileServer) {
    }

    /**
     * The flag is ignored here, so sent messages never carry the sender's user info; in the SDK,
     * true attaches the current user's info to each message sent.
     */
    public void setMessageAttachedUserInfo(boolean attached) {
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag != null) {
            TEMPLATES.put(tag.messageContent(), provider);
        }
    }

    /** The provider that shows this kind of content; a kind without one is shown as UnknownMessage, or null. */
    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return TEMPLATES.containsKey(type) ? TEMPLATES.get(type) : TEMPLATES.get(UnknownMessage.class);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /** Signs in with a token: an empty one is refused. */
    public static void connect(final String token, int timeLimit, final RongIMClient.ConnectCallback callback) {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(token) || INSTANCE.appKey == null) {
                callback.onError(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                return;
            }
            INSTANCE.token = token;
            callback.onDatabaseOpened(RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            callback.onSuccess(INSTANCE.currentUserInfo == null ? token : INSTANCE.currentUserInfo.getUserId());
        });
    }

    public boolean isConnected() {
        return token != null;
    }

    public void logout() {
        token = null;
        currentUserInfo = null;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    /** From the cache, else from the provider. */
    public UserInfo getUserInfo(String userId) {
        UserInfo info = userInfoCache.get(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null && cacheUserInfo) {
                userInfoCache.put(userId, info);
            }
        }
        return info;
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        context.startActivity(intent);
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, long sentTime, RongIMClient.ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(sentStatus);
        message.setSentTime(sentTime);
        message.setSenderUserId(currentUserInfo == null ? null : currentUserInfo.getUserId());
        store(message);
        MAIN.post(() -> callback.onSuccess(message));
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content,
                                      RongIMClient.ResultCallback<Message> callback) {
        Message message = incoming(type, targetId, senderId, content);
        message.setReceivedStatus(receivedStatus);
        store(message);
        MAIN.post(() -> callback.onSuccess(message));
    }

    /** Sends a message; with no server, it is stored as sent. */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(currentUserInfo == null ? null : currentUserInfo.getUserId());
        message.setSentTime(System.currentTimeMillis());
        if (!isConnected()) {
            message.setSentStatus(Message.SentStatus.FAILED);
            MAIN.post(() -> callback.onError(message, RongIMClient.ErrorCode.NOT_CONNECTED));
            return;
        }
        message.setSentStatus(Message.SentStatus.SENDING);
        store(message);
        MAIN.post(() -> {
            callback.onAttached(message);
            message.setSentStatus(Message.SentStatus.SENT);
            callback.onSuccess(message);
        });
    }

    /** A message the server pushes to this user: stored, then handed to the receive listener. */
    public void arrived(Conversation.ConversationType type, String targetId, String senderId, MessageContent content) {
        Message message = incoming(type, targetId, senderId, content);
        store(message);
        if (receiveListener != null) {
            receiveListener.onReceived(message, 0);
        }
    }

    private Message incoming(Conversation.ConversationType type, String targetId, String senderId, MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.RECEIVED);
        message.setSenderUserId(senderId);
        message.setSentTime(System.currentTimeMillis());
        return message;
    }

    private void store(Message message) {
        MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
        if (tag != null && (tag.flag() & MessageTag.ISPERSISTED) == 0) {
            return;
        }
        message.setMessageId(nextMessageId++);
        String key = key(message.getConversationType(), message.getTargetId());
        List<Message> messages = conversations.remove(key);
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(message);
        conversations.put(key, messages);
        notifyObservers();
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.name() + "/" + targetId;
    }

    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        List<Message> messages = conversations.get(key(type, targetId));
        return messages == null ? new ArrayList<>() : new ArrayList<>(messages);
    }

    /** The conversations of these types, the latest first. */
    public List<Conversation> getConversationList(Conversation.ConversationType... types) {
        Set<Conversation.ConversationType> wanted = EnumSet.noneOf(Conversation.ConversationType.class);
        Collections.addAll(wanted, types);
        List<Conversation> list = new ArrayList<>();
        for (List<Message> messages : conversations.values()) {
            Message latest = messages.get(messages.size() - 1);
            if (wanted.contains(latest.getConversationType())) {
                list.add(0, new Conversation(latest.getConversationType(), latest.getTargetId(), latest, unread(messages)));
            }
        }
        return list;
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        for (Message message : getHistoryMessages(type, targetId)) {
            message.getReceivedStatus().setRead();
        }
        notifyObservers();
    }

    private static int unread(List<Message> messages) {
        int count = 0;
        for (Message message : messages) {
            MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
            boolean counted = tag == null || tag.flag() == MessageTag.ISCOUNTED;
            if (counted && message.getMessageDirection() == Message.MessageDirection.RECEIVE && !message.getReceivedStatus().isRead()) {
                count++;
            }
        }
        return count;
    }

    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        Set<Conversation.ConversationType> set = EnumSet.noneOf(Conversation.ConversationType.class);
        Collections.addAll(set, types);
        observers.put(observer, set);
        notifyObservers();
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        observers.remove(observer);
    }

    private void notifyObservers() {
        for (Map.Entry<IUnReadMessageObserver, Set<Conversation.ConversationType>> entry : new ArrayList<>(observers.entrySet())) {
            int total = 0;
            for (Conversation conversation : getConversationList(entry.getValue().toArray(new Conversation.ConversationType[0]))) {
                total += conversation.getUnreadMessageCount();
            }
            final int count = total;
            MAIN.post(() -> entry.getKey().onCountChanged(count));
        }
    }
}
