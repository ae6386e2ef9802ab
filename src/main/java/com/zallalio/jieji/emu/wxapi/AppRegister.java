/*
 * Broadcast receiver that, whenever it receives a broadcast, creates a WeChat SDK API object and
 * registers this app's fixed WeChat app ID with it.
 */
package com.zallalio.jieji.emu.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null, false);
		api.registerApp("YOUR_WECHAT_APP_ID");
	}
}
