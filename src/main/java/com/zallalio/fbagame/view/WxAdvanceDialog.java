/*
 * Shows the total withdrawable money and a draw button whose response depends on the pass status
 * from the caller. Only status 1 with a stored openid moves on. In that case this dialog dismisses
 * and a WxOpenAdvanceDialog opens with the same SuccessListener, which passes it to the following
 * steps.
 */
package com.zallalio.fbagame.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.callback.SuccessListener;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.util.BottomToast;

/**
 * 微信提现
 */

public class WxAdvanceDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView drawButton;

    //0:连续签到3天才可提现,1:可领取,其他:已领取
    private int passStatus = 0;
    private SuccessListener listener;
    private String totalMoney;

    public WxAdvanceDialog(@NonNull Context context, int pass, String totalMoney, SuccessListener listener) {
        super(context, R.style.alert_dialog);
        this.context = context;
        passStatus = pass;
        this.listener = listener;
        this.totalMoney = totalMoney;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wx_advance_draw:
                // Status 0 and any value other than 1 only show a toast and keep the dialog open;
                // e.g. pass 2 gives the already-claimed toast.
                if (passStatus == 0) {
                    BottomToast.showShort(context, "连续签到3天可提现");
                } else if (passStatus == 1) {
                    // Only a null openid stops the flow here.
                    if (AppPrefs.getOpenid(context) == null) {
                        BottomToast.showShort(context, "请先绑定微信");
                    } else {
                        // Dismissing first means only one step of the flow is on screen at a time.
                        dismiss();
                        WxOpenAdvanceDialog advanceDialog = new WxOpenAdvanceDialog(context, listener);
                        advanceDialog.show();
                    }
                } else {
                    BottomToast.showShort(context, "已领取");
                }
                break;
            case R.id.iv_vx_dialog_close:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_advance_dialog);
        drawButton = findViewById(R.id.tv_wx_advance_draw);
        findViewById(R.id.iv_vx_dialog_close).setOnClickListener(this);
        TextView tvWx = (TextView) findViewById(R.id.tv_wx_advance_money);
        tvWx.setText(totalMoney);
        drawButton.setOnClickListener(this);
        // Neither back nor an outside touch closes it; only the close image does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


}
