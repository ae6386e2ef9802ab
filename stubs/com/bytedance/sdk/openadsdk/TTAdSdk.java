// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk; a plain stand-in): init keeps the config; the ad
// manager's loads fail with an error until init has run.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdConfig config;
    private static final TTAdManager AD_MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    static boolean isInitialized() {
        return config != null;
    }
}
