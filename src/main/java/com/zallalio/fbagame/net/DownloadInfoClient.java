/*
 * Lazily builds one shared Retrofit instance with scalar conversion, so services it creates return
 * raw strings for ApiCall to parse. getInstance creates it on first use under a class lock, and
 * reset drops it so the next call builds a fresh one. createService yields service proxies bound
 * to that instance.
 */
package com.zallalio.fbagame.net;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class DownloadInfoClient {
    private static DownloadInfoClient instance = null;

    private final Retrofit retrofit;

    private DownloadInfoClient(final Context context) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connections give up after 15 seconds and reads or writes after 20, and a failed
        // connection is retried.
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        final OkHttpClient okHttpClient = builder.build();

        retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl("http://updatectadownloadinfo.example")
                .client(okHttpClient)
                .build();
    }

    public static DownloadInfoClient getInstance(final Context context) {
        if (instance == null) {
            synchronized (DownloadInfoClient.class) {
                if (instance == null) {
                    instance = new DownloadInfoClient(context);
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
