/*
 * Adds spacing around items in a RecyclerView that uses a LinearLayoutManager. Sizes are given in
 * dp and multiplied by density. Along the scroll axis, the outer edges get the full space and each
 * side between items gets half, so neighbors add up to one full gap. On the cross axis both sides
 * get the full space. For example, horizontalSpace 10 at density 2 in a horizontal list gives the
 * first item 20 left and 10 right, middle items 10 on each side, and the last item 10 left and 20
 * right.
 */
package com.zallalio.fbagame.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

/*线性布局的间隔装饰器*/
public class LinearUsefulItemDecoration extends RecyclerView.ItemDecoration{
    /**
     * Pixels per dp, used to turn both spaces into pixels.
     */
    private float density;
    private int horizontalSpace;
    private int verticalSpace;

    public LinearUsefulItemDecoration(Context context, int horizontalSpace, int verticalSpace) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.density = dm.density;
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace=verticalSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);//获取itemview在适配器中的位置
        // The RecyclerView must have an adapter set, or this call fails.
        int count = parent.getAdapter().getItemCount();
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            // Other layout managers get only the default offsets.
            if (((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                //水平向的线性布局
                if (position == 0) {
                    // The (int) casts truncate, e.g. 5 dp at density 1.5 halved is 3.75, which
                    // becomes 3.
                    outRect.set((int) (horizontalSpace * density), (int) (verticalSpace * density), (int) (horizontalSpace * density / 2), (int) (verticalSpace * density));
                } else if (position == (count - 1)) {
                    outRect.set((int) (horizontalSpace * density / 2), (int) (verticalSpace * density), (int) (horizontalSpace * density), (int) (verticalSpace * density));
                } else {
                    outRect.set((int) (horizontalSpace * density / 2), (int) (verticalSpace * density), (int) (horizontalSpace * density / 2), (int) (verticalSpace * density));
                }
            } else {
                //竖直向的线性布局
                if (position == 0) {
                    outRect.set((int) (horizontalSpace * density), (int) (verticalSpace * density), (int) (horizontalSpace * density), (int) (verticalSpace * density / 2));
                } else if (position == (count - 1)) {
                    outRect.set((int) (horizontalSpace * density), (int) (verticalSpace * density / 2), (int) (horizontalSpace * density), (int) (verticalSpace * density));
                } else {
                    outRect.set((int) (horizontalSpace * density), (int) (verticalSpace * density / 2), (int) (horizontalSpace * density), (int) (verticalSpace * density / 2));
                }
            }
        }
    }
}
