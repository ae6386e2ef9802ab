/*
 * A Button that counts down after startCountdown is called. It disables itself and shows afterText
 * with the seconds left, then restores beforeText and re-enables when the time runs out. A
 * java.util.Timer fires once a second on a background thread and only posts a message. The
 * Handler, bound to the thread that built the button, updates the text and stops the timer at the
 * end. Clicks do not start the countdown: the button registers itself as the platform listener and
 * forwards clicks to a separately stored user listener, which must call startCountdown.
 */
package com.zallalio.fbagame.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("AppCompatCustomView")
public class CountdownButton extends Button implements View.OnClickListener{
    /**
     * Total countdown length in milliseconds, copied into remainingMillis at each start.
     */
    private long durationMillis;
    private long remainingMillis;
    private String beforeText;
    private String afterText;
    private static final long DEFAULT_DURATION = 60 * 1000;
    private android.os.Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Trace with 60000: the first tick shows "(60)" and leaves 59000. The tick that shows
            // "(0)" leaves -1000 and restores the button at once.
            CountdownButton.this.setText(afterText + "(" + remainingMillis / 1000 + ")");
            remainingMillis -= 1000;

            // Integer division floors the seconds. With a length of 2500, the ticks show 2, 1 and
            // 0, then -500 ends the countdown.
            if (remainingMillis < 0) {
                CountdownButton.this.setEnabled(true);
                CountdownButton.this.setText(beforeText);
                cancelTimer();
            }
        }
    };
    private OnClickListener userClickListener;
    private Timer timer;
    private TimerTask timerTask;
    @SuppressWarnings("unused")
    public CountdownButton(Context context) {
        super(context);
        durationMillis = DEFAULT_DURATION;
        // The one-argument constructor shows beforeText straight away; the XML constructors leave
        // the text from the layout.
        beforeText = "获取验证码";
        afterText = "已发送";

        setText(beforeText);
        // Goes through the override below, which passes only this button itself to the platform.
        setOnClickListener(this);
    }

    @SuppressWarnings("unused")
    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        durationMillis = DEFAULT_DURATION;
        beforeText = "获取验证码";
        afterText = "已发送";

        setOnClickListener(this);
    }

    @SuppressWarnings("unused")
    public CountdownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        durationMillis = DEFAULT_DURATION;
        beforeText = "获取验证码";
        afterText = "已发送";

        setOnClickListener(this);
    }

    /**
     * Null checks make this a no-op when no countdown is running.
     */
    public void cancelTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void initTimer() {
        remainingMillis = durationMillis;
        // A new Timer is needed for each run, since a cancelled java.util.Timer cannot schedule
        // again.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's thread, so it only posts; all view changes happen in
                // handleMessage.
                countdownHandler.sendEmptyMessage(1);
            }
        };
    }

    public void startCountdown() {
        initTimer();

        // Shows the full time before the first tick arrives.
        this.setText(afterText + "(" + remainingMillis / 1000 +  ")");
        this.setEnabled(false);
        // First tick after no delay, then one every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void onClick(View v) {
        if (userClickListener != null) {
            userClickListener.onClick(v);
        }
    }

    @SuppressWarnings("unused")
    public void setAfterText(String afterText) {
        this.afterText = afterText;
    }

    @SuppressWarnings("unused")
    public void setBeforeText(String beforeText) {
        this.beforeText = beforeText;
    }

    @SuppressWarnings("unused")
    public void setLenght(long lenght) {
        this.durationMillis = lenght;
    }

    @Override
    public void setOnClickListener(OnClickListener onclickListener) {
        // Any other listener, null included, is only stored and called from onClick, so the button
        // stays registered.
        if (onclickListener instanceof CountdownButton) {
            super.setOnClickListener(onclickListener);
        } else {
            this.userClickListener = onclickListener;
        }
    }
}
