/*
 * Draws a text label centered over a ProgressBar, and the label follows the progress value. Each
 * progress setter turns its value into a percentage of getMax() and picks a label: an install
 * string at 100 or more, a start string at exactly 0, and otherwise the percentage, with 100 added
 * when it is negative. The label is kept in text and painted by onDraw with the shared paint.
 * setupPaint rebuilds that paint from fontColor and fontSize whenever either one changes. onDraw
 * measures text, so a label has to be set before the view first draws.
 */
package com.zallalio.fbagame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.app.App;

public class ItemProgress extends ProgressBar{

    /**
     * Default label color; setFontColor replaces it and rebuilds paint, because paint copies the
     * color only when it is created.
     */
    private int fontColor = getResources().getColor(R.color.blue);
    /**
     * Keeps the unrounded progress, since super.setProgress only receives the truncated int (37.9
     * is stored here but the bar gets 37).
     */
    private float floatProgress;
    private float fontSize;
    String text;
    Paint paint;

    /**
     * fontSize is not set on this path, so paint starts with text size 0 until setFontSize is
     * called.
     */
    public ItemProgress(Context context) {
        super(context);
        setupPaint();
    }

    /**
     * Creates a new Paint from the current fontColor and fontSize; later changes to those fields
     * reach drawing only through this method.
     */
    private void setupPaint() {
        // 设置字体画笔
        paint = new Paint();
        paint.setColor(fontColor);
        paint.setAntiAlias(true);
        paint.setTextSize(fontSize);
    }

    public ItemProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromContext(context);
    }

    public ItemProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromContext(context);
    }

    private void initFromContext(Context context) {
        // Text size comes from the h6 dimension, already converted to pixels.
        fontSize = getResources().getDimensionPixelSize(R.dimen.h6);

        // 设置字体画笔
        paint = new Paint();
        paint.setColor(fontColor);
        paint.setAntiAlias(true);
        paint.setTextSize(fontSize);
    }

    private void updateText(float process, String oprationState) {
        // Float percentage, e.g. process 50 with max 200 gives 25.0, so the label becomes
        // oprationState + "25.0%".
        float px = process * 100 / this.getMax();
        if (px == 100 || px > 100) {
            text = App.getContext().getResources().getString(R.string.download_install);
        } else if (px == 0) {
            text = App.getContext().getResources().getString(R.string.download_start);
        } else if (px < 0) {
            // Negative values are shifted by 100, e.g. px -20.0 gives "80.0%".
            text = oprationState + String.valueOf(px + 100) + "%";
        } else {
            text = oprationState + String.valueOf(px) + "%";
        }
        // Requests a redraw so onDraw paints the new label.
        invalidate();
    }

    /**
     * Rounds sp to the nearest pixel by adding 0.5 before truncating, e.g. 15sp at scaledDensity
     * 1.5 gives 22.5 + 0.5 = 23.
     */
    public static int spToPx(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    private void setText(int progress) {
        // Integer division truncates, e.g. progress 199 of max 200 gives 99. Unlike the float
        // variant, this method does not call invalidate itself.
        int px = progress * 100 / this.getMax();
        if (px == 100 || px > 100) {
            text = App.getContext().getResources().getString(R.string.download_install);
        } else if (px == 0) {
            text = App.getContext().getResources().getString(R.string.download_start);
        } else if (px < 0) {
            text = String.valueOf(px + 100) + "%";
        } else {
            text = String.valueOf(px) + "%";
        }
    }

    public void setFontSize(Context context, float fontSize) {
        // fontSize is given in sp and stored in pixels, then the paint is rebuilt so the new size
        // takes effect.
        this.fontSize = spToPx(context, fontSize);
        setupPaint();
    }

    /**
     * Same percentage rules as setProgress(float), but the label carries oprationState as a prefix
     * before the number.
     */
    public synchronized void setProgressWithSpeed(float process, String oprationState) {
        updateText(process, oprationState);
        floatProgress = process;
        super.setProgress((int) process);
    }

    public float getFloatProgress() {
        return floatProgress;
    }

    public int getFontColor() {
        return fontColor;
    }

    public float getFontSize() {
        return fontSize;
    }

    public String getText() {
        return text;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect();
        rect.set(rect.centerX(), rect.centerY() - 30, rect.centerX() + rect.width(), rect.centerY() + rect.height());
        // getTextBounds fills rect with the label's bounds relative to its baseline origin,
        // replacing whatever rect held before.
        paint.getTextBounds(text, 0, text.length(), rect);
        // Subtracting the bounds' center from the view's center puts the middle of the label at
        // the middle of the view, both across and down.
        int x = (getWidth() / 2) - rect.centerX();
        int y = (getHeight() / 2) - rect.centerY();
        canvas.drawText(text, x, y, paint);
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
        setupPaint();
    }

    @Override
    public synchronized void setProgress(int progress) {
        this.setText(progress);
        super.setProgress(progress);
    }

    /**
     * Float overload: builds the label from the exact value, stores it in floatProgress, and
     * passes the truncated int to the bar.
     */
    public synchronized void setProgress(float progress) {
        this.setText(progress);
        floatProgress = progress;
        super.setProgress((int) progress);
    }

    private void setText(float process) {
        float px = process * 100 / this.getMax();
        if (px == 100 || px > 100) {
            text = App.getContext().getResources().getString(R.string.download_install);
        } else if (px == 0) {
            text = App.getContext().getResources().getString(R.string.download_start);
        } else if (px < 0) {
            text = String.valueOf(px + 100) + "%";
        } else {
            text = String.valueOf(px) + "%";
        }
        invalidate();
    }

    /**
     * Sets the label directly, skipping the percentage rules; the next progress setter overwrites
     * it.
     */
    public void setText(String string) {
        text = string;
        invalidate();
    }
}
