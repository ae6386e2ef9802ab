/*
 * Draws a red badge on the top-right corner of an image, optionally with text, and only while
 * haveMessage is true. setPointMode chooses between no badge, a plain circle and a circle with
 * text; setHaveMesage toggles the badge and redraws.
 */
package com.zallalio.fbagame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带有小圆圈的ImageView
 *
 */

public class TextImageView extends ImageView {
    /**
     * 不绘制标记
     */
    public static final int MODE_DOT = 1;
    /**
     * 显示红色圆
     */
    public static final int MODE_CIRCLE = 2;
    /**
     * 显示红色圆和文字
     */
    public static final int MODE_CIRCLE_TEXT = 3;
    /**
     * 画笔
     */
    private Paint paint;
    /**
     * White 25-pixel text for the badge label; Paint sizes are in pixels, not sp.
     */
    private TextPaint textPaint;

    /**
     * 模式选择 1无 2圆 3圆+Text
     */
    private int pointMode = MODE_DOT;

    private String message = "";
    /**
     * 判断有无消息
     */
    public boolean haveMessage = false;

    public TextImageView(Context context) {
        super(context);
        initPaints();
    }

    public TextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(25);
        textPaint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!haveMessage) {
            return;
        }
        switch (pointMode) {
            case MODE_DOT:
                break;
            case MODE_CIRCLE:
                // The circle's center is the top-right padding corner and its radius is
                // paddingRight. Example: width 100 with padding 10 gives center (90, 10) and
                // radius 10.
                canvas.drawCircle(getWidth() - getPaddingRight(), getPaddingTop(), getPaddingRight(), paint);
                break;
            case MODE_CIRCLE_TEXT:
                canvas.drawCircle(getWidth() - getPaddingRight(), getPaddingTop(), getPaddingRight(), paint);

                // Centers the text horizontally on the circle: a 14-pixel-wide message at center x
                // 90 starts at x 83. The baseline sits 1.5 times the font's bottom below the top
                // padding.
                float xPos = getWidth() - getPaddingRight() - textPaint.measureText(message) / 2.0f;
                float yPos = (float) (getPaddingTop() + 1.5 * textPaint.getFontMetrics().bottom);
                canvas.drawText(message, xPos, yPos, textPaint);
                break;
        }
    }


    /**
     * 设置是否有消息
     */
    public void setHaveMesage(boolean isHaveMesage) {
        this.haveMessage = isHaveMesage;
        invalidate();
    }

    /**
     * 设置消息数量（模式3使用）
     *
     * @param number
     */
    public void setMessage(String number) {
        // Does not redraw; the new text shows on the next draw, such as the one setHaveMesage
        // triggers.
        this.message = number;
    }

    /**
     * 设置模式
     *
     * @param mode
     */
    public void setPointMode(int mode) {
        // Accepts 1 to 3 and throws for anything else; it does not redraw.
        if (mode > 0 && mode <= 3)
            pointMode = mode;
        else
            throw new RuntimeException("设置的模式有误");
    }

}
