/*
 * Extends HorizontalScrollView and keeps its Context but adds no behavior: initView is empty and
 * onWindowFocusChanged only calls super.
 */
package com.zallalio.fbagame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {

    Context context;

    public MyHorizontalScrollView(Context context) {
        super(context);
        this.context = context;
        initView();
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }


    /**
     * XML inflation uses this constructor.
     */
    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
    }

}
