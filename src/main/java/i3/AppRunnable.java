package i3;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.telsafen.cartoon.MyApplication;
import com.telsafen.cartoon.activity.MainActivity;
import com.telsafen.cartoon.activity.SplashActivity;
import com.telsafen.cartoon.model.BannerConf;
import com.telsafen.cartoon.model.CartoonConf;
import com.telsafen.cartoon.model.ConfObj;
import com.telsafen.cartoon.model.DataObj;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import p3.Constants;

/**
 * Background and main-thread jobs: 5 loads the config for the splash screen (on a worker thread), 6 then
 * opens the main screen unless the splash is paused, 9 shows a toast with the given text.
 */
public final class AppRunnable implements Runnable {
    private final int id;
    private final Object target;

    public AppRunnable(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (id) {
            case 5:
                loadConfig();
                new Handler(Looper.getMainLooper()).post(new AppRunnable(6, target));
                break;
            case 6:
                SplashActivity splash = (SplashActivity) target;
                splash.ready = true;
                // A paused splash opens the main screen from onResume.
                if (!splash.paused) {
                    splash.startActivity(new Intent(splash, MainActivity.class));
                    splash.finish();
                }
                break;
            default:
                Toast.makeText(MyApplication.instance, (String) target, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /** Fills Constants.mhStart, cartoon and banner from the config; without it the app runs on its own pages. */
    private static void loadConfig() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Constants.CONFIG_URL).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            ConfObj conf = JSON.parseObject(body.toString("UTF-8"), ConfObj.class, Feature.SupportNonPublicField);
            DataObj data = conf.getData();
            if (data != null) {
                Constants.mhStart = data.getMhStart();
                // Both values are JSON objects sent as strings.
                if (data.getCartoonConfiguration() != null) {
                    Constants.cartoon = JSON.parseObject(data.getCartoonConfiguration(), CartoonConf.class, Feature.SupportNonPublicField);
                }
                if (data.getCartoonBanner() != null) {
                    Constants.banner = JSON.parseObject(data.getCartoonBanner(), BannerConf.class, Feature.SupportNonPublicField);
                }
            }
        } catch (Exception e) {
            Log.w("AppRunnable", "config not loaded", e);
        }
    }
}
