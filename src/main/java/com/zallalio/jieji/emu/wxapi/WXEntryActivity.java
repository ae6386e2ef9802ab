/*
 * Activity that WeChat opens to return SDK results to the app. onCreate and onNewIntent pass the
 * incoming intent to handleIntent, which calls back into onResp. onResp chooses a branch by the
 * response type. Subscribe-message, mini-program and business-view results are shown as long
 * toasts. For an auth result, the returned code is sent to the server through ApiClient; which
 * call is used depends on the wxType value shared through App. On a successful login the user data
 * is saved to AppPrefs, and the activity finishes whatever the outcome.
 */
package com.zallalio.jieji.emu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.JsonUtils;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.model.LoginInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static String TAG = "MicroMsg.WXEntryActivity";

	/**
	 * Created in onCreate; onNewIntent and the re-authorization request in the bind flow both rely
	 * on it being set.
	 */
	private IWXAPI wxApi;

	private WeakActivityHandler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Signature checking is turned off, and the app ID is the same one AppRegister registers.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		handler = new WeakActivityHandler(this);

		// A bad or foreign launch intent is caught and printed here, so it cannot crash onCreate.
		try {
			Intent intent = getIntent();
			wxApi.handleIntent(intent, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls see this new WeChat result
		// rather than the one that first launched the activity.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// subscribe message
		if (resp.getType() == 18) {
			SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) resp;
			// Lays out the response fields one per line so they can be read in a single long
			// toast.
			String text = String.format("openid=%s\ntemplate_id=%s\nscene=%d\naction=%s\nreserved=%s",
					subscribeMsgResp.openId, subscribeMsgResp.templateID, subscribeMsgResp.scene,
					subscribeMsgResp.action, subscribeMsgResp.reserved);
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		}
		// launch mini program
		if (resp.getType() == 19) {
			WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
			String text = String.format("openid=%s\nextMsg=%s\nerrStr=%s",
					launchMiniProgramResp.openId, launchMiniProgramResp.extMsg, launchMiniProgramResp.errStr);
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		}
		// open business view
		if (resp.getType() == 26) {
			WXOpenBusinessView.Resp launchMiniProgramResp = (WXOpenBusinessView.Resp) resp;
			String text = String.format("openid=%s\nextMsg=%s\nerrStr=%s\nbusinessType=%s",
					launchMiniProgramResp.openId, launchMiniProgramResp.extMsg, launchMiniProgramResp.errStr,
					launchMiniProgramResp.businessType);
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		}
		// open business webview
		if (resp.getType() == 25) {
			WXOpenBusinessWebview.Resp response = (WXOpenBusinessWebview.Resp) resp;
			// The ret line shows the SDK error code, not a value of its own.
			String text = String.format("businessType=%d\nresultInfo=%s\nret=%d", response.businessType, response.resultInfo, response.errCode);
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		}
		// auth
		if (resp.getType() == 1) {
			SendAuth.Resp sendAuth = (SendAuth.Resp) resp;
			// This one-time authorization code is the only piece of the WeChat response the server
			// calls below receive.
			String code = sendAuth.code;
			// wxType 1 is the account-binding flow; its value is also sent to the server as the
			// string "1".
			if (App.getInstance().getWxType() == 1){
				ApiClient.getInstance(this).loginByCode(new ResponseCallback<LoginInfo>() {
					@Override
					public void onSuccess(final LoginInfo loginInfo) {
						// Status "1" means the login succeeded; the full response is stored as
						// JSON along with each user field.
						if (loginInfo.getStatus().equals("1")) {
							AppPrefs.setUserInfo(WXEntryActivity.this, JsonUtils.toJson(loginInfo));
							AppPrefs.setUnionId(WXEntryActivity.this, loginInfo.getData().getUnionid());
							AppPrefs.setPhone(WXEntryActivity.this, loginInfo.getData().getPhone());
							// Stores the username under the unionid key, so later lookups by that
							// id can find the name.
							AppPrefs.setValueByUid(WXEntryActivity.this, loginInfo.getData().getUnionid(), loginInfo.getData().getUsername());
							AppPrefs.setOpenid(WXEntryActivity.this, loginInfo.getData().getOpenid());
							AppPrefs.setImageHeadUrl(WXEntryActivity.this, loginInfo.getData().getLogo());
							finish();
						} else if (loginInfo.getMsg().equals("微信账号存在")){
							new SweetAlertDialog(WXEntryActivity.this).setTitleText("注销账户").setContentText("该账户已存在，无法绑定，是否继续绑定？\n (如继续绑定，微信绑定之前账号将注销)")
									.setCancelText("取消").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog sweetAlertDialog) {
											finish();
											sweetAlertDialog.dismiss();
										}
									}).setConfirmText("注销").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									// The two empty strings are the phone-related arguments, which
									// are unused here; the openid from the failed login and the
									// mode "2" identify the WeChat account to rebind.
									ApiClient.getInstance(WXEntryActivity.this).bindPhoneWithOpenId(new ResponseCallback<BaseBean>() {
										@Override
										public void onSuccess(BaseBean response) {
											BottomToast.showShort(WXEntryActivity.this, response.getMsg());
											if (response.getStatus().equals("1")) {
												// finish only schedules the close, so the lines
												// below still run on this activity instance.
												finish();

												// Switching to wxType 2 sends the answer to this new
												// auth request into the plain login branch instead
												// of looping back into the bind flow.
												App.getInstance().setWxType(2);
												SendAuth.Req req = new SendAuth.Req();
												req.scope = "snsapi_userinfo";
												// The current time in milliseconds makes the state
												// value differ on each request.
												req.state = System.currentTimeMillis()+"";

												wxApi.sendReq(req);
											}
										}

										@Override
										public void onFailure(String errorResponse) {
											WXEntryActivity.this.finish();
											BottomToast.showShort(WXEntryActivity.this, errorResponse);
										}
									}, GameUtils.buildRequestToken(WXEntryActivity.this),
											"",
											"",
											loginInfo.getData().getOpenid(),
											"2");
								}
							}).show();
						} else if (loginInfo.getMsg().equals("该微信号已绑定手机号")){
							// The "already bound to a phone" message and any other message are
							// handled the same way: show it and close.
							BottomToast.showShort(WXEntryActivity.this, loginInfo.getMsg());
							finish();
						} else {
							BottomToast.showShort(WXEntryActivity.this, loginInfo.getMsg());
							finish();
						}
					}

					@Override
					public void onFailure(String errorResponse) {
						BottomToast.showShort(WXEntryActivity.this, errorResponse);
						finish();
					}
				}, GameUtils.buildRequestToken(this), code, App.getInstance().getWxType() + "");
			}
			// wxType 2 makes the same loginByCode call but always shows the server message first.
			// It stores the user data only when the status is "1".
			if (App.getInstance().getWxType() == 2){
				ApiClient.getInstance(this).loginByCode(new ResponseCallback<LoginInfo>() {
					@Override
					public void onSuccess(LoginInfo response) {
						BottomToast.showShort(WXEntryActivity.this, response.getMsg());
						if (response.getStatus().equals("1")) {
							AppPrefs.setUserInfo(WXEntryActivity.this, JsonUtils.toJson(response));
							AppPrefs.setUnionId(WXEntryActivity.this, response.getData().getUnionid());
							AppPrefs.setPhone(WXEntryActivity.this, response.getData().getPhone());
							AppPrefs.setValueByUid(WXEntryActivity.this, response.getData().getUnionid(), response.getData().getUsername());
							AppPrefs.setOpenid(WXEntryActivity.this, response.getData().getOpenid());
							AppPrefs.setImageHeadUrl(WXEntryActivity.this, response.getData().getLogo());

							finish();
						} else {
							finish();
						}
					}

					@Override
					public void onFailure(String errorResponse) {
						BottomToast.showShort(WXEntryActivity.this, errorResponse);
						finish();
					}
				}, GameUtils.buildRequestToken(this), code, App.getInstance().getWxType() + "");
			}
			// wxType 3 uses loginSimple, which takes only the token and the code.
			if (App.getInstance().getWxType() == 3){
				ApiClient.getInstance(this).loginSimple(new ResponseCallback<LoginInfo>() {
					@Override
					public void onSuccess(LoginInfo response) {
						BottomToast.showShort(getApplicationContext(), response.getMsg());
						if (response.getStatus().equals("1")) {
							AppPrefs.setUserInfo(WXEntryActivity.this, JsonUtils.toJson(response));
							AppPrefs.setUnionId(WXEntryActivity.this, response.getData().getUnionid());
							AppPrefs.setPhone(WXEntryActivity.this, response.getData().getPhone());
							AppPrefs.setValueByUid(WXEntryActivity.this, response.getData().getUnionid(), response.getData().getUsername());
							AppPrefs.setOpenid(WXEntryActivity.this, response.getData().getOpenid());
							AppPrefs.setImageHeadUrl(WXEntryActivity.this, response.getData().getLogo());

							// This flag is read in onResume; setting it makes an instance that
							// comes back to the foreground close itself.
							App.getInstance().setWxLogin(true);
							finish();
						} else {
							finish();
						}
					}

					@Override
					public void onFailure(String errorResponse) {
						// Failures close the activity without showing a message, unlike the other
						// two branches.
						finish();
					}
				}, GameUtils.buildRequestToken(WXEntryActivity.this), code);
			}
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before finishing, so only one resume consumes it.
		if (App.getInstance().isWxLogin()){
			App.getInstance().setWxLogin(false);
			finish();
		}
	}

	/**
	 * Holds the activity only through a weak reference, so a queued message cannot keep a finished
	 * activity in memory.
	 */
	private static class WeakActivityHandler extends Handler {
		private final WeakReference<WXEntryActivity> activityRef;

		public WeakActivityHandler(WXEntryActivity activity) {
			activityRef = new WeakReference<WXEntryActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			int ret = msg.what;
		}
	}

}
