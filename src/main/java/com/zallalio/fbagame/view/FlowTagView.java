/*
 * setTags only stores the texts and the colour flag; nothing changes on screen until refresh
 * rebuilds the children, and setTagTextSize and setTagHeight likewise reach only the tags built by
 * the next refresh. onMeasure and onLayout walk the children with the same wrapping rule: a tag
 * opens a new row when it would pass the available width, unless it is first in its row. onMeasure
 * stops counting at maxLines so the height covers only the shown rows, and onLayout gives the
 * remaining children an empty frame.
 */
package com.zallalio.fbagame.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Game tags laid out left to right, wrapping to new lines. setTags(...) takes the texts and
 * refresh() builds the tag views; rows past maxLines are not shown.
 */
public class FlowTagView extends ViewGroup {

    /**
     * Picked by the count of tags actually added, so skipped empty texts do not shift the colour
     * sequence.
     */
    private static final int[] TAG_COLORS = {0xFF2FA9F9, 0xFFFF8A3D, 0xFF38C77E, 0xFFB36BF2};

    private String[] tags = new String[0];
    private boolean colorful = true;
    /**
     * Integer.MAX_VALUE means no row limit.
     */
    private int maxLines = Integer.MAX_VALUE;
    private float tagTextSize;
    private int tagHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int horizontalSpacing;
    private int verticalSpacing;
    private int tagPadding;

    public FlowTagView(Context context) {
        this(context, null);
    }

    public FlowTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 11sp converted to px, because setTagTextSize and refresh work in px.
        tagTextSize = 11 * getResources().getDisplayMetrics().scaledDensity;
        horizontalSpacing = (int) (5 * density);
        verticalSpacing = (int) (3 * density);
        tagPadding = (int) (4 * density);
    }

    /**
     * Tags in rotating colours.
     */
    public FlowTagView setTags(String[] tags) {
        return setTags(tags, true);
    }

    /**
     * colorful false draws every tag in the one plain style.
     */
    public FlowTagView setTags(String[] tags, boolean colorful) {
        // null is treated as no tags, so the next refresh clears the view.
        this.tags = tags == null ? new String[0] : tags;
        this.colorful = colorful;
        return this;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    /**
     * Text size in px.
     */
    public void setTagTextSize(float px) {
        this.tagTextSize = px;
    }

    public void setTagHeight(int px) {
        this.tagHeight = px;
    }

    /**
     * Gap between tags in a row, gap between rows, and the text's side padding inside a tag, in px.
     */
    public void setTagSpacing(int horizontal, int vertical, int padding) {
        this.horizontalSpacing = horizontal;
        this.verticalSpacing = vertical;
        this.tagPadding = padding;
        requestLayout();
    }

    /**
     * Replaces the tag views with the ones set by setTags. Empty texts are skipped.
     */
    public void refresh() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int index = 0;
        for (String tag : tags) {
            if (tag == null || tag.trim().length() == 0) {
                continue;
            }
            // The plain style is a grey text and border.
            int color = colorful ? TAG_COLORS[index % TAG_COLORS.length] : 0xFF999999;
            TextView textView = new TextView(getContext());
            textView.setText(tag.trim());
            textView.setSingleLine();
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize);
            textView.setTextColor(color);
            textView.setPadding(tagPadding, 0, tagPadding, 0);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(3 * density);
            // At least 1px, so a density below 1, such as 0.75, still draws a border.
            background.setStroke(Math.max(1, (int) density), color);
            background.setColor(Color.TRANSPARENT);
            textView.setBackground(background);
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, tagHeight));
            index++;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width means no limit, so every tag stays on the first row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int lines = 0, lineWidth = 0, lineHeight = 0, usedWidth = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The first child always opens row 1; a later child wraps only if its row is not empty
            // and it would overflow. With maxWidth 100, a row at 60, spacing 5 and a tag of 40,
            // 105 > 100 opens a new row; a single tag wider than maxWidth still gets a row to
            // itself.
            if (lines == 0 || (lineWidth > 0 && lineWidth + horizontalSpacing + w > maxWidth)) {
                // Reached when one more row is needed; with maxLines 0 it stops at the first child
                // and the height is 0.
                if (lines == maxLines) {
                    break;
                }
                // A row's height and the row gap are added only when the next row opens.
                height += lines == 0 ? 0 : lineHeight + verticalSpacing;
                lines++;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += horizontalSpacing + w;
                lineHeight = Math.max(lineHeight, h);
            }
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last open row is not added inside the loop, so it is added here.
        height += lines == 0 ? 0 : lineHeight;
        // resolveSize caps the size under AT_MOST and takes the given size under EXACTLY.
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge in this view's own coordinates, since children are laid out relative to it.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0, lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same test as in onMeasure: x already includes the previous spacing, matching
            // lineWidth + horizontalSpacing + w.
            if (x > getPaddingLeft() && x + w > maxRight) {
                lines++;
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            if (lines > maxLines) {
                // Rows past the limit stay out of sight.
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(x, y, x + w, y + h);
            x += w + horizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
