/*
 * Draws a wheel of equal sectors under a fixed top pointer and spins it to a chosen sector.
 * setPrizeData copies the names, pictures and amounts and asks for a redraw. startRotate runs a
 * decelerating ValueAnimator whose updates write rotation and redraw, and onDraw turns the whole
 * canvas by rotation before painting the sectors and their labels. The rotating flag is set when a
 * spin starts and cleared only in the animator's end callback, which also reports the result to
 * the listener.
 */
package com.zallalio.fbagame.view.turntableview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A prize wheel of equal sectors, each with a prize name, picture and amount, under a pointer at
 * the top. startRotate spins it several turns and stops with the chosen sector under the pointer.
 */
public class TurntableView extends View {

    /**
     * Sectors take these fills by index parity, so with an odd count the first and last sectors
     * share a colour.
     */
    private static final int[] SECTOR_COLORS = {0xFFFFF1C9, 0xFFFFD36B};
    private static final int TURNS = 6;
    private static final long DURATION = 4000L;

    private int count = 0;
    private final List<String> names = new ArrayList<>();
    private final List<Bitmap> bitmaps = new ArrayList<>();
    private final List<String> nums = new ArrayList<>();
    /**
     * Wheel angle in degrees, clockwise; between spins it stays below 360, and during a spin it
     * climbs up to the animator's end value.
     */
    private float rotation = 0f;
    /**
     * True from startRotate until the animation ends; a second call in that window returns at
     * once.
     */
    private boolean rotating = false;

    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final RectF imageRect = new RectF();

    public TurntableView(Context context) {
        this(context, null);
    }

    public TurntableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(0xFFE5452F);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Fills the wheel with count sectors; the lists give each sector's name, picture and amount.
     */
    public void setPrizeData(int count, List<String> names, List<Bitmap> bitmaps, List<String> nums) {
        this.count = count;
        this.names.clear();
        this.names.addAll(names);
        this.bitmaps.clear();
        this.bitmaps.addAll(bitmaps);
        this.nums.clear();
        this.nums.addAll(nums);
        invalidate();
    }

    /**
     * Spins to the sector numbered index (1 is the first sector); a spin already running ignores
     * the call.
     */
    public void startRotate(final int index, final TurntableListener listener) {
        if (rotating) {
            return;
        }
        rotating = true;
        int sectors = count > 0 ? count : 1;
        // Turns the 1-based index into a 0-based sector and wraps values out of range: with 8
        // sectors, index 3 gives 2, 9 gives 0 and 0 gives 7. The added sectors keeps negative
        // remainders in range, and with no sectors every index lands on 0.
        final int sector = ((index - 1) % sectors + sectors) % sectors;
        float sweep = 360f / sectors;
        // Sector k is drawn from k * sweep clockwise from the top; its middle comes under the
        // pointer when the wheel is turned by 360 - (k + 0.5) * sweep.
        float target = 360f - (sector + 0.5f) * sweep;
        // With 8 sectors and index 3, sweep is 45, target is 360 - 2.5 * 45 = 247.5 and end is 6 *
        // 360 + 247.5 = 2407.5, so the wheel turns from its current angle through about six turns
        // to the middle of sector 2.
        float start = rotation % 360f;
        final float end = TURNS * 360f + target;
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Keeping only end % 360 (247.5 in that example) shows the same picture but lets
                // the next spin start below one turn.
                rotation = end % 360f;
                rotating = false;
                invalidate();
                if (listener != null) {
                    // Reports the 0-based sector, not the index passed in; a sector without a name
                    // reports an empty string.
                    listener.onResult(sector, sector < names.size() ? names.get(sector) : "");
                }
            }
        });
        if (listener != null) {
            listener.onStart();
        }
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // If one side measures zero, the larger side is used instead, so 1080 by 0 becomes 1080 by
        // 1080.
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        float sweep = 360f / count;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.save();
        canvas.rotate(rotation, cx, cy);
        for (int i = 0; i < count; i++) {
            sectorPaint.setColor(SECTOR_COLORS[i % SECTOR_COLORS.length]);
            // Angle 0 of drawArc points right, so -90 starts the first sector at the top.
            canvas.drawArc(oval, -90f + i * sweep, sweep, true, sectorPaint);
            canvas.save();
            // Turning the canvas to the sector's middle lets each label be drawn straight up from
            // the centre; the radius fractions 0.78, 0.66 and 0.45 place name, amount and picture
            // from the rim inward.
            canvas.rotate(i * sweep + sweep / 2f, cx, cy);
            // Each list is checked on its own because count can exceed any list's size; missing or
            // null entries are skipped.
            if (i < names.size() && names.get(i) != null) {
                canvas.drawText(names.get(i), cx, cy - radius * 0.78f, textPaint);
            }
            if (i < nums.size() && nums.get(i) != null) {
                canvas.drawText(nums.get(i), cx, cy - radius * 0.66f, textPaint);
            }
            if (i < bitmaps.size() && bitmaps.get(i) != null) {
                float half = radius * 0.12f;
                float imageCy = cy - radius * 0.45f;
                imageRect.set(cx - half, imageCy - half, cx + half, imageCy + half);
                canvas.drawBitmap(bitmaps.get(i), null, imageRect, null);
            }
            canvas.restore();
        }
        canvas.restore();
    }
}
