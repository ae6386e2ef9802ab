/*
 * Offers to download and install an emulator package and tracks the download inside the dialog.
 * bindInfo fills in the text and file paths and must come after onCreate, because it writes to
 * views that onCreate looks up. The confirm button then either starts a DownloadHelper download
 * or, when the target file already exists, installs it. Progress arrives as DownloadInfoHolder
 * events in onEvent, filtered by package name, which drive the bar, the size labels and the button
 * state. When a download finishes and its file is found, the value of getMoniqibanbenhao is stored
 * in AppPrefs under getMoniqibaoming and the OnRefreshListener is called.
 */
package com.zallalio.fbagame.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.callback.OnRefreshListener;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.DownloadHelper;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.bean.DownloadInfoHolder;
import com.zallalio.fbagame.model.DownloadInfo;
import com.zallalio.fbagame.util.AppUtils;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.SizeUtils;
import com.zallalio.fbagame.util.StatReporter;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 模拟器下载
 */
public class PlugnDialog extends Dialog implements View.OnClickListener {

    /**
     * downUrl, savePath, filePath, packageName and appInfo are set only by bindInfo and stay null
     * until it runs; onClick and onEvent read them.
     */
    private String downUrl;
    private int layoutId;
    private DialogActionCallback callback;
    private Context context;
    private Button cancelButton;
    private Button confirmButton;
    private TextView contentText;
    private TextView progressText;

    private String updateInfo;
    private String packageName;
    /**
     * Path that is checked for an existing download and passed to the installer; for apk packages
     * it differs from savePath in its extension, otherwise the two are equal.
     */
    private String filePath;
    private String savePath;
    private AppInfo appInfo;
    private TextView sizeText;
    private TextView progressingText;
    private RelativeLayout progressLayout, sizeLayout;
    private ProgressBar progressBar;
    private OnRefreshListener emuDownListener;
    /**
     * Created when the confirm button starts a download; cancel uses its download id to remove
     * that download.
     */
    DownloadInfo downloadInfo;

    public PlugnDialog(Context context) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.layoutId = R.layout.plugn_alert_dialog;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    /**
     * Returns without doing anything when updateInfo is empty, which leaves the paths unset. For
     * apk packages the part of savePath after its last dot becomes .apk, so /sd/emu.zip gives
     * /sd/emu.apk; a savePath without a dot makes substring throw.
     */
    public void bindInfo(String updateInfo, String downurl, String savePath, String packagename, AppInfo info) {
        if (TextUtils.isEmpty(updateInfo)) {
            return;
        }
        this.downUrl = downurl;
        this.savePath = savePath;
        if (info.getIsext().equals("apk")) {
            this.filePath = savePath.substring(0, savePath.lastIndexOf(".")) + ".apk";
        } else {
            this.filePath = savePath;
        }
        this.packageName = packagename;
        this.appInfo = info;
        // An emulator update only changes the button label; the download itself is the same.
        if (info.isEmuUpdate()) {
            confirmButton.setText("更新");
        }
        contentText.setText(updateInfo);

        // A download that is already complete is shown at 100% with an install button, and the
        // size is read from the file when the file exists.
        if (DownloadHelper.isDownloadCompleted(filePath, downurl)) {
            progressLayout.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            progressBar.setProgress(100);
            progressText.setText("100%");
            confirmButton.setText("安装");
            File file = new File(filePath);
            if (file.exists()) {
                sizeLayout.setVisibility(View.VISIBLE);
                String size = SizeUtils.formatSize(file.length());
                sizeText.setText("/" + size);
                progressingText.setText(size);
            }
        }
    }

    public void setCanCancel(boolean canCancel) {
    }

    public void setEmuDownListener(OnRefreshListener queenDownListener) {
        this.emuDownListener = queenDownListener;
    }

    public void setCallback(DialogActionCallback callback) {
        this.callback = callback;
    }

    public interface DialogActionCallback {
        void onClick();
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                // Cancel removes the download only if this dialog started one and it got an id
                // other than -1; the dialog closes in every case.
                if (downloadInfo != null && downloadInfo.getDownloadId() != -1) {
                    DownloadHelper.deleteDownload(downloadInfo.getDownloadId(), filePath);
                }
                dismiss();
                break;
            case R.id.confirm_button:
                // Whether filePath exists decides the action: a missing file starts a download,
                // and an existing file is installed after the dialog closes.
                if (!new File(filePath).exists()) {
                    // An empty URL closes the dialog and reports the error on a bottom toast
                    // instead of starting a download.
                    if (TextUtils.isEmpty(downUrl)) {
                        dismiss();
                        BottomToast.showShort(App.getContext(), "下载地址出错，请稍后重试！");
                        return;
                    }
                    progressLayout.setVisibility(View.VISIBLE);
                    sizeLayout.setVisibility(View.VISIBLE);
                    downloadInfo = new DownloadInfo();
                    downloadInfo.setPackageName(packageName);
                    downloadInfo.setSavePath(savePath);
                    downloadInfo.setDownurl(downUrl);
                    downloadInfo.setIsext(appInfo.getIsext());
                    // The stat is reported only when no download is already active for this path
                    // and URL, so tapping again while one is running does not report twice.
                    if (!DownloadHelper.isDownloadActive(downloadInfo.getSavePath(), downloadInfo.getDownurl())) {
                        StatReporter.reportItemPlay(970, packageName, "mnq", "", "");
                    }
                    // Progress for this download comes back through onEvent, not through a return
                    // value.
                    DownloadHelper.downloadInfo(downloadInfo.getDownurl(), downloadInfo.getSavePath(), downloadInfo);
                } else {
                    dismiss();
                    AppUtils.installApk(App.getContext(), filePath);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All view fields are looked up here, so bindInfo and onEvent must not run before the
        // dialog has been created.
        setContentView(layoutId);
        contentText = (TextView) findViewById(R.id.content_text_new);
        sizeText = (TextView) findViewById(R.id.tv_size);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_plug_pro);
        sizeLayout = (RelativeLayout) findViewById(R.id.rl_plug_size);
        progressingText = (TextView) findViewById(R.id.tv_progressing);
        progressText = (TextView) findViewById(R.id.tv_progress);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        progressBar = (ProgressBar) findViewById(R.id.ip_bar);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * EventBus subscriber that runs on the main thread so it can update views; it ignores events
     * whose trimmed package name differs from the one given to bindInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadInfoHolder event) {
        String packagname = GameUtils.trimSafe(event.getDownloadInfo().getPackageName());
        if (packagname.equals(this.packageName)) {
            if (progressLayout.getVisibility() != View.VISIBLE) {
                progressLayout.setVisibility(View.VISIBLE);
            }
            if (sizeLayout.getVisibility() != View.VISIBLE) {
                sizeLayout.setVisibility(View.VISIBLE);
            }
            if (progressText.getVisibility() != View.VISIBLE) {
                progressText.setVisibility(View.VISIBLE);
            }
            // A progress of 0 only shows a connecting message. Any other value greys out and locks
            // the confirm button, and updates the bar (progress truncated to int), the percentage,
            // and the current and total sizes.
            if (event.getDownloadInfo().getProgress() == 0) {
                progressText.setText("正在连接...");

            } else {
                confirmButton.setText("下载中...");
                confirmButton.setEnabled(false);
                confirmButton.setClickable(false);
                confirmButton.setTextColor(context.getResources().getColor(R.color.gray_69));
                progressBar.setProgress((int) event.getDownloadInfo().getProgress());
                progressText.setText(event.getDownloadInfo().getProgress() + "%");
                progressingText.setText(SizeUtils.formatSize(event.getDownloadInfo().getmCurrentSize()));
                sizeText.setText("/" + SizeUtils.formatSize(event.getDownloadInfo().getmTotalSize()));
            }
            // Status 4 leads to completion handling. The button is unlocked and relabelled, the
            // bar is filled, and the emulator file is looked for under
            // OEM_jieji_game/<getMoniqileixing>/.lib/ in public external storage, with .apk
            // appended for apk packages.
            if (event.getDownloadInfo().getAppStatus() == 4) {
                File mainFile;
                confirmButton.setEnabled(true);
                confirmButton.setClickable(true);
                confirmButton.setTextColor(context.getResources().getColor(R.color.blue));
                progressBar.setProgress(100);
                progressText.setText("100%");
                confirmButton.setText("安装");
                if (event.getDownloadInfo().getIsext().equals("apk")) {
                    // apk packages close the dialog at once; the file check below still runs after
                    // it has closed.
                    dismiss();
                    mainFile = new File(Environment.getExternalStoragePublicDirectory("OEM_jieji_game" + File.separator + appInfo.getMoniqileixing() + File.separator + ".lib" + File.separator + appInfo
                            .getMoniqibaoming() + ".apk").getPath());
                } else {
                    mainFile = new File(Environment.getExternalStoragePublicDirectory("OEM_jieji_game" + File.separator + appInfo.getMoniqileixing() + File.separator + ".lib" + File.separator + appInfo
                            .getMoniqibaoming()).getPath());
                }

                // Only when the file is found are its size shown, the AppPrefs value saved, the
                // listener refreshed and the dialog closed; if the file is missing, the dialog
                // stays open with the install label.
                if (mainFile.exists()) {
                    String size = SizeUtils.formatSize(mainFile.length());
                    sizeText.setText("/" + size);
                    progressingText.setText(size);
                    AppPrefs.putValue(context, appInfo.getMoniqibaoming(), appInfo.getMoniqibanbenhao());
                    if (emuDownListener != null) {
                        emuDownListener.onRefresh();
                    }
                    dismiss();
                }
            } else if (event.getDownloadInfo().getAppStatus() == 9) {
                confirmButton.setEnabled(true);
                confirmButton.setClickable(true);
                confirmButton.setTextColor(context.getResources().getColor(R.color.blue));
                DownloadHelper.deleteDownload(event.getDownloadInfo().getDownloadId(), event.getDownloadInfo().getSavePath());
                confirmButton.setText("重试");
                progressText.setText("失败...");
            }
        }
    }
}
