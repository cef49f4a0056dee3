/*
 * Stand-in for the maker's retrofit library (not served): the same request runner as
 * RetrofitBaseService, under the name its subclasses use.
 */
package com.vivalab.vivalite.retrofit;

import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.vivalab.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.Observable;

public class BaseRetrofitProxy {

    public static class RequestHelper {
        public static <T> RetrofitBaseService.Request<T> bind(Observable<MiddleBaseDataWrapper<T>> observable, RetrofitCallback<T> callback) {
            return RetrofitBaseService.Companion.request(observable, callback);
        }
    }
}
