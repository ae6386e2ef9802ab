/*
 * Success dialog for a cash exchange that shows the amount from the given entry in yuan. The close
 * icon dismisses it, and the other link opens ActivityAdvance, which requires the context to be an
 * Activity.
 */
package com.zallalio.fbagame.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.ActivityAdvance;
import com.zallalio.fbagame.model.CashPointListBean;
import com.zallalio.fbagame.util.GameUtils;

public class ExchangeCashSuccessDialog extends Dialog implements View.OnClickListener {

    private ImageView closeButton;
    private Context context;
    private CashPointListBean.DataBean cashData;

    public ExchangeCashSuccessDialog(@NonNull Context context, CashPointListBean.DataBean dataBean) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.cashData = dataBean;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exchange_success_close:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exchange_cash_success);
        closeButton = (ImageView) findViewById(R.id.exchange_success_close);
        TextView exchangeNameView = (TextView) findViewById(R.id.exchange_success_name);
        // For example, money "5" renders as "5元".
        exchangeNameView.setText(cashData.getMoney() + "元");
        closeButton.setOnClickListener(this);
        // Opens ActivityAdvance without dismissing this dialog.
        findViewById(R.id.tv_exchange_xufei).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameUtils.launchActivity((Activity) context, ActivityAdvance.class);
            }
        });
    }
}
