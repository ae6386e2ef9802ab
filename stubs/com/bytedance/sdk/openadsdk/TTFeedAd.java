// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): a self-rendered feed ad; the app only keeps a
// list of them (MatchGameSettingsUI) and calls nothing on it.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd {
}
