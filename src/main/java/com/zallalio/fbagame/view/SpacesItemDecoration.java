/*
 * Gives every RecyclerView item a horizontal gap of space pixels on its left and right, leaving
 * top and bottom as passed in.
 */
package com.zallalio.fbagame.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        outRect.left = space;
        outRect.right = space;

        // The first and last items get the same value as the rest, so the ends match the inner
        // gaps.
        if (parent.getChildPosition(view) == 0)
            outRect.left = space;
        if (parent.getChildPosition(view) == parent.getChildCount() - 1)
            outRect.right = space;
    }
}
