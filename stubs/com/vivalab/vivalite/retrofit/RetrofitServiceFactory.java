/*
 * Stand-in for the maker's retrofit library (not served): a real Retrofit client on the base URL
 * the app's IAppInfoService gives, with Gson and RxJava 2.
 */
package com.vivalab.vivalite.retrofit;

import com.talnovex.service.app.IAppInfoService;
import com.talnovex.service.route.ServiceLocator;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitServiceFactory {
    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    public static synchronized <S> S create(Class<S> service) {
        String baseUrl = ServiceLocator.getService(IAppInfoService.class).getBaseUrl();
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit.create(service);
    }
}
