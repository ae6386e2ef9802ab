package com.zallalio.fbagame.view;

import android.app.Activity;

/**
 * Asks to download the game a room plays before joining: DownloadDialog, whose buttons tell this
 * listener and then close.
 */
public class NewDownloadDialog extends DownloadDialog {

    public interface OnDownloadListener {
        void onDownload();

        void onCancel();
    }

    public NewDownloadDialog(Activity activity, final OnDownloadListener listener) {
        super(activity);
        setListener(new DownloadDialogListener() {
            @Override
            public void closeDialog() {
                listener.onCancel();
            }

            @Override
            public void content() {
                listener.onDownload();
            }
        });
    }
}
