package com.zallalio.fbagame.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.MainActivity;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.model.WdjDownBean;
import com.zallalio.fbagame.util.AppUtils;
import com.zallalio.fbagame.util.BottomToast;

import java.io.File;

/**
 * Shown at start-up when this install came for one game: offers to download it. Download starts
 * the APK download (installed when it completes); either button then goes on to the main screen.
 */
public class AuDownDialog extends Dialog {

    private final Activity activity;
    private final WdjDownBean downBean;

    public AuDownDialog(Activity activity, WdjDownBean downBean) {
        super(activity, R.style.alert_dialog);
        this.activity = activity;
        this.downBean = downBean;
        setCancelable(false);
    }

    /**
     * Closes the dialog and leaves the start screen for the main screen.
     */
    private void goOn() {
        dismiss();
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    private void startDownload() {
        String url = downBean.getData().getDownurl();
        String path = Environment.getExternalStoragePublicDirectory("OEM_jieji_game" + File.separator + "apk").getPath()
                + File.separator + Constants.AU_DOWN_GAME + ".apk";
        FileDownloader.getImpl().create(url).setPath(path).setWifiRequired(false)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        AppUtils.installApk(App.getContext(), task.getTargetFilePath());
                    }
                }).start();
        BottomToast.showShort(activity, "游戏已开始下载");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_au_down);
        findViewById(R.id.au_down_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
                goOn();
            }
        });
        findViewById(R.id.au_down_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goOn();
            }
        });
    }
}
