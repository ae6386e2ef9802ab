/*
 * Boots the app and waits until its main screen shows the text 拳皇97. It then prints the visible
 * texts of the main window and of any dialog still showing over it. It draws the window into a
 * bitmap and saves it as a PNG at target/start-main.png, and asserts that 首页 is among the texts.
 */
package com.zallalio.fbagame;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zallalio.fbagame.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * J1, and the start command of the README: boots the game app from its manifest (ApplicationApp, GuideActivity)
 * against the stand-in servers, prints what MainActivity shows and saves a screenshot to target/start-main.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startReachesMainActivity() throws IOException {
        MainActivity main = GameHost.boot();
        // This wait is what shows that the list has loaded; the first assertion only shows that
        // MainActivity was not finished.
        GameHost.waitFor(() -> GameHost.visibleTexts(main.getWindow().getDecorView()).contains("拳皇97"));
        assertFalse(main.isFinishing());

        View screen = main.getWindow().getDecorView();
        List<String> texts = GameHost.visibleTexts(screen);
        System.out.println("MainActivity shows: " + texts);
        // ShadowDialog keeps every dialog shown during the test, including dismissed ones, hence
        // the isShowing filter.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("over it, " + dialog.getClass().getSimpleName() + ": "
                        + GameHost.visibleTexts(dialog.getWindow().getDecorView()));
            }
        }
        // The bitmap takes the size the decor view was laid out at; draw() renders the whole view
        // tree into it.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if target does not exist.
        File png = new File("target/start-main.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        // The screenshot is written before this assertion, so it is saved even when the tab label
        // is missing.
        assertTrue(texts.contains("首页"));
    }
}
