/*
 * Checks the usage reports that the app sends to /dot.gif, as found in the requests
 * GameHost.requests() has recorded. The first test points the application's sourceDir at a
 * temporary zip before boot, so the install report carries channel 7788. It then checks that
 * tapping check-update on the Mine tab sends a location 79 report with the same channel. The
 * second test makes the server answer /dot.gif with code 500 and expects AppPrefs.hasStarted to
 * stay false, then restores the old code. waitForReport is the shared poll: it returns the
 * parameters of the first recorded request that has a matching value.
 */
package com.zallalio.fbagame;

import static com.zallalio.fbagame.GameHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.zallalio.fbagame.activity.MainActivity;
import com.zallalio.fbagame.common.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.StandIns;

/** J26: usage reports to the tracking stand-in (dot.gif), tagged with the channel the app reads from its APK. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @Test
    public void startAndTapsAreReportedWithTheApkChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This must happen before GameHost.boot(), because the channel is read from the APK at
        // sourceDir; channelApk("7788") gives a zip with the entry META-INF/jiejichannel_7788.
        app.getApplicationInfo().sourceDir = channelApk("7788").getPath();
        MainActivity main = GameHost.boot();
        JSONObject install = waitForReport("appkey", "new_effect");
        assertEquals("7788", install.getString("member_id"));
        assertEquals("7788", install.getString("qudao_id"));
        // The flag is set only after the report is accepted (the 500 test shows it stays false
        // otherwise), so it is polled here rather than asserted at once.
        waitFor(() -> AppPrefs.hasStarted(app));

        GameHost.click(main, R.id.ll_tab_mine);
        GameHost.click(main, R.id.mineCheckUpdate);
        // The update dialog (found by its ip_bar) shows that the tap has been handled before the
        // test looks for the report it caused.
        waitFor(() -> GameHost.dialogWith(R.id.ip_bar) != null);
        JSONObject tap = waitForReport("location", "79");
        assertEquals("operate_new_log", tap.getString("appkey"));
        assertEquals("1", tap.getString("type"));
        assertEquals("7788", tap.getString("qudao_id"));
        // Only presence is checked; the signature's value is not recomputed here.
        assertFalse(tap.getString("sign").isEmpty());
    }

    @Test
    public void refusedStartReportIsNotMarkedDone() throws Exception {
        // The previous code is kept and put back in finally, so later tests get normal answers.
        Object code = StandIns.set("$.static['dot.gif'].code", 500);
        try {
            GameHost.boot();
            waitForReport("appkey", "new_effect");
            // No event marks the handling of the 500 answer, so the test allows one wall-clock
            // second before checking that the flag was not set.
            long answered = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > answered);
            assertFalse(AppPrefs.hasStarted(RuntimeEnvironment.getApplication()));
        } finally {
            StandIns.set("$.static['dot.gif'].code", code);
        }
    }

    /** An APK as a channel build has it: an empty META-INF/jiejichannel_<channel> entry. */
    private static File channelApk(String channel) throws Exception {
        File apk = File.createTempFile("channel", ".apk");
        apk.deleteOnExit();
        // try-with-resources closes the stream, which writes the zip's central directory; without
        // it the file would not be a readable zip.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/jiejichannel_" + channel));
            zip.closeEntry();
        }
        return apk;
    }

    /** Waits for the tracking stand-in to receive a report with this parameter value, and returns its parameters. */
    private static JSONObject waitForReport(String key, String value) {
        // A one-element array lets the lambda store its result, since lambdas can only capture
        // effectively final locals.
        JSONObject[] found = {null};
        waitFor(() -> {
            for (JSONObject request : GameHost.requests()) {
                JSONObject params = request.getJSONObject("params");
                // fastjson's getString gives null for a missing key, and value.equals(null) is
                // false, so requests without this key are skipped.
                if ("/dot.gif".equals(request.getString("path")) && value.equals(params.getString(key))) {
                    found[0] = params;
                }
            }
            // found is never reset, so once any poll has matched, the wait ends.
            return found[0] != null;
        });
        return found[0];
    }
}
