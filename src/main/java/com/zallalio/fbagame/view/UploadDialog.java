/*
 * Shows an app update prompt whose progress-style button starts an APK download and then reflects
 * its progress. The dialog must be shown before showUpdate is called, because the views are bound
 * in onCreate. showUpdate fills in the message and switches the button to the install label when
 * the file at the derived path is already complete. A click starts a download through
 * DownloadHelper unless one is active for the same path and URL. Progress arrives as EventBus
 * DownloadInfoHolder events on the main thread, only while this object is registered. Events are
 * matched by this app's package name and update the button; on failure they reveal the web link.
 */
package com.zallalio.fbagame.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.bean.DownloadInfoHolder;
import com.zallalio.fbagame.common.DownloadHelper;
import com.zallalio.fbagame.model.DownloadInfo;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 升级对话框
 */

public class UploadDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView contentText, webLinkText;
    private ItemProgress progressBar;
    private ImageView closeButton;
    //layout id
    private int layoutResId;
    //下载信息载体
    private String downloadUrl;
    private String backUrl;
    private String versionCode;

    public interface UpdateCallback {
        void onClick();
    }

    private UpdateCallback callback;

    public UploadDialog(Context context) {
        super(context, R.style.alert_dialog);
        this.context = context;
        layoutResId = R.layout.upload_alert_dialog;
    }

    /****************************更新控件状态start******************************************/

    //设置按钮初始文字
    private void setUpdateLabel() {
        progressBar.setText("立即更新");
    }

    public void setCloseVisible(boolean canCancel) {
        // INVISIBLE keeps the close button's space in the layout. The view exists only after
        // onCreate, so call this after show.
        closeButton.setVisibility(canCancel ? View.VISIBLE : View.INVISIBLE);
    }


    /****************************更新控件状态end********************************************/


    public void showUpdate(String message, String downloadUrl,String versionCode,String backUrl) {
        // A null or empty message leaves everything untouched, including the stored URL, version
        // and back link.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        this.downloadUrl = downloadUrl;
        this.versionCode = versionCode;
        this.backUrl=backUrl;
        contentText.setText(message);
        // The save path comes from the same GameUtils.getApkPath call the click handler uses, so
        // both check the same file.
        String downloadPath = GameUtils.getApkPath(downloadUrl,versionCode);
        if (DownloadHelper.isDownloadCompleted(downloadPath, downloadUrl)) {
            progressBar.setProgress(100);
            progressBar.setText("立即安装");
        }
    }

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);

        contentText = findViewById(R.id.content_text_new);
        webLinkText = findViewById(R.id.tv_web);
        closeButton = findViewById(R.id.close_button);
        progressBar = findViewById(R.id.ip_bar);
        progressBar.setFontColor(context.getResources().getColor(R.color.white));
        progressBar.setFontSize(context, 16);

        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so the URL from the latest showUpdate is used.
                // With none set, the dialog closes with an error toast.
                String url = downloadUrl;
                if (TextUtils.isEmpty(url)) {
                    UploadDialog.this.dismiss();
                    BottomToast.showShort(App.getContext(), "下载地址出错，请稍后重试！");
                    return;
                }
                //下载
                DownloadInfo model = new DownloadInfo();
                // The package name tags the download so onEvent can pick out events for this app.
                model.setPackageName(App.getContext().getPackageName());
                model.setSavePath(GameUtils.getApkPath(url,versionCode));
                model.setDownurl(url);
                // Skipping when a download is already active for this path and URL keeps repeated
                // clicks from starting duplicates.
                if (!DownloadHelper.isDownloadActive(model.getSavePath(), model.getDownurl())) {
                    DownloadHelper.downloadInfo(model.getDownurl(), model.getSavePath(), model);
                }
            }
        });

        webLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameUtils.openUrlInBrowser(App.getContext(),backUrl);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadDialog.this.dismiss();
            }
        });
        // Runs last in onCreate; showUpdate may later replace this label with the install text.
        setUpdateLabel();// 初始化按钮显示
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadInfoHolder event) {
        // The event's package name is trimmed before comparing, and events for other packages are
        // ignored.
        if (GameUtils.trimSafe(event.getDownloadInfo().getPackageName()).equals(App.getContext().getPackageName())) {
            // Progress 0 shows the connecting label without moving the bar; any other value moves
            // the bar and leaves the text as it is.
            if (event.getDownloadInfo().getProgress() == 0) {
                progressBar.setText("正在连接...");
            } else {
                progressBar.setProgress(event.getDownloadInfo().getProgress());
            }
            // 4: 下载完成, 9: 下载失败
            if (event.getDownloadInfo().getAppStatus() == 4) {
                // The status check runs after the progress update, so a completion event always
                // ends at 100 with the install label.
                progressBar.setProgress(100);
                progressBar.setText("立即安装");
            } else if (event.getDownloadInfo().getAppStatus() == 9) {
                // On failure the download entry and saved file are removed through deleteDownload,
                // the button shows the failure label, and the web link that opens backUrl in a
                // browser becomes visible.
                DownloadHelper.deleteDownload(event.getDownloadInfo().getDownloadId(), event.getDownloadInfo().getSavePath());
                progressBar.setText("失败");
                webLinkText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
