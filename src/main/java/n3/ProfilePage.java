/*
 * Builds the profile tab's single row for the app the config recommends. The row is rebuilt on
 * first data, on every resume and on each InstallAppEvent delivered by EventBus on the main
 * thread. It opens the app when a launch intent exists, and installs the stored file when that
 * file exists and its URL is in downloaded_urls. Otherwise it starts a download.
 */
package n3;

import android.content.Intent;
import android.widget.Toast;

import com.telsafen.cartoon.model.CartoonConf;

import data.FileStore;

import event.InstallAppEvent;

import java.io.File;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import p3.Constants;

import prefs.AppPrefs;

import util.AppUtils;

/** Tab 2: the app the config recommends, to download, install or open. */
public final class ProfilePage extends Page {

    @Override
    public final void bindListeners() {
        getBinding().header.setText("我的");
        // Registered here and unregistered in onDestroyView, so events reach the page only while
        // its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void initData() {
        refresh();
    }

    @Override
    public final void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public final void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onInstallApp(InstallAppEvent event) {
        refresh();
    }

    private void refresh() {
        // Clearing first keeps repeated refreshes from stacking rows.
        getBinding().rows.removeAllViews();
        final CartoonConf app = Constants.cartoon;
        if (app == null || app.getStatus() != 1) {
            addRow("暂无推荐", null);
            return;
        }
        // A null launch intent means the package is not installed, which sends the choice on to
        // the downloaded check.
        final Intent launch = requireContext().getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final File file = FileStore.targetFile.getValue();
        boolean downloaded = file.exists() && AppPrefs.storage()
                .getStringSet("downloaded_urls", Collections.<String>emptySet()).contains(app.getUrl());
        if (launch != null) {
            addRow(app.getName() + "  打开", v -> startActivity(launch));
        } else if (downloaded) {
            addRow(app.getName() + "  安装", v -> AppUtils.openFile(requireContext(), file));
        } else {
            addRow(app.getName() + "  下载", v -> {
                AppUtils.download(requireContext(), app.getUrl(), app.getName());
                Toast.makeText(requireContext(), "开始下载", Toast.LENGTH_SHORT).show();
            });
        }
    }
}
