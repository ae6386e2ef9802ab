/*
 * Drives a two-step phone form. The countdown button asks the server for a code for the typed
 * phone number with the purpose unbind. The submit button sends that code, the phone number and a
 * request token to the bind endpoint. Both steps first check locally that the phone entry is 11
 * characters long. A successful submit calls setWxLogin(true) and closes the screen, and each
 * server reply's message is shown as a toast.
 */
package com.zallalio.fbagame.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.model.UserIdBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.view.CountdownButton;

public class UnBindPhoneActivity extends BaseActivity implements View.OnClickListener{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_wx_unbind_phone);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The shared toolbar's download button and badge are hidden on this screen.
        findViewById(R.id.toolbar_down).setVisibility(View.GONE);
        findViewById(R.id.v_point).setVisibility(View.GONE);
        phoneEdit = (EditText) findViewById(R.id.et_bindphone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        countdownButton = (CountdownButton) findViewById(R.id.btn_countdown);
        countdownButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    /**
     * These views are found in initView and read by onClick, so onClick relies on initView having
     * run.
     */
    private CountdownButton countdownButton;
    EditText phoneEdit;
    EditText codeEdit;
    Button submitButton;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_countdown:
                if (phoneEdit.getText() == null) {
                    BottomToast.showShort(this, "请输入手机号");
                    return;
                }
                // Only the length is checked, not whether the characters are digits; for example,
                // a 10-digit entry is rejected here before any request is sent.
                if (phoneEdit.getText().toString().length() != 11) {
                    BottomToast.showShort(this, "请输入正确的手机号");
                    return;
                }
                ApiClient.getInstance(this).getUserIdByPhone(new ResponseCallback<UserIdBean>() {
                    @Override
                    public void onSuccess(UserIdBean userIdBean) {
                        // The countdown starts only on status "1", while the server's message is
                        // toasted on every reply, success or not.
                        if (userIdBean.getStatus().equals("1")) {
                            countdownButton.startCountdown();
                        } else if (userIdBean.getMsg().equals("手机号已经注册过")) {

                        }
                        BottomToast.showShort(UnBindPhoneActivity.this, userIdBean.getMsg());
                    }

                    @Override
                    public void onFailure(String errorResponse) {
                        // A failed request shows a fixed send-failed message rather than the error
                        // text.
                        BottomToast.showShort(UnBindPhoneActivity.this, "发送失败");
                    }
                }, phoneEdit.getText().toString(), "unbind");
                break;
            case R.id.btn_submit:
                if (phoneEdit.getText() == null) {
                    BottomToast.showShort(this, "请输入手机号");
                    return;
                }
                if (phoneEdit.getText().toString().length() != 11) {
                    BottomToast.showShort(this, "请输入正确的手机号");
                    return;
                }
                // A null or empty code is rejected here.
                if (codeEdit.getText() == null || codeEdit.getText().length() == 0) {
                    BottomToast.showShort(this, "请输入验证码");
                    return;
                }
                ApiClient.getInstance(this).bindPhone(new ResponseCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // Status "1" records the login state and finishes the activity; the
                        // server's message is toasted in either case.
                        if (baseBean.getStatus().equals("1")) {
                            App.getInstance().setWxLogin(true);
                            finish();
                        }
                        BottomToast.showShort(UnBindPhoneActivity.this, baseBean.getMsg());
                    }

                    @Override
                    public void onFailure(String errorResponse) {
                        // Unlike the code request, a failed submit toasts the raw error response.
                        BottomToast.showShort(UnBindPhoneActivity.this, errorResponse);
                    }
                }, GameUtils.buildRequestToken(this), codeEdit.getText().toString(), phoneEdit.getText().toString(), "1");
                break;
        }
    }
}
