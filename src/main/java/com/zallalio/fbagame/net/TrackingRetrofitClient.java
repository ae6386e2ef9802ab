package com.zallalio.fbagame.net;

import android.content.Context;

import android.text.TextUtils;

import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.Constants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 埋点接口 (TrackingApi) 的 Retrofit。
 */
public class TrackingRetrofitClient {

    private static TrackingRetrofitClient instance;
    private final Retrofit retrofit;

    private TrackingRetrofitClient(final Context context) {
        //设置okhttp超时等设置
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Read and write timeouts bound each wait between bytes, not the whole call.
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(20,TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        // This is OkHttp's default; a failed connection may be retried silently, so a request can
        // reach the server twice.
        builder.retryOnConnectionFailure(true);
        OkHttpClient client = builder.build();

        // 埋点服务器地址：AppPrefs 中保存的数据服务器地址，未设置时用接口服务器地址
        String host = AppPrefs.getDataBaseHost(context);
        retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl(TextUtils.isEmpty(host) ? Constants.URL_BASE_HOST : host)
                .client(client)
                .build();
    }

    public static TrackingRetrofitClient getInstance(final Context context) {
        if (instance == null) {
            synchronized (TrackingRetrofitClient.class) {
                if (instance == null) {
                    instance = new TrackingRetrofitClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * The next getInstance builds a new Retrofit, reading the host again; services
     * already created keep the old one.
     */
    public static synchronized void reset() {
        instance = null;
    }

    /**
     * 创建Api Service
     */
    public <T> T createService(final Class<T> service) {
        return retrofit.create(service);
    }
}
