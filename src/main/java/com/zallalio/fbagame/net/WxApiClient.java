/*
 * Lazy singleton like the download-info client but needing no Context. On first use it builds one
 * Retrofit instance with the same timeouts, retry on connection failure and scalar string
 * conversion. reset clears it so the next getInstance builds a fresh one, and createService binds
 * service interfaces to it.
 */
package com.zallalio.fbagame.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class WxApiClient {
    private static WxApiClient instance = null;

    private final Retrofit retrofit;

    private WxApiClient() {

        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);

        final OkHttpClient okHttpClient = builder.build();

        retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl("http://wx.api.example")
                .client(okHttpClient)
                .build();
    }

    /**
     * The unlocked first check skips the lock once an instance exists; the second check inside the
     * lock stops two threads that both saw null from each building one.
     */
    public static WxApiClient getInstance() {
        if (instance == null) {
            synchronized (WxApiClient.class) {
                if (instance == null) {
                    instance = new WxApiClient();
                }
            }
        }

        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }

    public <T> T createService(final Class<T> service) {
        return retrofit.create(service);
    }

}
