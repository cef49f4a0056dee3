/*
 * Stand-in for the maker's retrofit library (not served): the same client as RetrofitServiceFactory.
 */
package com.vivalab.vivalite.retrofit;

public class RetrofitClient {
    public static <S> S createService(Class<S> service) {
        return RetrofitServiceFactory.create(service);
    }
}
