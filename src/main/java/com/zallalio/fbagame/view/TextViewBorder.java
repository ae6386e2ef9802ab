/*
 * Draws a filled rounded rectangle in borderColor behind the text, or draws nothing at all while
 * the text is empty. The color comes from the first attribute of the TextViewBorder styleable and
 * defaults to 0, a fully transparent color.
 */
package com.zallalio.fbagame.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zallalio.fbagame.R;

@SuppressLint("AppCompatCustomView")
public class TextViewBorder extends TextView {
    private final Paint paint;
    private static final int BORDER_WIDTH = 2;
    private int borderColor;

    public TextViewBorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextViewBorder, 0, 0);
        try {
            borderColor = styledAttrs.getInteger(0, 0);
        } finally {
            styledAttrs.recycle();
        }
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(BORDER_WIDTH);
        paint.setAntiAlias(true);
    }

    public int getBorderColor() {
        return borderColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(getText().toString().length()==0){
            // Returning before super.onDraw skips drawing the text too, not only the background.
            return;
        }
        paint.setColor(borderColor);
        int w = ((this.getMeasuredWidth()));
        final int h = this.getMeasuredHeight();
        final int radius = 5;
        // Inset by BORDER_WIDTH on each side: a 100 by 40 view gets the rectangle (2, 2, 98, 38)
        // with corner radius 5.
        RectF bounds = new RectF(BORDER_WIDTH, BORDER_WIDTH, w - BORDER_WIDTH, h - BORDER_WIDTH);
        canvas.drawRoundRect(bounds, radius, radius, paint);
        // Called after the rectangle so the text is painted on top.
        super.onDraw(canvas);
    }

    public void setBorderColor(int newColor) {
        this.borderColor = newColor;
        invalidate();
        requestLayout();
    }
}
