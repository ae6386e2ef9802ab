package com.zallalio.fbagame.net;

/**
 * 支付接口 (PayApi) 的 Retrofit，与主接口同一服务器：第一次调用时取得的 RetrofitClient，
 * RetrofitClient.reset() 之后仍保留这一个。
 */
public class PayRetrofitClient {

    private static RetrofitClient instance;

    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            // RetrofitClient 不使用 context
            instance = RetrofitClient.getInstance(null);
        }
        return instance;
    }
}
