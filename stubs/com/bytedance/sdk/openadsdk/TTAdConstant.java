// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): what tapping an ad does.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int INTERACTION_TYPE_BROWSER = 2;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
