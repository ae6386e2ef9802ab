package com.zallalio.fbagame.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Counts 3, 2, 1 in a TextView, one second a step, before a netplay game starts. The listener
 * hears onStart when counting begins and onFinish when it ends. Runs on the main thread.
 */
public class CountdownTimer {

    public interface CountdownListener {
        void onStart();

        void onFinish();
    }

    private static final int SECONDS = 3;
    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountdownListener listener;
    private int remaining;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remaining > 0) {
                textView.setText(String.valueOf(remaining));
                remaining--;
                handler.postDelayed(this, 1000L);
            } else if (listener != null) {
                listener.onFinish();
            }
        }
    };

    public CountdownTimer(TextView textView) {
        this.textView = textView;
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    /**
     * Starts from the beginning; a count already running is dropped.
     */
    public void start() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(tick);
                remaining = SECONDS;
                if (listener != null) {
                    listener.onStart();
                }
                tick.run();
            }
        });
    }
}
