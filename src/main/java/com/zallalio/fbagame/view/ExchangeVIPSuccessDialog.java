/*
 * Success dialog for a VIP exchange that shows the name of the exchanged item. The close icon
 * dismisses it, and the other link calls GameUtils.showVipDiscount with the stored context,
 * leaving this dialog open.
 */
package com.zallalio.fbagame.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.util.GameUtils;

public class ExchangeVIPSuccessDialog extends Dialog implements View.OnClickListener {

    private ImageView closeButton;
    private Context context;
    private String vipName;

    public ExchangeVIPSuccessDialog(@NonNull Context context, String vipName) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.vipName = vipName;
    }

    /**
     * Only the close icon is routed here; the other link has its own listener.
     */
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
        setContentView(R.layout.dialog_exchange_success);
        closeButton = (ImageView) findViewById(R.id.exchange_success_close);
        TextView exchangeNameView = (TextView) findViewById(R.id.exchange_success_name);
        exchangeNameView.setText(vipName);
        closeButton.setOnClickListener(this);
        findViewById(R.id.tv_exchange_xufei).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameUtils.showVipDiscount(context);
            }
        });
    }
}
