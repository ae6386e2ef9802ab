// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api; a plain stand-in): init keeps the config; loads are answered on
// the main thread with blank ads, and fail with an error until init has run.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static SdkConfig config;
    private static Context appContext;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static boolean init(Context context, SdkConfig sdkConfig) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        config = sdkConfig;
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    static boolean isInitialized() {
        return config != null && appContext != null;
    }
}
