/*
 * Tests how the app downloads APKs and hands them to the package installer. An update offered at
 * start is downloaded to external storage when ip_bar is tapped and handed over as an ACTION_VIEW
 * intent with the APK MIME type; an empty download address instead gives an error toast and closes
 * the dialog. With Wi-Fi connected before boot, a listed app's APK is handed over at start and
 * deleted once ACTION_PACKAGE_ADDED announces that package. A packaged game started through
 * GuideActivity extras is handed over, then launched through its packName and luncher, and a later
 * start without its APK sends a location 999 report. nextInstall() is the shared wait that
 * consumes each handed-over intent.
 */
package com.zallalio.fbagame;

import static com.zallalio.fbagame.GameHost.dialogWith;
import static com.zallalio.fbagame.GameHost.waitFor;
import static com.zallalio.fbagame.GameHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.zallalio.fbagame.activity.GuideActivity;
import com.zallalio.fbagame.activity.MainActivity;
import com.zallalio.fbagame.activity.ReceiverIntentUI;
import com.zallalio.fbagame.view.ItemProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.StandIns;

/** J25: the app update offered at start, downloaded from the stand-in and handed to the package installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * The MIME type that nextInstall() requires on every intent passed to the installer.
     */
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    @Test
    public void updateOfferedAtStartDownloadsAndInstalls() {
        // Like the other test that downloads an APK, this calls serveDownloads before the app
        // starts.
        GameHost.serveDownloads();
        GameHost.guide();
        waitFor(() -> dialogWith(R.id.ip_bar) != null);
        Dialog update = dialogWith(R.id.ip_bar);
        // The dialog shows the update notes from the server's update config.
        assertEquals("更新内容:\n1. 优化联机体验\n2. 修复已知问题",
                ((TextView) update.findViewById(R.id.content_text_new)).getText().toString());

        tap(update.findViewById(R.id.ip_bar));
        Intent install = nextInstall();
        File apk = new File(Environment.getExternalStorageDirectory(), "OEM_jieji_game/apk/461_461.apk");
        assertEquals("content://com.zallalio.jieji.emu/external/OEM_jieji_game/apk/461_461.apk", install.getData().toString());
        assertTrue(apk.length() > 0);
        // After the handover, the button's text becomes 立即安装.
        waitFor(() -> "立即安装".equals(((ItemProgress) update.findViewById(R.id.ip_bar)).getText()));
    }

    @Test
    public void updateWithoutDownloadAddressSaysSo() throws Exception {
        // The download address is set empty for this test, and the previous value is restored in
        // finally.
        Object url = StandIns.set("$.update.downlurl", "");
        try {
            GameHost.guide();
            waitFor(() -> dialogWith(R.id.ip_bar) != null);
            Dialog update = dialogWith(R.id.ip_bar);
            tap(update.findViewById(R.id.ip_bar));
            assertEquals("下载地址出错，请稍后重试！", ShadowToast.getTextOfLatestToast());
            // Tapping with no address shows the toast and dismisses the dialog without starting a
            // download.
            assertFalse(update.isShowing());
        } finally {
            StandIns.set("$.update.downlurl", url);
        }
    }

    @Test
    public void listedAppInstallsAtStartAndItsApkGoesOnceInstalled() {
        GameHost.serveDownloads();
        Application app = RuntimeEnvironment.getApplication();
        // This is set before boot, so the app sees a connected Wi-Fi network from the moment it
        // starts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        MainActivity main = GameHost.boot();
        Intent install = nextInstall();
        File apk = new File(Environment.getExternalStorageDirectory(), "OEM_jieji_game/apk/街机助手.apk");
        // Only the URI path is compared here, not its scheme or authority.
        assertEquals("/external/OEM_jieji_game/apk/街机助手.apk", install.getData().getPath());
        assertTrue(apk.length() > 0);

        // The installer installs it and the system announces the new package.
        TryPlayTest.install("com.example.helper");
        // The broadcast is sent after the package is registered, and idle() lets the receiver run
        // before the file is checked.
        main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.helper")));
        GameHost.idle();
        assertFalse(apk.exists());
    }

    @Test
    public void packagedGameInstallsItsApkThenOpensIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(Environment.getExternalStorageDirectory(), "kof.apk");
        apk.getParentFile().mkdirs();
        // Any existing file is enough here; its path is passed as apkurl below.
        Files.write(apk.toPath(), new byte[]{'P', 'K'});
        Intent start = new Intent(app, GuideActivity.class).putExtra("packAppCode", "1").putExtra("apkurl", apk.getPath())
                .putExtra("packName", "com.example.kof").putExtra("luncher", "com.example.kof.Main").putExtra("appName", "拳皇");
        GuideActivity guide = GameHost.guide(start);
        // The dialog with close_button must be closed before GuideActivity starts MainActivity,
        // which the next wait polls for.
        waitFor(() -> dialogWith(R.id.close_button) != null);
        tap(GameHost.inDialog(R.id.close_button));
        waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
        MainActivity main = GameHost.start(guide, MainActivity.class);
        // The install intent's path /external/kof.apk matches the file written to external
        // storage.
        assertEquals("/external/kof.apk", nextInstall().getData().getPath());

        TryPlayTest.install("com.example.kof");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.kof")));
        GameHost.idle();
        ReceiverIntentUI opener = GameHost.start(guide, ReceiverIntentUI.class);
        Intent open = shadowOf(app).getNextStartedActivity();
        // The opener starts the component built from packName and luncher, then finishes itself.
        assertEquals(new ComponentName("com.example.kof", "com.example.kof.Main"), open.getComponent());
        assertTrue(opener.isFinishing());

        // Started so again once its APK is gone, the packaged start is reported (location 999).
        Files.delete(apk.toPath());
        // MainActivity is built again with the same intent after the APK was deleted; the report
        // is polled from the recorded requests.
        Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        waitFor(() -> GameHost.requests().stream().anyMatch(request -> "/dot.gif".equals(request.getString("path"))
                && "999".equals(request.getJSONObject("params").getString("location"))));
    }

    /** Waits for the app to hand an APK to the package installer and returns that intent. */
    static Intent nextInstall() {
        Application app = RuntimeEnvironment.getApplication();
        // peek does not consume the intent, so the wait can poll it; getNextStartedActivity then
        // consumes it, so the next call waits for a new one.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(APK_TYPE, intent.getType());
        return intent;
    }
}
