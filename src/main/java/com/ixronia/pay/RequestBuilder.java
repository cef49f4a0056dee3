/*
 * Hands a request observable and its callback to RetrofitBaseService's shared request runner and
 * returns the Request it makes, so pay code does not name the Companion.
 */
package com.ixronia.pay;

import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.vivalab.vivalite.retrofit.RetrofitBaseService;
import com.vivalab.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.Observable;

/**
 * The pay module's name for the request runner.
 */
class RequestBuilder {
    static <T> RetrofitBaseService.Request<T> build(Observable<MiddleBaseDataWrapper<T>> observable, RetrofitCallback<T> callback) {
        return RetrofitBaseService.Companion.request(observable, callback);
    }
}
