/*
 * Red-envelope rain: a RelativeLayout that adds falling envelope views at a fixed pace and counts
 * taps on them. startFalling queues drops on DropTimer, which re-posts itself every interval and
 * sends one MSG_DROP per pending drop to DropHandler. Each message calls addFallingView, which
 * animates a new FallingBodyView using the shared FallingParams. A random target of 8 to 12 taps
 * is chosen at construction, and reaching it notifies the OnIndexSelectedListener once.
 * pauseFalling empties the queue but keeps the loop running; stopFalling ends it.
 */
package com.zallalio.fbagame.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.callback.OnIndexSelectedListener;

import java.lang.ref.WeakReference;
import java.util.Random;

/**
 * 自定义动画
 */
public class FallingLayout extends RelativeLayout {

    private static final String TAG = "FallingLayout";
    /**
     * Built lazily on the first drop, so it captures horizontalRange and the envelope size as they
     * were at that moment; later measures do not change it.
     */
    private FallingParams params;

    private long sessionStart;
    // 开始掉落的时间
    private long lastDropTime;

    private OnIndexSelectedListener listener;
    private DropHandler handler;
    private DropTimer timer;

    int minCount = 8;
    int maxCount = 12;
    /**
     * Taps counted over the layout's whole lifetime; it is never reset.
     */
    private int tapCount = 0;
    /**
     * The tap count at which the listener fires.
     */
    private int targetCount = 0;

    /**
     * 控件测量得到的宽度、高度
     */
    private int viewWidth, viewHeight;
    private Random random = new Random();

    /**
     * Measured width minus envelope width, passed to FallingParams as the default end X; it is 0
     * before the first measure.
     */
    private int horizontalRange;

    private AttributeSet attrs;
    private int defStyle;

    public FallingLayout(Context context) {
        this(context, null);
    }

    public FallingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FallingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attrs = attrs;
        defStyle = defStyleAttr;
        // Runs in every constructor, so targetCount and the envelope size exist before any measure
        // or drop.
        loadEnvelopeBitmap();
    }

    private int envelopeWidth;
    private int envelopeHeight;
    private int pointX;

    private void initParams() {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FallingLayout, defStyle, 0);
        params = FallingParams.create(ta, horizontalRange, 0, pointX, envelopeWidth, envelopeHeight);
        ta.recycle();
    }

    /**
     * 随机目标点击数，并读取红包图片的尺寸
     */
    private void loadEnvelopeBitmap() {
        // With r = Math.random(), this is 12 - 4r cast to int: r = 0.3 gives 10.8, so 10. Results
        // range from 8 to 12, with 12 only when r is exactly 0.
        targetCount = (int) (Math.random() * (minCount - maxCount) + maxCount);
        // The bitmap is decoded only to read its size and is recycled right afterwards.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_red_envelope);
        envelopeWidth = bitmap.getWidth();
        envelopeHeight = bitmap.getHeight();
        pointX = bitmap.getWidth();
        bitmap.recycle();
    }

    /**
     * The largest value with 1, 2, … 9 digits; the last slot ends the scan for anything larger.
     */
    static final int[] DIGIT_LIMITS = new int[]{9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999,
            Integer.MAX_VALUE};

    /**
     * Scans DIGIT_LIMITS until the value fits: 1234 passes 9, 99 and 999 and stops at 9999, so
     * result 3 returns 4. Zero and negative values return 1.
     */
    public static int digitCount(int originalVal) {
        int result;
        for (result = 0; originalVal > DIGIT_LIMITS[result]; ++result) {
        }
        return result + 1;
    }

    /**
     * Converts sp to px in the current context
     */
    private int spToPx(Context context, float spValue) {
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font scale, and adding 0.5 rounds the product: 10sp at
        // 1.5 gives 15.5, so 15.
        return (int) (spValue * density + 0.5f);
    }

    /**
     * 添加一个要下落的红包
     */
    public void addFallingView() {
        FallingBodyView fallingView = new FallingBodyView(getContext());
        fallingView.setDrawable(R.drawable.icon_red_envelope);
        // A tap adds to the tap count and clears this view's animation.
        fallingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onEnvelopeTapped();
                v.clearAnimation();
            }
        });

        if (params == null) {
            initParams();
        }
        // Each envelope gets a new animator, but all of them share the same params.
        FallingAnimator animator = new FallingAnimator(params);
        animator.start(fallingView, this);
    }

    /**
     * 开始动画，启动定时器
     */
    public void startFalling(int num) {
        // A count of zero returns before the start time or the timer are touched.
        if (num == 0) {
            return;
        }
        lastDropTime = System.currentTimeMillis();
        if (timer == null) {
            timer = new DropTimer();
        }
        // The handler is created and the timer first posted only once per run. Later calls just
        // add to the pending count, so the loop is never started twice.
        if (handler == null) {
            handler = new DropHandler(this);
            handler.post(timer);
        }
        // Drops are 100 ms apart: startFalling(5) adds five envelopes over about half a second,
        // and a second call adds to whatever is still pending.
        timer.schedule(100L, num);

    }

    /**
     * 暂停动画，清空定时器中待掉落的数量
     */
    public void pauseFalling() {
        // The self-posting loop keeps running, so a later startFalling resumes without a new post.
        if (timer != null) {
            timer.clearPending();
        }
    }

    /**
     * 停止动画，把handler和定时器都清空
     */
    public void stopFalling() {
        // The timer re-posts itself through this view's postDelayed, not the handler. The loop
        // ends because run() returns once handler is null or the timer has been replaced.
        if (handler != null) {
            handler.removeCallbacks(timer);
            timer = null;
            handler = null;
        }
    }

    public OnIndexSelectedListener getFallingListener() {
        return listener;
    }

    /**
     * Fires only on the tap that equals targetCount, so later taps never fire it again; the
     * listener must be set before that tap.
     */
    public void onEnvelopeTapped() {
        tapCount += 1;
        if (tapCount == targetCount) {
            listener.onIndexSelected(targetCount);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // envelopeWidth comes from the constructor, so it is already known at the first measure.
        horizontalRange = viewWidth - envelopeWidth;
    }

    /**
     * 收到掉落消息时添加一个红包
     */
    public class DropHandler extends Handler {

        public static final int MSG_DROP = 1;
        WeakReference<FallingLayout> layoutRef;

        public DropHandler(FallingLayout layout) {
            super();
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ignores messages once the layout reference has been cleared.
            if (layoutRef.get() == null) {
                return;
            }
            if (msg.what == MSG_DROP) {
                addFallingView();
            }
        }
    }

    /**
     * 红包掉落的定时器，每次handler收到一个掉落的消息
     * 就会有一个新的红包被添加到布局中
     */
    public class DropTimer implements Runnable {
        /**
         * Delay between runs, set by schedule; it is 0 until then.
         */
        private long interval = 0;
        /**
         * Drops still to be sent. schedule adds to it, so overlapping startFalling calls
         * accumulate.
         */
        private int pendingCount = 0;

        public void schedule(long delay, int count) {
            interval = delay;
            pendingCount += count;
        }

        public void clearPending() {
            pendingCount = 0;
        }

        @Override
        public void run() {
            if (handler == null || timer != this) {
                return;
            }
            // At most one drop is sent per run, so a queue of n drops takes about n intervals.
            if (pendingCount > 0) {
                handler.sendEmptyMessage(DropHandler.MSG_DROP);
                pendingCount--;
            }
            // Re-posts even when nothing is pending, which keeps the loop alive for later schedule
            // calls.
            postDelayed(this, interval);
        }
    }

    /**
     * 设置红包点击次数达到目标时的监听
     */
    public void setFallingListener(OnIndexSelectedListener fallingListener){
        this.listener = fallingListener;
    }

    public static class FallingParams {
        public int endX;
        public int endY;
        public int bezierXRand;
        public int lengthRand;
        public int length;
        public int bezierFactor;
        public int pointX;
        public int rainWidth;
        public int rainHeight;
        public int duration;

        /**
         * Reads the FallingLayout attributes by raw index and falls back to dimension and integer
         * resources. endX defaults to the x argument (the horizontal range) and endY to y; pointX
         * and the sizes are stored as given.
         */
        public static FallingParams create(TypedArray typedArray, int x, int y, int pointX, int rainWidth, int rainHeight) {
            FallingParams params = new FallingParams();
            Resources r = typedArray.getResources();
            params.endX = (int) typedArray.getDimension(4, x);
            params.endY = (int) typedArray.getDimension(5, y);
            params.bezierXRand = (int) typedArray.getDimension(9, r
                    .getDimensionPixelOffset(R.dimen.falling_anim_bezier_x_rand));
            params.lengthRand = (int) typedArray.getDimension(1, r
                    .getDimensionPixelOffset(R.dimen.falling_anim_length_rand));
            params.length = (int) typedArray.getDimension(0, r.getDimensionPixelOffset(R.dimen.falling_anim_length));
            params.bezierFactor = typedArray.getInteger(3,
                    r.getInteger(R.integer.falling_anim_bezier_factor));
            params.duration = typedArray.getInteger(2, r.getInteger(R.integer.falling_anim_duration));
            params.pointX = pointX;
            params.rainWidth = rainWidth;
            params.rainHeight = rainHeight;
            return params;
        }
    }
}
