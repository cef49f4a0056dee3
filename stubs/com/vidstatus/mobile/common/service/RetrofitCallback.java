/*
 * Stand-in for the maker's service library (not served): the answer of one backend request. One of
 * onSuccess, onError, onException and onNoNetWork is called, then onFinish, on the main thread.
 */
package com.vidstatus.mobile.common.service;

import android.util.Log;

public abstract class RetrofitCallback<T> {
    private static final String TAG = "RetrofitCallback";

    public abstract void onSuccess(T t);

    /** The server answered with an error code. */
    public void onError(int code, String message) {
        Log.w(TAG, "error " + code + ": " + message);
    }

    /** The answer could not be had or read. */
    public void onException(Throwable e) {
        Log.w(TAG, "exception", e);
    }

    /** The server could not be reached. */
    public void onNoNetWork() {
        Log.w(TAG, "no network");
    }

    public void onFinish() {
    }
}
