/*
 * Draws a horizontal scroll indicator: a rounded gray track fills the view from a 2-pixel inset,
 * and a rounded coloured bar spans the pixel range set by setRange (0 to 30 until it is set).
 * getBarWidth exposes the measured width, the scale in which left and right are measured.
 */
package com.zallalio.fbagame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zallalio.fbagame.R;

public class Scrollbar extends View {
    private Paint trackPaint, indicatorPaint;
    private int right = 30, left = 0;

    public Scrollbar(Context context) {
        super(context);
        initPaints();
    }

    public Scrollbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(getResources().getColor(R.color.gray_69));
        indicatorPaint = new Paint();
        indicatorPaint.setColor(getResources().getColor(R.color.tag_indicator));
        indicatorPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * left and right are x pixel positions inside this view, not fractions; invalidate redraws the
     * bar at once.
     */
    public void setRange(int left, int right) {
        this.right = right;
        this.left = left;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing after super.draw puts both bars on top of any background.
        super.draw(canvas);
        int width = getMeasuredWidth(), height = getMeasuredHeight();
        RectF rect = new RectF(2, 2, width, height);
        canvas.drawRoundRect(rect, 5, 5, trackPaint);
        RectF rect1 = new RectF(left, 2, right, height);
        canvas.drawRoundRect(rect1, 5, 5, indicatorPaint);
    }

    public int getBarWidth() {
        return getMeasuredWidth();
    }
}
