/*
 * Both methods pass straight through to RetrofitClient, so tracking calls use its client, and
 * reset here resets that same client.
 */
package com.zallalio.fbagame.net;

import android.content.Context;

/**
 * 埋点接口 (TrackingApi) 的 Retrofit，与主接口同一服务器，同一 RetrofitClient。
 */
public class TrackingRetrofitClient {

    public static RetrofitClient getInstance(final Context context) {
        return RetrofitClient.getInstance(context);
    }

    public static void reset() {
        RetrofitClient.reset();
    }
}
