/*
 * Robolectric tests that run the cartoon app's start with MyApplication as the application. The
 * first test boots through to MainActivity, draws its window into a PNG, and checks the
 * notification channel, the logged config request and the texts on screen. The second test
 * launches SplashActivity on its own to use the privacy dialog's agreement link and its decline
 * button. It then boots again to see consent kept in AppPrefs, and clears every network before a
 * fresh splash so that the offline path ends the app. The assertions read GameHost's request log
 * and AppPrefs storage, which persist across the steps of a test.
 */
package com.telsafen.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;

import com.telsafen.cartoon.activity.H5Activity;
import com.telsafen.cartoon.activity.MainActivity;
import com.telsafen.cartoon.activity.SplashActivity;
import com.zallalio.fbagame.GameHost;
import com.zallalio.jieji.emu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import prefs.AppPrefs;

/** J28, the start: MyApplication -> SplashActivity (privacy, notification channel, network, config) -> MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class CartoonStartTest {
    /** The start command (README): prints what MainActivity shows and saves target/cartoon-main.png. */
    @Test
    public void startShowsMainActivity() throws Exception {
        // boot returns the MainActivity reached after the whole start sequence; its decor view is
        // the full window that both the text dump and the screenshot read.
        MainActivity main = CartoonHost.boot();
        View screen = main.getWindow().getDecorView();
        String shown = CartoonHost.texts(screen);
        System.out.println("MainActivity shows: " + shown);
        // The bitmap takes the decor view's laid-out size; createBitmap throws for a zero width or
        // height, so this needs boot to leave the window measured.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // the target folder does not exist.
        File png = new File("target/cartoon-main.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value is ignored; try-with-resources closes the
            // stream even if compress throws.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());

        // If SplashActivity had not created the "default" channel this returns null, and the next
        // line throws a NullPointerException instead of failing an assertion.
        NotificationChannel channel = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)
                .getNotificationChannel("default");
        assertEquals("默认通知", channel.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.getImportance());
        // Each request in GameHost's log exposes its host and path through getString; at least one
        // must be the config call.
        assertTrue(GameHost.requests().stream().anyMatch(r -> "cartoon.api.example".equals(r.getString("host"))
                && "/api/config".equals(r.getString("path"))));
        // Tab 1 (the channels, with the config's start page) opens under the unlock mask.
        assertTrue(shown, shown.startsWith("漫画 | 开始阅读 | 热血"));
        assertTrue(shown, shown.contains("观看视频解锁"));
    }

    /** Declining closes the app; the agreement link opens; consent is kept; without a network the app says so and ends. */
    @Test
    public void privacyBothWaysAndNoNetwork() {
        // launch stops at SplashActivity with the privacy dialog open, so the dialog's views can
        // be found and tapped by id.
        SplashActivity first = CartoonHost.launch();
        GameHost.tap(GameHost.inDialog(R.id.agreement));
        // getNextStartedActivity also removes the intent it returns, so the null check further
        // down sees only what declining started.
        assertEquals(H5Activity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        GameHost.tap(GameHost.inDialog(R.id.disagree));
        assertTrue(first.isFinishing());
        // Declining stores nothing: the key is absent, not saved as false.
        assertFalse(AppPrefs.storage().contains("privacy_policy"));
        assertNull(shadowOf(first).getNextStartedActivity());

        // A second boot agrees in the dialog, which stores the flag as true.
        MainActivity main = CartoonHost.boot();
        assertTrue(AppPrefs.storage().getBoolean("privacy_policy", false));
        main.finish();
        // Drops intents the boot left behind, so they cannot answer the offline screen's final
        // check.
        shadowOf(main).clearNextStartedActivities();
        // With every network removed from the shadow ConnectivityManager, the splash sees no
        // connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .clearAllNetworks();
        // setup runs create, start and resume; idle then lets the queued offline handling show its
        // toast and finish.
        SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
        GameHost.idle();
        assertNull(GameHost.dialogWith(R.id.agree));
        assertEquals("没有网络连接", ShadowToast.getTextOfLatestToast());
        assertTrue(offline.isFinishing());
        // The offline splash ends without starting any screen.
        assertNull(shadowOf(offline).getNextStartedActivity());
    }
}
