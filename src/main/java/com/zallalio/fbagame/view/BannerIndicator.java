package com.zallalio.fbagame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a banner, one per page, the current page drawn wide and opaque.
 */
public class BannerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int count = 0;
    private int selected = 0;
    private final float dotSize;
    private final float spacing;

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotSize = 6 * density;
        spacing = 4 * density;
    }

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selected = position;
            invalidate();
        }
    };

    /**
     * Takes the page count from the pager's adapter and follows its page changes.
     */
    public void setUpWidthViewPager(ViewPager viewPager) {
        count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        selected = viewPager.getCurrentItem();
        // Called again on each bind of a banner row: the pager keeps one listener.
        viewPager.removeOnPageChangeListener(pageListener);
        viewPager.addOnPageChangeListener(pageListener);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (count <= 0 ? 0 : (count + 1) * dotSize + (count - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) dotSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 1) {
            return;
        }
        // The selected dot is twice as wide, so the row is centred on (count + 1) dot widths.
        float total = (count + 1) * dotSize + (count - 1) * spacing;
        float x = (getWidth() - total) / 2f;
        float top = (getHeight() - dotSize) / 2f;
        float radius = dotSize / 2f;
        for (int i = 0; i < count; i++) {
            float w = i == selected ? dotSize * 2 : dotSize;
            paint.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            rect.set(x, top, x + w, top + dotSize);
            canvas.drawRoundRect(rect, radius, radius, paint);
            x += w + spacing;
        }
    }
}
