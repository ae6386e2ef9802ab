/*
 * Confirms a withdrawal by sending the stored openid through ApiClient.bindOpenId. On status "1"
 * it replaces itself with a WxSuccessAdvanceDialog carrying the same listener. While the request
 * runs, the submit button is disabled and a spinner shows; on failure the button is restored and
 * the error text is shown. Close opens a SweetAlertDialog whose cancel button closes both dialogs
 * and whose confirm button sends the same request from inside the alert. The context must be an
 * Activity, since it is cast for the request token.
 */
package com.zallalio.fbagame.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.callback.SuccessListener;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;

/**
 * 微信提现 - 确认
 */

public class WxOpenAdvanceDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private LinearLayout submitButton;
    private ProgressBar progressBar;
    private SuccessListener listener;

    public WxOpenAdvanceDialog(@NonNull Context context, SuccessListener listener) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wx_open_advance_submit:
                // Disabling stops repeat taps from sending a second request while one is in
                // flight.
                submitButton.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                // Takes the callback, a token built from the activity, and the saved openid. A
                // context that is not an Activity throws ClassCastException here.
                ApiClient.getInstance(context).bindOpenId(new ResponseCallback<BaseBean>() {
                    @Override
                    public void onFailure(String errorResponse) {
                        progressBar.setVisibility(View.GONE);
                        submitButton.setEnabled(true);
                        BottomToast.showShort(context, errorResponse);
                    }

                    @Override
                    public void onSuccess(BaseBean response) {
                        // The spinner hides and the server's message shows in both outcomes; only
                        // status "1" moves on.
                        progressBar.setVisibility(View.GONE);
                        BottomToast.showShort(context, response.getMsg());
                        if (response.getStatus().equals("1")) {
                            WxOpenAdvanceDialog.this.dismiss();
                            WxSuccessAdvanceDialog wxSuccessAdvanceDialog = new WxSuccessAdvanceDialog(context, listener);
                            wxSuccessAdvanceDialog.show();
                        }
                    }
                }, GameUtils.buildRequestToken((Activity) context), AppPrefs.getOpenid(context));
                break;
            case R.id.iv_vx_dialog_close:
                // Close shows a reminder alert. This dialog stays until the alert's cancel is
                // pressed or the alert's request succeeds.
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
                sweetAlertDialog.setTitleText("温馨提示");
                sweetAlertDialog.setContentText("提现金额不支持存入到账号余额，请提现到微信");
                sweetAlertDialog.setCancelText("关闭").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // Cancel closes the alert and this dialog without calling the listener.
                        WxOpenAdvanceDialog.this.dismiss();
                    }
                });
                sweetAlertDialog.setConfirmText("立即提现").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sweetAlertDialog) {
                       // Disabling the alert's confirm button blocks duplicate requests; failure
                       // turns it back on.
                       sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).setEnabled(false);
                        ApiClient.getInstance(context).bindOpenId(new ResponseCallback<BaseBean>() {
                            @Override
                            public void onFailure(String errorResponse) {
                                progressBar.setVisibility(View.GONE);
                                sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).setEnabled(true);
                                BottomToast.showShort(context, errorResponse);
                            }

                            @Override
                            public void onSuccess(BaseBean response) {
                                progressBar.setVisibility(View.GONE);
                                BottomToast.showShort(context, response.getMsg());
                                // Same rule as the submit path: status "1" closes the alert and
                                // this dialog and opens the success dialog.
                                if (response.getStatus().equals("1")) {
                                    sweetAlertDialog.dismiss();
                                    WxOpenAdvanceDialog.this.dismiss();
                                    WxSuccessAdvanceDialog wxSuccessAdvanceDialog = new WxSuccessAdvanceDialog(context, listener);
                                    wxSuccessAdvanceDialog.show();
                                }
                            }
                        }, GameUtils.buildRequestToken((Activity) context), AppPrefs.getOpenid(context));
                    }
                });
                sweetAlertDialog.show();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_open_advance_dialog);
        progressBar = findViewById(R.id.vx_pro);
        findViewById(R.id.iv_vx_dialog_close).setOnClickListener(this);
        submitButton = findViewById(R.id.wx_open_advance_submit);
        submitButton.setOnClickListener(this);
        // With back and outside touch blocked, the dialog closes only through the reminder alert
        // or a successful request.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

}
