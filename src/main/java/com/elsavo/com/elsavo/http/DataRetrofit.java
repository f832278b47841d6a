/*
 * Builds one Retrofit service for the ApiData interface on first use and keeps it for the rest of
 * the process. initService sets up an OkHttp client with basic request logging, retry on
 * connection failure, a 12-second connect timeout and a CookiesManager cookie jar. It then builds
 * Retrofit on top of that client with Gson body conversion and RxJava call adapters. Callers reach
 * the service through getInstance().getService().
 */
package com.elsavo.com.elsavo.http;

import com.elsavo.com.elsavo.ApiData;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class DataRetrofit {

    private static DataRetrofit INSTANCE;

    /**
     * Creates the instance lazily on the first call and returns that same instance afterwards.
     */
    public static DataRetrofit getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DataRetrofit();
        }
        return INSTANCE;
    }

    /**
     * Calling the constructor directly builds a separate client and service that getInstance does
     * not track.
     */
    public DataRetrofit() {
        initService();
    }
    private ApiData service;

    public ApiData getService() {
        return service;
    }


    /**
     * Each call replaces service with a newly built client and Retrofit.
     */
    public void initService(){
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(12, TimeUnit.SECONDS)
                .cookieJar(new CookiesManager())   //这里用作护照cookie的设置
                .build();


        Retrofit restAdapter = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(Urls.UPDATEINFO)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
         service = restAdapter.create(ApiData.class);
    }
}
