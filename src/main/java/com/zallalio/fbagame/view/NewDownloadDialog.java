package com.zallalio.fbagame.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.zallalio.fbagame.R;

/**
 * Asks to download the game a room plays before joining. Each button tells the listener and then
 * closes.
 */
public class NewDownloadDialog extends Dialog {

    public interface OnDownloadListener {
        void onDownload();

        void onCancel();
    }

    private final OnDownloadListener listener;

    public NewDownloadDialog(Activity activity, OnDownloadListener listener) {
        super(activity, R.style.alert_dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.down_load_dialog);
        findViewById(R.id.close_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                dismiss();
            }
        });
        findViewById(R.id.sure_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDownload();
                dismiss();
            }
        });
    }
}
