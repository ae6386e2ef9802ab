// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk; a plain stand-in): the settings passed to TTAdSdk.init.
package com.bytedance.sdk.openadsdk;

/**
 * Holds only the app id, the app name and the debug flag, while the SDK's builder also takes
 * further settings such as titleBarTheme.
 */
public class TTAdConfig {
    final String appId;
    final String appName;
    final boolean debug;

    TTAdConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
        debug = builder.debug;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean debug;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
