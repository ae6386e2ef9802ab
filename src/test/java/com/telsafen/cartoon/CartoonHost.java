package com.telsafen.cartoon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telsafen.cartoon.activity.MainActivity;
import com.telsafen.cartoon.activity.SplashActivity;
import com.zallalio.fbagame.GameHost;
import com.zallalio.jieji.emu.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import data.FileStore;
import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;

/**
 * The cartoon app in its host: the stand-in servers run and the JVM proxy points at them (the config is fetched
 * through it), the launcher SplashActivity starts as the system starts it on a fresh install, and the privacy dialog
 * is answered as a user would. Also plays the system's DownloadManager, which Robolectric only records.
 */
public final class CartoonHost {
    /**
     * The app's process-wide lazy values (its settings file, its download target) with their initializers, taken
     * before the app first reads them. Each test is a new install and process, but the tests share the class loader,
     * so a value from an earlier test (that test's folders) is dropped again before the next start.
     */
    private static final Lazy<?>[] PER_PROCESS = {MyApplication.settings, FileStore.targetFile};
    private static final Object[] INITIALIZERS = new Object[PER_PROCESS.length];

    static {
        for (int i = 0; i < PER_PROCESS.length; i++) {
            assertFalse("read before the test host could keep its initializer", PER_PROCESS[i].isInitialized());
            INITIALIZERS[i] = ReflectionHelpers.getField(PER_PROCESS[i], "initializer");
        }
    }

    private CartoonHost() {
    }

    /** Starts the launcher SplashActivity (created, started, resumed) on a fresh install, the stand-ins running. */
    public static SplashActivity launch() {
        GameHost.servers();
        GameHost.newProcess();
        for (int i = 0; i < PER_PROCESS.length; i++) {
            ReflectionHelpers.setField(PER_PROCESS[i], "initializer", INITIALIZERS[i]);
            ReflectionHelpers.setField(PER_PROCESS[i], "_value", UNINITIALIZED_VALUE.INSTANCE);
        }
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Launches, agrees in the privacy dialog and returns the MainActivity the splash opens once the config is in. */
    public static MainActivity boot() {
        SplashActivity splash = launch();
        GameHost.tap(GameHost.inDialog(R.id.agree));
        GameHost.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return GameHost.start(splash, MainActivity.class);
    }

    /** Taps tab index of the main screen's navigation bar. */
    public static void tab(MainActivity main, int index) {
        GameHost.tap(((ViewGroup) main.findViewById(R.id.navigationBar)).getChildAt(index));
    }

    /** Taps the TextView shown on screen under root whose text is text. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        GameHost.tap(view);
    }

    private static View find(View view, String text) {
        if (!GameHost.onScreen(view)) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the TextViews shown on screen under view, in layout order, joined by " | ". */
    public static String texts(View view) {
        return String.join(" | ", GameHost.visibleTexts(view));
    }

    /**
     * Does what the system DownloadManager does for download id: fetches its URL (through the JVM proxy, from the
     * stand-in) into its destination, marks it successful and broadcasts DOWNLOAD_COMPLETE to the app.
     */
    public static void completeDownload(long id) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager.ShadowRequest request =
                shadowOf(shadowOf(app.getSystemService(DownloadManager.class)).getRequest(id));
        File target = new File(request.getDestination().getPath());
        target.getParentFile().mkdirs();
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        GameHost.idle();
    }
}
