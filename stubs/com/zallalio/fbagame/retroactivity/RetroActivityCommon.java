/*
 * Stand-in for the RetroArch front-end activity (RetroActivityCommon) that RetroActivityCamera
 * extends. No native core. It takes the paths the launch hands it (extras ROM, LIBRETRO, CONFIGFILE,
 * SCREENSHOTS), loads the content (the ROM must exist; its CRC32 identifies it), keeps the emulated
 * machine's state (the frame counter of the running content) and runs a frame loop that, like the
 * core, reads the cmdType command word from getKey() every frame: save state writes a state file at
 * getSaveFile() (replace: at getReplace()), load state reads getLoadFile(), screenshots are written as
 * PNG (getScreenUrl()/getScreenName(), or the SCREENSHOTS folder), pause, mute, reset and quit act on
 * the loop. The menu key asks for the in-game menu (showSettingWindow()), the back key goes to
 * onBackKey(), as the core's input handling does.
 */
package com.zallalio.fbagame.retroactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

public class RetroActivityCommon extends Activity {
    private static final String TAG = "RetroActivity";
    private static final int STATE_MAGIC = 0x52535441; // "RSTA"
    private static final long FRAME_MS = 16;

    private final Handler frameHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> config = new HashMap<>();
    private String romPath;
    private String screenshotDir;
    private long contentCrc;
    private long frame;
    private boolean loaded;
    private boolean running;
    private boolean paused;
    private boolean muted;

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            runCommands(getKey());
            if (!paused) {
                frame++;
            }
            if (running) {
                frameHandler.postDelayed(this, FRAME_MS);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View screen = new View(this);
        screen.setBackgroundColor(Color.BLACK);
        setContentView(screen);

        Intent intent = getIntent();
        romPath = intent.getStringExtra("ROM");
        String corePath = intent.getStringExtra("LIBRETRO");
        screenshotDir = intent.getStringExtra("SCREENSHOTS");
        readConfig(intent.getStringExtra("CONFIGFILE"));
        if (corePath == null || !new File(corePath).isFile()) {
            Log.e(TAG, "no libretro core at " + corePath);
            finish();
            return;
        }
        try {
            contentCrc = crc32(new File(romPath));
        } catch (Exception e) {
            Log.e(TAG, "cannot load content " + romPath, e);
            finish();
            return;
        }
        loaded = true;
        Log.i(TAG, "content " + romPath + " running on " + corePath);
        if ("true".equals(config.get("netplay_enable"))) {
            // No netplay in the stand-in: the session the config asks for is only reported.
            Log.i(TAG, "netplay " + ("true".equals(config.get("netplay_mode")) ? "client of " + config.get("netplay_ip_address") : "host")
                    + " as " + config.get("netplay_nickname"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loaded && !running) {
            running = true;
            frameHandler.post(frameTask);
        }
    }

    @Override
    protected void onPause() {
        running = false;
        frameHandler.removeCallbacks(frameTask);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        running = false;
        frameHandler.removeCallbacks(frameTask);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showSettingWindow();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackKey();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The command word for this frame (cmdType bits); read and cleared by the Java side. */
    public int getKey() {
        return 0;
    }

    /** Path for a new save state. */
    public String getSaveFile() {
        return "";
    }

    /** Path of the save state to load. */
    public String getLoadFile() {
        return null;
    }

    /** Path of the save state to overwrite with the current state. */
    public String getReplace() {
        return null;
    }

    /** Folder and file name of the screenshot taken with a save. */
    public String getScreenUrl() {
        return null;
    }

    public String getScreenName() {
        return null;
    }

    /** Called when a netplay session shows its players. */
    public void showShareWindow() {
    }

    /** Called for the in-game menu. */
    public void showSettingWindow() {
    }

    /** Called for the back key. */
    public void onBackKey() {
    }

    private void runCommands(int cmd) {
        if (cmd == 0) {
            return;
        }
        if ((cmd & cmdType.CMD_EVENT_RESET) != 0) {
            frame = 0;
        }
        if ((cmd & cmdType.CMD_EVENT_PAUSE_TOGGLE) != 0) {
            paused = !paused;
        }
        if ((cmd & cmdType.CMD_EVENT_AUDIO_MUTE_TOGGLE) != 0) {
            muted = !muted;
        }
        if ((cmd & cmdType.CMD_EVENT_SAVE_STATE) != 0) {
            writeState(getSaveFile());
        }
        if ((cmd & cmdType.CMD_EVENT_LOAD_REPLACE) != 0) {
            writeState(getReplace());
        }
        if ((cmd & cmdType.CMD_EVENT_TAKE_SCREENSHOT_NEW) != 0 && getScreenUrl() != null && getScreenName() != null) {
            writeScreenshot(new File(getScreenUrl(), getScreenName()));
        }
        if ((cmd & cmdType.CMD_EVENT_TAKE_SCREENSHOT) != 0 && screenshotDir != null) {
            writeScreenshot(new File(screenshotDir, new File(romPath).getName() + ".png"));
        }
        if ((cmd & cmdType.CMD_EVENT_LOAD_STATE) != 0) {
            readState(getLoadFile());
        }
        if ((cmd & cmdType.CMD_EVENT_QUIT) != 0) {
            running = false;
            finish();
        }
    }

    private void writeState(String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(STATE_MAGIC);
            out.writeLong(contentCrc);
            out.writeLong(frame);
            out.writeBoolean(muted);
        } catch (IOException e) {
            Log.e(TAG, "save state failed: " + path, e);
        }
    }

    private void readState(String path) {
        if (path == null) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            if (in.readInt() != STATE_MAGIC || in.readLong() != contentCrc) {
                Log.e(TAG, "state " + path + " does not belong to " + romPath);
                return;
            }
            frame = in.readLong();
            muted = in.readBoolean();
        } catch (IOException e) {
            Log.e(TAG, "load state failed: " + path, e);
        }
    }

    private void writeScreenshot(File file) {
        file.getParentFile().mkdirs();
        Bitmap shot = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "screenshot failed: " + file, e);
        }
    }

    private void readConfig(String path) {
        if (path == null || !new File(path).isFile()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    config.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim().replace("\"", ""));
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot read config " + path, e);
        }
    }

    private static long crc32(File file) throws IOException {
        CRC32 crc = new CRC32();
        byte[] buf = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(buf)) > 0) {
                crc.update(buf, 0, n);
            }
        }
        return crc.getValue();
    }
}
