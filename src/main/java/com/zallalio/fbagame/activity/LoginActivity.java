/*
 * Handles sign-in by username and password or by WeChat authorization. The password path checks
 * both fields and calls ApiClient.loginByPassword. On status "1" it saves the returned profile
 * into AppPrefs, asks for the user's points to set the App-wide VIP flag, then closes the screen.
 * The WeChat path records a login type on App and sends an authorization request through wxApi;
 * onResume closes the screen once App reports a finished WeChat login. The other two links open
 * the password-recovery and registration screens.
 */
package com.zallalio.fbagame.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.JsonUtils;
import com.zallalio.fbagame.model.LoginInfo;
import com.zallalio.fbagame.model.UserPointInfo;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    TextView forgetText;
    TextView registerText;
    Button submitButton;
    EditText usernameEdit, passwordEdit;
    /**
     * Created in initView and used only by the WeChat login button.
     */
    IWXAPI wxApi;

    /**
     * Sets VIP on App from the points response: true only when status is "1", data is present and
     * membertime has more than one character. A null, empty or one-character membertime such as
     * "0" sets false. A non-"1" status, null data or a failed request leaves the flag as it was.
     */
    private void refreshMembership() {
        ApiClient.getInstance(this).getUserPoints(new ResponseCallback<UserPointInfo>() {
            @Override
            public void onSuccess(final UserPointInfo response) {
                if (response.getStatus().equals("1")) {
                    if (response.getData() != null) {
                        if (response.getData().getMembertime() != null){
                            if (response.getData().getMembertime().length() > 1) {
                                App.getInstance().setVip(true);
                            } else {
                                App.getInstance().setVip(false);
                            }
                        } else {
                            App.getInstance().setVip(false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorResponse) {

            }
        }, GameUtils.buildRequestToken(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_wx_login:
                App.getInstance().setWxType(3);
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The state is the current time in milliseconds as a decimal string, so each
                // request carries a different value.
                req.state = System.currentTimeMillis() + "";
                wxApi.sendReq(req);
                break;

            case R.id.login_forget:
                GameUtils.launchActivity(this, ForgetActivity.class);
                break;
            case R.id.login_register:
                GameUtils.launchActivity(this, RegisterActivity.class);
                break;
            case R.id.btn_submit:
                // The password is checked before the username, so with both fields empty only the
                // password message is shown.
                if (TextUtils.isEmpty(passwordEdit.getText())) {
                    BottomToast.showShort(this, "密码不能为空");
                } else if (TextUtils.isEmpty(usernameEdit.getText())) {
                    BottomToast.showShort(this, "账号不能为空");
                } else {
                    ApiClient.getInstance(this).loginByPassword(new ResponseCallback<LoginInfo>() {
                        @Override
                        public void onSuccess(LoginInfo response) {
                            // The server's message is shown for every reply, whatever its status;
                            // only status "1" goes on to save the profile.
                            BottomToast.showShort(getApplicationContext(), response.getMsg());
                            if (response.getStatus().equals("1")) {
                                AppPrefs.setUserInfo(LoginActivity.this, JsonUtils.toJson(response));
                                AppPrefs.setUnionId(LoginActivity.this, response.getData().getUnionid());
                                AppPrefs.setPhone(LoginActivity.this, response.getData().getPhone());
                                // Stores the username under a key made from the unionid.
                                AppPrefs.setValueByUid(LoginActivity.this, response.getData().getUnionid(), response.getData().getUsername());
                                AppPrefs.setImageHeadUrl(LoginActivity.this, response.getData().getLogo());
                                AppPrefs.setOpenid(LoginActivity.this, response.getData().getOpenid());
                                // The points request is sent before finish, and its callback
                                // updates App rather than this screen.
                                refreshMembership();
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(String errorResponse) {
                            BottomToast.showShort(getApplicationContext(), errorResponse);
                        }
                    }
                    , usernameEdit.getText().toString()
                            , passwordEdit.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before finishing so a later visit to this screen does not close at
        // once.
        if (App.getInstance().isWxLogin()) {
            App.getInstance().setWxLogin(false);
            finish();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Hides two views of the shared layout, then wires the click listeners that onClick
        // dispatches on by view id.
        findViewById(R.id.v_point).setVisibility(View.GONE);
        findViewById(R.id.toolbar_down).setVisibility(View.GONE);
        findViewById(R.id.iv_wx_login).setOnClickListener(this);
        forgetText = findViewById(R.id.login_forget);
        registerText = findViewById(R.id.login_register);
        usernameEdit = findViewById(R.id.mine_username);
        passwordEdit = findViewById(R.id.mine_password);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        forgetText.setOnClickListener(this);
        registerText.setOnClickListener(this);
    }
}
