/*
 * Adds a divider drawable around RecyclerView items, taken from the theme's listDivider or from
 * setDrawable2. getItemOffsets reserves room for it and onDraw paints it. With VERTICAL, each item
 * gets a bottom gap of the drawable's height and a line across its bottom edge. With HORIZONTAL,
 * items get two-column gutters chosen by even or odd adapter position, and a line is drawn along
 * each child's right edge. With no drawable, offsets are zero and nothing is drawn.
 */
package com.zallalio.fbagame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

public class HorizontalDivider extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;

    public static final int VERTICAL = 1;

    private static final String TAG = "DividerItem";

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    private int orientation;

    private final Rect bounds = new Rect();

    public HorizontalDivider(Context context, int orientation) {
        // obtainStyledAttributes resolves ATTRS against the context's theme, so index 0 is
        // listDivider. The TypedArray is recycled once it has been read.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        if (divider == null) {
            Log.w(TAG, "@android:attr/listDivider was not set in the theme used for this "
                    + "DividerItemDecoration. Please set that attribute all call setDrawable()");
        }
        a.recycle();
        // Goes through setOrientation, so any value other than 0 or 1 makes the constructor throw
        // IllegalArgumentException.
        setOrientation(orientation);
    }

    /**
     * 设置分隔线方向
     *
     * @param orientation 方向
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }

    public void setDrawable2(@NonNull Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        divider = drawable;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }
        // VERTICAL lists get lines across the width, and the other orientation gets lines down the
        // height.
        if (orientation == VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        // save and restore bracket the clip, so the padding clip does not affect later drawing on
        // the same canvas.
        canvas.save();
        final int top;
        final int bottom;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
            // Adding translationX keeps the line with a child while it animates. The line is the
            // drawable's intrinsic width wide and ends at the child's decorated right edge.
            final int right1 = bounds.right + Math.round(child.getTranslationX());
            final int left1 = right1 - divider.getIntrinsicWidth();
            divider.setBounds(left1, top, right1, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int left;
        final int right;
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            final int bottom1 = bounds.bottom + Math.round(child.getTranslationY());
            final int top1 = bottom1 - divider.getIntrinsicHeight();
            divider.setBounds(left, top1, right, bottom1);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            int pos = parent.getChildAdapterPosition(view);
            // Example with an intrinsic width of 20: even positions get left 20, top 20, right 10,
            // and odd ones get left 10, top 20, right 20, so the middle gap totals 20 like the
            // outer edges. A detached view gives NO_POSITION (-1), and -1 % 2 is -1, so it is
            // treated as an odd item.
            if ((pos % 2) == 0) { //左边第一个Item
                outRect.set(divider.getIntrinsicWidth(), divider.getIntrinsicWidth(), divider.getIntrinsicWidth() / 2, 0);
            } else {//右边Item
                outRect.set(divider.getIntrinsicWidth() / 2, divider.getIntrinsicWidth(), divider.getIntrinsicWidth(), 0);
            }
        }

    }
}
