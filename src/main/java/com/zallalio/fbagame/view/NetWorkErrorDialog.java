package com.zallalio.fbagame.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.zallalio.fbagame.R;

/**
 * Tells the player the host of a local battle (its IP shown) cannot be reached, so both must
 * join the same network.
 */
public class NetWorkErrorDialog extends Dialog {

    private String ip;
    private TextView ipText;

    public NetWorkErrorDialog(@NonNull Context context, String ip) {
        super(context, R.style.alert_dialog);
        this.ip = ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
        if (ipText != null) {
            ipText.setText(ip);
        }
    }

    /**
     * Shows the dialog with the current IP.
     */
    public void showError() {
        show();
        setIp(ip);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_network_error);
        ipText = findViewById(R.id.network_error_ip);
        findViewById(R.id.network_error_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
