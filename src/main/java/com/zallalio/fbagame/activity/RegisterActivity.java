/*
 * Registers a user by phone number: the countdown button asks the server for a verification code
 * for the entered phone, and the submit button sends phone, code, password and the stored union
 * ID. Each button checks its inputs in a fixed order and stops at the first failure with a short
 * toast. A successful registration stores the phone number in preferences and closes the screen;
 * any other outcome shows the server's message or a failure toast and leaves the form open.
 */
package com.zallalio.fbagame.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.model.UserIdBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.view.CountdownButton;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    CountdownButton countdownButton;
    EditText phoneEditText;
    EditText codeEditText;
    EditText passwordEditText;
    Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Content is set before the base onCreate so the findViewById calls in initView can find
        // these views.
        setContentView(R.layout.activity_bind_phone);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The layout's toolbar_down and v_point views are hidden on this screen, and the inherited
        // titleView is given the registration title.
        findViewById(R.id.toolbar_down).setVisibility(View.GONE);
        findViewById(R.id.v_point).setVisibility(View.GONE);
        countdownButton = findViewById(R.id.btn_countdown);
        countdownButton.setOnClickListener(this);
        codeEditText = findViewById(R.id.et_code);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        phoneEditText = findViewById(R.id.et_forget_phone);
        passwordEditText = findViewById(R.id.et_password);
        titleView.setText("注册");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_countdown: //获取验证码
                if (phoneEditText.getText() == null) {
                    BottomToast.showShort(RegisterActivity.this, "请输入手机号");
                    return;
                }
                // Only the length is checked: exactly 11 characters are required, so a 10-digit
                // entry is refused before any request is sent.
                if (phoneEditText.getText().toString().length() != 11) {
                    BottomToast.showShort(RegisterActivity.this, "请输入正确的手机号");
                    return;
                }
                ApiClient.getInstance(this).getUserIdByPhone(new ResponseCallback<UserIdBean>() {
                    @Override
                    public void onSuccess(UserIdBean response) {
                        // The countdown starts only on status "1", so a refused request can be
                        // retried at once; the server's message is shown whatever the status.
                        if (response.getStatus().equals("1")) {
                            countdownButton.startCountdown();
                        }
                        BottomToast.showShort(RegisterActivity.this, response.getMsg());
                    }

                    @Override
                    public void onFailure(String errorResponse) {
                        BottomToast.showShort(RegisterActivity.this, "发送失败");
                    }
                }, phoneEditText.getText().toString(), "register");
                break;
            case R.id.btn_submit: //注册
                if (phoneEditText.getText() == null) {
                    BottomToast.showShort(this, "请输入手机号");
                    return;
                }
                if (phoneEditText.getText().toString().length() != 11) {
                    BottomToast.showShort(this, "请输入正确的手机号");
                    return;
                }
                // The code must be non-empty; its content is not checked here.
                if (codeEditText.getText() == null || codeEditText.getText().length() == 0) {
                    BottomToast.showShort(this, "请输入验证码");
                    return;
                }
                if (passwordEditText.getText() == null) {
                    BottomToast.showShort(this, "请输入密码");
                    return;
                }
                // Passwords shorter than 6 characters, e.g. "12345", are refused.
                if (passwordEditText.getText().toString().length() < 6) {
                    BottomToast.showShort(this, "密码不能少于6位");
                    return;
                }
                // The union ID read from AppPrefs is sent along with the three form values.
                ApiClient.getInstance(this).registerByPhone(new ResponseCallback<UserIdBean>() {
                    @Override
                    public void onSuccess(UserIdBean response) {
                        if (response.getStatus().equals("1")) {
                            // The phone is saved before the screen finishes; the toasts use the
                            // application context because this activity is about to close.
                            AppPrefs.setPhone(RegisterActivity.this, phoneEditText.getText().toString());
                            BottomToast.showShort(RegisterActivity.this.getApplicationContext(), response.getMsg());
                            RegisterActivity.this.finish();
                        } else {
                            BottomToast.showShort(RegisterActivity.this.getApplicationContext(), response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String errorResponse) {
                        BottomToast.showShort(RegisterActivity.this, "注册失败");
                    }
                }, phoneEditText.getText().toString(), codeEditText.getText().toString(),
                        AppPrefs.getUnionId(this), passwordEditText.getText().toString());
                break;
        }
    }

    @Override
    protected void loadData() {

    }
}
