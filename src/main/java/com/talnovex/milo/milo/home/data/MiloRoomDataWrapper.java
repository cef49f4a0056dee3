/*
 * Has no setters, so its fields are filled only by deserializing a response such as the comment
 * page of fetchComments.
 */
package com.talnovex.milo.milo.home.data;

/**
 * One page of a list from the backend, and whether another page follows.
 */
public class MiloRoomDataWrapper<T> {
    private T data;
    private boolean hasMore;

    public T getData() {
        return data;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
