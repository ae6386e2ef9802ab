/*
 * Binds a phone number to the current account. One button requests a verification code after
 * checking the number; the other submits phone, code and password and, on success, stores the
 * returned account data in AppPrefs and closes. Both buttons share this activity as their click
 * listener and dispatch on view id. The layout is set before super.onCreate so that initView, run
 * by the base class, can find the fields.
 */
package com.zallalio.fbagame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.JsonUtils;
import com.zallalio.fbagame.model.LoginInfo;
import com.zallalio.fbagame.model.UserIdBean;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.view.CountdownButton;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    Button submitButton;
    EditText phoneEdit, codeEdit, pwdEdit;
    private CountdownButton countdownButton;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_countdown:
                if (phoneEdit.getText() == null) {
                    BottomToast.showShort(BindPhoneActivity.this, "请输入手机号");
                    return;
                }
                // Only the length is checked: exactly 11 characters passes, so "13800000000"
                // proceeds while a 10-character entry is rejected. The content is not checked for
                // digits.
                if (phoneEdit.getText().toString().length() != 11) {
                    BottomToast.showShort(BindPhoneActivity.this, "请输入正确的手机号");
                    return;
                }

                // The "bind" argument is sent along with the number. The countdown starts only
                // after the server answers with status "1", not when the button is pressed.
                ApiClient.getInstance(this).getUserIdByPhone(new ResponseCallback<UserIdBean>() {
                    @Override
                    public void onSuccess(UserIdBean response) {
                        if (response.getStatus().equals("1")) {
                            countdownButton.startCountdown();
                        } else if (response.getMsg().equals("手机号已经注册过")) {
                            new SweetAlertDialog(BindPhoneActivity.this)
                                    .setTitleText("注销账户")
                                    .setContentText("该账户已存在，无法绑定，是否继续绑定？\n (如继续绑定,您手机号将注销)")
                                    .setCancelText("取消")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .setConfirmText("注销")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            Intent intent = new Intent(BindPhoneActivity.this, UnBindPhoneActivity.class);
                                            startActivity(intent);
                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else if (response.getMsg().equals("该手机号已绑定微信号")) {
                            BottomToast.showShort(BindPhoneActivity.this, response.getMsg());
                        }

                        // This toast runs after every branch above, so the server message is shown
                        // whichever branch ran.
                        BottomToast.showShort(BindPhoneActivity.this, response.getMsg());
                    }

                    @Override
                    public void onFailure(String errorResponse) {
                        // Any request failure shows the same fixed message; the error text is not
                        // displayed.
                        BottomToast.showShort(BindPhoneActivity.this, "发送失败");
                    }
                }, phoneEdit.getText().toString(), "bind");
                break;
            case R.id.btn_submit:
                if (phoneEdit.getText() == null) {
                    BottomToast.showShort(BindPhoneActivity.this, "请输入手机号");
                    return;
                }
                if (phoneEdit.getText().toString().length() != 11) {
                    BottomToast.showShort(BindPhoneActivity.this, "请输入正确的手机号");
                    return;
                }
                // TextUtils.isEmpty treats both a null and a zero-length code as missing.
                if (TextUtils.isEmpty(codeEdit.getText())) {
                    BottomToast.showShort(BindPhoneActivity.this, "请输入验证码");
                    return;
                }
                if (pwdEdit.getText() == null) {
                    BottomToast.showShort(BindPhoneActivity.this, "请输入密码");
                    return;
                }
                // A five-character password such as "12345" is rejected; six or more characters
                // pass.
                if (pwdEdit.getText().toString().length() < 6) {
                    BottomToast.showShort(BindPhoneActivity.this, "密码不能少于6位");
                    return;
                }

                // The arguments, in order, are the request token, code, phone, password and the
                // openid already stored in AppPrefs.
                ApiClient.getInstance(BindPhoneActivity.this).loginWithPhone(new ResponseCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo response) {
                        // On status "1" the whole response is saved as JSON and its fields are
                        // written to AppPrefs one by one. The username is stored under the union
                        // id key, which BuyVipActivity later reads to show the name.
                        if (response.getStatus().equals("1")) {
                            AppPrefs.setUserInfo(BindPhoneActivity.this, JsonUtils.toJson(response));
                            AppPrefs.setUnionId(BindPhoneActivity.this, response.getData().getUnionid());
                            AppPrefs.setPhone(BindPhoneActivity.this, response.getData().getPhone());
                            AppPrefs.setValueByUid(BindPhoneActivity.this, response.getData().getUnionid(), response.getData().getUsername());
                            AppPrefs.setOpenid(BindPhoneActivity.this, response.getData().getOpenid());
                            AppPrefs.setImageHeadUrl(BindPhoneActivity.this, response.getData().getLogo());
                            finish();
                        }
                        // The server message is toasted whether or not the login succeeded.
                        BottomToast.showShort(BindPhoneActivity.this, response.getMsg());
                    }

                    @Override
                    public void onFailure(String errorResponse) {
                        BottomToast.showShort(BindPhoneActivity.this, errorResponse);
                    }
                }, GameUtils.buildRequestToken(this), codeEdit.getText().toString(), phoneEdit.getText().toString(),
                        pwdEdit.getText().toString(), AppPrefs.getOpenid(this));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_wx_bind_phone);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        // The toolbar's download icon and point counter, found by the base class, are hidden on
        // this screen.
        findViewById(R.id.toolbar_down).setVisibility(View.GONE);
        findViewById(R.id.v_point).setVisibility(View.GONE);
        phoneEdit = (EditText) findViewById(R.id.et_bindphone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        // The countdown button doubles as the request-code button; its click is handled in
        // onClick, and its countdown is started from the response callback.
        countdownButton = (CountdownButton) findViewById(R.id.btn_countdown);
        countdownButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }
}
