/*
 * Stand-in for the RongCloud IM SDK (not served, and its server can't be had): part of a local,
 * in-memory IM. See io.rong.imkit.RongIM.
 */
package io.rong.imlib;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {
    private static final Map<String, Class<? extends MessageContent>> MESSAGE_TYPES = new HashMap<>();

    /** Makes a message class known by its tag; a class without a MessageTag is refused. */
    public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new AnnotationNotFoundException(type.getName() + " has no MessageTag");
        }
        MESSAGE_TYPES.put(tag.value(), type);
    }

    public static boolean isRegistered(Class<? extends MessageContent> type) {
        return MESSAGE_TYPES.containsValue(type);
    }

    public interface OnReceiveMessageListener {
        /** left: how many more messages arrive after this one. */
        boolean onReceived(Message message, int left);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    public enum ErrorCode {
        NOT_CONNECTED, PARAMETER_ERROR
    }
}
