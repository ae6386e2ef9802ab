/*
 * Asks for an IP address in a dialog. onCreate shows the connected Wi-Fi SSID and an input field,
 * and the close button dismisses. The confirm button hands non-empty text to the IpInputListener,
 * clears the field and dismisses. Empty input shows a bottom toast and keeps the dialog open.
 * setOnIpInputListener must be called before confirming.
 */
package com.zallalio.fbagame.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.NetworkUtil;
import android.text.TextUtils;

public class InputIPDialog extends Dialog implements DialogInterface.OnClickListener {

    private Context context;
    private int layoutId;
    private Button closeButton, sureButton;
    private EditText ipEdit;
    private TextView ssidText;
    public InputIPDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.layoutId = R.layout.input_ip_dialog;
    }

    private InputIPDialog.IpInputListener listener;

    public void setOnIpInputListener(InputIPDialog.IpInputListener stringData) {
        this.listener = stringData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        sureButton = findViewById(R.id.sure_bt);
        closeButton = findViewById(R.id.close_bt);
        ipEdit = findViewById(R.id.ip_ed);
        ssidText = findViewById(R.id.ssid_tv);
        ssidText.setText("已连接wifi：" + NetworkUtil.getSsid());
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked, so any non-empty text, spaces included, is passed on
                // as typed.
                if(TextUtils.isEmpty(ipEdit.getText().toString())){
                    BottomToast.showLong(context,"ip地址不能为空");
                }
                else{
                    // With no listener set, a non-empty confirm does nothing: the text stays and
                    // the dialog remains open.
                    if (listener != null) {
                        listener.onIpEntered(ipEdit.getText().toString());
                        ipEdit.setText("");
                        dismiss();
                    }
                }

            }
        });
    }

    public interface IpInputListener {
        void onIpEntered(String ip);
    }

    /**
     * Needed for DialogInterface.OnClickListener but empty; the buttons use their own View
     * listeners.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
