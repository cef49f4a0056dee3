/*
 * Generic one-method callback that delivers a result of type T.
 */
package com.talnovex.service.message;

/**
 * 数据返回回调方法
 */
public interface Callback<T> {

    void onResult(T data);

}
