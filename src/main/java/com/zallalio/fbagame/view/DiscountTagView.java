/*
 * Draws one line of text along a diagonal, from the lower left up to the upper right, as a corner
 * tag. The text, colour and size come from XML attributes. The path is rebuilt on every measure. A
 * fixed offset shifts the line so the text sits centred on the diagonal rather than resting on its
 * baseline. setText stores the text and redraws.
 */
package com.zallalio.fbagame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zallalio.fbagame.R;

public class DiscountTagView extends View {
    private String text;
    private final Path path;
    private final float offset;
    private final TextPaint textPaint;

    public DiscountTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DiscountTagView);
        // Attributes are read by index 0 to 2 of the styleable; missing ones give null text,
        // colour 0 and 14sp.
        text = typedArray.getString(0);
        int textColor = typedArray.getColor(1, 0);
        float textSize = typedArray.getDimensionPixelSize(2, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        typedArray.recycle();

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        offset = (0 - (fontMetrics.top + fontMetrics.bottom) / 2) / (float) Math.cos(Math.PI / 4);

        path = new Path();
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text != null) {
            // With centre alignment, the text is centred on the middle of the path and its
            // baseline follows the path.
            canvas.drawTextOnPath(text, path, 0, 0, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        path.reset();
        // A 100x100 view gives a line from (0, 75+offset) to (75+offset, 0); it is only at 45°
        // when width equals height.
        path.moveTo(0, getMeasuredHeight() / 4f * 3 + offset);
        path.lineTo(getMeasuredWidth() / 4f * 3 + offset, 0);
    }

    public void setText(String text) {
        this.text = text;
        // Only a redraw is needed, because the path depends on size and not on the text.
        invalidate();
    }
}
