/*
 * Final step of the withdrawal flow. Shows a success layout that can be left only through its two
 * close views; each calls the SuccessListener and then dismisses. The listener handed down from
 * WxAdvanceDialog therefore runs when the user closes this dialog.
 */
package com.zallalio.fbagame.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.callback.SuccessListener;

/**
 * 微信提现 - 成功
 */

public class WxSuccessAdvanceDialog extends Dialog {

    private Context context;
    private SuccessListener listener;

    public WxSuccessAdvanceDialog(@NonNull Context context, SuccessListener listener) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_advance_success_dialog);
        // Back and outside touch are blocked, so every exit goes through a close view and calls
        // the listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.iv_vx_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called before dismiss and without a null check, so a listener must be supplied.
                listener.success();
                WxSuccessAdvanceDialog.this.dismiss();
            }
        });
        findViewById(R.id.tv_vx_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.success();
                WxSuccessAdvanceDialog.this.dismiss();
            }
        });
    }

}
