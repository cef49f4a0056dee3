/*
 * Stand-in for the maker's retrofit library (not served): runs a gateway request off the main
 * thread and hands its unwrapped answer to the callback on the main thread.
 */
package com.vivalab.vivalite.retrofit;

import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.vivalab.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RetrofitBaseService {

    public static class Companion {
        public static <T> Request<T> request(Observable<MiddleBaseDataWrapper<T>> observable, RetrofitCallback<T> callback) {
            return new Request<>(observable, callback);
        }
    }

    public static class Request<T> {
        private final Observable<MiddleBaseDataWrapper<T>> observable;
        private final RetrofitCallback<T> callback;

        Request(Observable<MiddleBaseDataWrapper<T>> observable, RetrofitCallback<T> callback) {
            this.observable = observable;
            this.callback = callback;
        }

        public void execute() {
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::deliver, this::fail);
        }

        private void deliver(MiddleBaseDataWrapper<T> wrapper) {
            if (wrapper.success) {
                callback.onSuccess(wrapper.data);
            } else {
                callback.onError(wrapper.code, wrapper.message);
            }
            callback.onFinish();
        }

        private void fail(Throwable e) {
            if (e instanceof IOException) {
                callback.onNoNetWork();
            } else {
                callback.onException(e);
            }
            callback.onFinish();
        }
    }
}
