package com.zallalio.fbagame.net;

import com.zallalio.fbagame.common.Constants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 支付接口 (PayApi) 的 Retrofit，与主接口同一服务器。
 */
public class PayRetrofitClient {

    private static PayRetrofitClient instance;
    private final Retrofit retrofit;

    private PayRetrofitClient() {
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

        retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl(Constants.URL_BASE_HOST)
                .client(client)
                .build();
    }

    public static PayRetrofitClient getInstance() {
        if (instance == null) {
            synchronized (PayRetrofitClient.class) {
                if (instance == null) {
                    instance = new PayRetrofitClient();
                }
            }
        }
        return instance;
    }

    /**
     * 创建Api Service
     */
    public <T> T createService(final Class<T> service) {
        return retrofit.create(service);
    }
}
