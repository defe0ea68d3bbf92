/*
 * Supplies one shared ApiService backed by an OkHttp client that has a JSON content-type header,
 * basic logging, cookie storage and ten-second timeouts. getInstance lazily creates the single
 * RetrofitClient with double-checked locking on the volatile field. getApiService builds the
 * Retrofit service on first use from baseUrl and caches it in apiService for later calls.
 */
package com.lanrinex.onhanddaily.api2;

import com.lanrinex.onhanddaily.net.cookie.CookieJarImpl;
import com.lanrinex.onhanddaily.util.Logger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * volatile makes the double-checked locking publish a fully constructed instance to other
     * threads.
     */
    private static volatile RetrofitClient instance;
    private ApiService apiService;
    /**
     * Retrofit rejects a base URL that does not end with '/'. The system property
     * onhanddaily.api.url, when set, points the app at another server (a stand-in on this machine).
     */
    private String baseUrl = System.getProperty("onhanddaily.api.url", "https://api.diary.example/");

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private RetrofitClient(){}

    public static RetrofitClient getInstance(){
        // The first check skips locking once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null){
            synchronized (RetrofitClient.class){
                if (instance == null){
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    private Interceptor createHeaderInterceptor(){
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Every request through this client gets the header, including bodiless GET and
                // DELETE calls.
                Request request = chain.request().newBuilder()
                        .addHeader("Content-Type", "application/json; charset=UTF-8")
                        .build();
                return chain.proceed(request);
            }
        };
    }

    private Interceptor createLoggingInterceptor(){
        // Routes OkHttp's log lines to the app's Logger under the HttpLogInfo tag.
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.debug("HttpLogInfo",message);
            }
        });
        // Request and response bodies carry credentials and verification codes, so only the request and response lines are logged
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return logInterceptor;
    }

    public ApiService getApiService(){
        // createApiService stores its result in apiService itself, so its return value is not
        // needed here.
        if (apiService ==null){
            createApiService(baseUrl);
        }
        return  apiService;
    }

    private ApiService createApiService(String baseUrl){
        OkHttpClient client = new OkHttpClient()
                .newBuilder()
                .addInterceptor(createHeaderInterceptor())
                .addNetworkInterceptor(createLoggingInterceptor())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .cookieJar(new CookieJarImpl())
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        apiService = retrofit.create(ApiService.class);
        return apiService;
    }
}
