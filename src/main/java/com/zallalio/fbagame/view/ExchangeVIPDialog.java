/*
 * Confirmation dialog for exchanging coins for a VIP item described by a type, a name and a cost.
 * Confirm dismisses it and sends the type and name through setCustomName. A status of "1" opens
 * ExchangeVIPSuccessDialog, any other response toasts a failure, and a network failure toasts an
 * error. The request token requires the context to be an Activity.
 */
package com.zallalio.fbagame.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;

public class ExchangeVIPDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String vipType;
    private String vipName;
    /**
     * Shown only in the cost text; it is not sent to the server.
     */
    private String vipNumber;

    public ExchangeVIPDialog(@NonNull Context context, String type, String name, String number) {
        super(context, R.style.alert_dialog);
        this.context = context;
        vipType = type;
        vipName = name;
        vipNumber = number;
    }

    /**
     * The type and name come in as parameters, but the success dialog reads the vipName field;
     * onClick passes the fields, so both hold the same value.
     */
    private void submitVip(String type, String name) {
        ApiClient.getInstance(context).setCustomName(new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                // A null response also counts as a failure and gives the "exchange failed" toast.
                if (response != null && "1".equals(response.getStatus())) {
                    Dialog dialog = new ExchangeVIPSuccessDialog(context, vipName);
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    BottomToast.showShort(context, "兑换失败");
                }
            }

            @Override
            public void onFailure(String errorResponse) {
                BottomToast.showShort(context, "网络错误!");
            }
        }, GameUtils.buildRequestToken((Activity) context), type, name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exchange_vip_think_again:
                dismiss();
                break;
            case R.id.exchange_vip_confirm:
                // The dialog closes before the request; the outcome is shown through context, in a
                // new dialog or a toast.
                dismiss();
                submitVip(vipType, vipName);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exchange_confirm);
        TextView vipDaysText = (TextView) findViewById(R.id.exchange_vip_days);
        TextView vipConsumeText = (TextView) findViewById(R.id.exchange_vip_consume);
        vipDaysText.setText("兑换" + vipName);
        vipConsumeText.setText("您将消耗" + vipNumber);
        RelativeLayout rlContainer = (RelativeLayout) findViewById(R.id.exchange_vip_container);
        AdDispatcher.showNativeAd(context, 260, rlContainer);
        findViewById(R.id.exchange_vip_think_again).setOnClickListener(this);
        findViewById(R.id.exchange_vip_confirm).setOnClickListener(this);
    }
}
