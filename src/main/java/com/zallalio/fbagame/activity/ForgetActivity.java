/*
 * Resets a forgotten password by phone verification, reusing the bind-phone layout with two of its
 * views hidden. Tapping the countdown button checks that the phone field holds exactly 11
 * characters and asks the server about that phone with the "forget" tag. Only a response with
 * status "1" starts the countdown, and the message of any non-null response is toasted. Tapping
 * submit repeats the phone check, then requires a non-blank code and a password of at least 6
 * characters before sending them with a timestamp and its signature; a reply with status "1"
 * closes the screen.
 */
package com.zallalio.fbagame.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.model.UserIdBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.CryptoUtil;
import com.zallalio.fbagame.view.CountdownButton;

public class ForgetActivity extends BaseActivity implements View.OnClickListener {
    EditText phoneEditText;
    EditText codeEditText;
    EditText passwordEditText;
    Button submitButton;
    CountdownButton countdownButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView reads views from this layout, so the layout has to be in place before that
        // method runs.
        setContentView(R.layout.activity_bind_phone);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initView() {
        // The layout is shared, so these two views are hidden on this screen.
        findViewById(R.id.v_point).setVisibility(View.GONE);
        findViewById(R.id.toolbar_down).setVisibility(View.GONE);
        countdownButton = (CountdownButton) findViewById(R.id.btn_countdown);
        countdownButton.setOnClickListener(this);
        codeEditText = (EditText) findViewById(R.id.et_code);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        phoneEditText = (EditText) findViewById(R.id.et_forget_phone);
        passwordEditText = (EditText) findViewById(R.id.et_password);
        titleView.setText("重置密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_countdown:
                if (phoneEditText.getText() == null) {
                    BottomToast.showShort(ForgetActivity.this, "请输入手机号");
                    return;
                }
                // Length is checked on the raw, untrimmed text: a leading space plus 10 digits
                // passes as 11 characters, while a 10-digit number is rejected.
                if (phoneEditText.getText().toString().length() != 11) {
                    BottomToast.showShort(ForgetActivity.this, "请输入正确的手机号");
                    return;
                }
                // The countdown starts only on status "1", so a rejected phone leaves the button
                // ready for another try; the server's message is shown either way.
                ApiClient.getInstance(this).getUserIdByPhone(new ResponseCallback<UserIdBean>() {
                    @Override
                    public void onSuccess(UserIdBean response) {
                        if (response != null && "1".equals(response.getStatus())) {
                            countdownButton.startCountdown();
                        }
                        if (response != null) {
                            BottomToast.showShort(ForgetActivity.this, response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String errorResponse) {
                        // A request failure shows a fixed toast and leaves the countdown idle.
                        BottomToast.showShort(ForgetActivity.this, "发送失败");
                    }
                }, phoneEditText.getText().toString(), "forget");
                break;
            case R.id.btn_submit:
                if (phoneEditText.getText() == null) {
                    BottomToast.showShort(ForgetActivity.this, "请输入手机号");
                    return;
                }
                if (phoneEditText.getText().toString().length() != 11) {
                    BottomToast.showShort(ForgetActivity.this, "请输入正确的手机号");
                    return;
                }
                if (codeEditText.getText().toString().trim().length() == 0) {
                    BottomToast.showShort(ForgetActivity.this, "请输入验证码");
                    return;
                }
                if (passwordEditText == null) {
                    BottomToast.showShort(ForgetActivity.this, "密码不能为空");
                    return;
                }
                // Only a lower bound is enforced: 5 characters is rejected, and 6 or more is sent
                // exactly as typed, without trimming.
                if (passwordEditText.getText().toString().length() < 6) {
                    BottomToast.showShort(ForgetActivity.this, "密码不能少于6位");
                    return;
                }
                // The same millisecond timestamp is passed both signed and in plain form, so the
                // two arguments always come from one clock reading.
                String timestamp = "" + System.currentTimeMillis();
                ApiClient.getInstance(this).bindAccount(new ResponseCallback<UserIdBean>() {
                    @Override
                    public void onSuccess(UserIdBean response) {
                        if (response != null) {
                            // The application context is used for the toast, so the toast does not
                            // depend on this activity staying open after finish().
                            BottomToast.showShort(getApplicationContext(), response.getMsg());
                            if ("1".equals(response.getStatus())) {
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorResponse) {
                        BottomToast.showShort(getApplicationContext(), errorResponse);
                    }
                }, "passwd ", AppPrefs.getUnionId(this), CryptoUtil.sign(Constants.UN_KEY, timestamp), timestamp, phoneEditText.getText() + "", codeEditText.getText() + "", passwordEditText.getText().toString());
                break;
        }
    }
}
