// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk; a plain stand-in): makes ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** The SDK would ask for phone-state and location permissions; the stand-in collects nothing, so asks for none. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
