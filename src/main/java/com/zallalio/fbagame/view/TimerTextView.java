/*
 * A TextView that counts up once per second from a starting value given to setTime. A
 * java.util.Timer fires every 1000 ms on its own thread and posts an empty message to the handler.
 * On the handler's thread, that message adds 1000 ms to timeMillis and shows the result through
 * formatTime. Detaching cancels the timer and clears queued ticks. Reattaching restarts the timer
 * only if start was called, and timeMillis keeps its value.
 */
package com.zallalio.fbagame.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时文本
 */
@SuppressLint("AppCompatCustomView")
public class TimerTextView extends TextView {

    private Timer timer;//这里就是计时器的实例
    private boolean running = false;//标志位

    private int timeMillis;//这里是当前的计时数值

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so Timer
     * ticks from the background thread reach setText on that thread.
     */
    private Handler handler = new Handler() {//这里需要每秒刷新一下UI所以需要用到handler
        @Override
        public void handleMessage(Message msg) {
            updateTime();//用来更新时间（这里除了更新之外还会加1）
        }
    };

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private void updateTime() {//用来更新时间（这里除了更新之外还会加1）
        // The first tick fires with zero delay, so setTime(5) shows 6 almost at once.
        timeMillis += 1000;
        setText(formatTime(timeMillis));//显示格式化后的数值
    }

    private String formatTwoDigits(int num) {//这里用来补零的方法
        // Zero and negative values both become "00"; 7 becomes "07" and 42 stays "42".
        if (num > 0) {
            return num < 10 ? ("0" + num) : (num + "");
        } else {
            return "00";
        }
    }


    //开始计时
    public void start() {
        running = true;
        scheduleTicks();
    }


    //格式化时间显示
    public String formatTime(int times) {//这里容易忘但是逻辑很简单
        // Under one minute only bare seconds show, e.g. 9000 gives "9". From 60000, padded minutes
        // and seconds show, e.g. 125000 gives "02:05". From one hour, 3725000 gives "01:02:05".
        if (times < 60000) {
            return times % 60000 / 1000 + "";
        } else if (times >= 60000 && times < 60 * 60 * 1000) {
            return formatTwoDigits(times % 3600000 / 60000) + ":" + formatTwoDigits(times % 60000 / 1000);
        } else {
            return formatTwoDigits(times / 3600000) + ":" + formatTwoDigits(times % 3600000 / 60000) + ":" + formatTwoDigits(times % 60000 / 1000);
        }
    }


    //计时器开始
    public void scheduleTicks() {
        // The null check keeps repeated start or attach calls from adding a second timer, which
        // would double the tick rate.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 0, 1000);
        }
    }


    public void setTime(int time) {
        // The argument is in seconds, stored as milliseconds.
        this.timeMillis = time * 1000;
        start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            scheduleTicks();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A cancelled Timer cannot schedule again, so it is nulled to let scheduleTicks build a
        // new one on reattach.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Drops ticks already queued so none change the text after detach.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }


}
