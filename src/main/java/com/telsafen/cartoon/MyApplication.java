/*
 * Sets up the process when the app starts. It stores the application in the static instance, which
 * MainActivity uses as its toast context, and then starts the ad SDK and the analytics SDK.
 * settings is a Lazy with DefaultConfig.DEFAULT as its initializer, so it is built on the first
 * getValue and not when the class loads.
 */
package com.telsafen.cartoon;

import android.app.Application;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import h3.DefaultConfig;

import p3.Constants;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class MyApplication extends Application {
    public static MyApplication instance;
    public static final Lazy settings;

    static {
        DefaultConfig defaultConfig = DefaultConfig.DEFAULT;
        settings = LazyKt.lazy(defaultConfig);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        // Touches the constant table so it is loaded at startup.
        Long[] ids = Constants.IDS;
        KsAdSDK.init(this, new SdkConfig.Builder().appId("YOUR_KS_APP_ID")
                .showNotification(true)
                .debug(false)
                .build());
        // preInit runs before init with the same key and channel. Automatic page collection is
        // switched on only after init.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "10000");
        UMConfigure.init(getApplicationContext(), "YOUR_UMENG_APP_KEY", "10000", 1, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }
}
