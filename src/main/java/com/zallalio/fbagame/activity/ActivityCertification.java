/*
 * Collects a real name and an id number, checks that neither is blank, and sends both with the
 * request token to submitRealName; the server's message is toasted on every reply and the screen
 * closes only when its status is "1".
 */
package com.zallalio.fbagame.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;

/**
 * 实名认证: sends the real name and the id number; the screen closes once the server accepts them.
 */
public class ActivityCertification extends BaseActivity implements View.OnClickListener {
    private EditText nameEdit;
    private EditText idNumberEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_certification);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        titleView.setText("实名认证");
        nameEdit = findViewById(R.id.et_real_name);
        idNumberEdit = findViewById(R.id.et_id_number);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    /**
     * Nothing is fetched for this screen.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_submit) {
            return;
        }
        // Both fields are trimmed, so input of only spaces counts as empty and is stopped by the
        // checks below.
        String name = nameEdit.getText().toString().trim();
        String idNumber = idNumberEdit.getText().toString().trim();
        // The name is checked first, so with both fields empty only the name prompt shows.
        if (TextUtils.isEmpty(name)) {
            BottomToast.showShort(this, "请输入真实姓名");
        } else if (TextUtils.isEmpty(idNumber)) {
            BottomToast.showShort(this, "请输入身份证号");
        } else {
            ApiClient.getInstance(this).submitRealName(new ResponseCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean response) {
                    // Toasts use the application context, which stays valid after finish() closes
                    // this activity.
                    BottomToast.showShort(getApplicationContext(), response.getMsg());
                    if ("1".equals(response.getStatus())) {
                        finish();
                    }
                }

                @Override
                public void onFailure(String errorResponse) {
                    // A failed request keeps the screen open with the entered values for another
                    // try.
                    BottomToast.showShort(getApplicationContext(), errorResponse);
                }
            }, GameUtils.buildRequestToken(this), name, idNumber);
        }
    }
}
