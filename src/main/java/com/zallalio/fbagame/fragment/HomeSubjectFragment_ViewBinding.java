/*
 * Connects the five loading and list views of a HomeSubjectFragment to views found in a source
 * view, and releases them again. The constructor looks up each id, casts it to the field's type,
 * and fails on a missing or mismatched view. unbind sets every one of those fields back to null
 * and forgets the target.
 */
package com.zallalio.fbagame.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;

public class HomeSubjectFragment_ViewBinding<T extends HomeSubjectFragment> implements Unbinder {
    protected T target;

    @UiThread
    public HomeSubjectFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_home_classify, "field 'mRecyclerView'", XRecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgressBar, "field 'mProgressBar'", ProgressBar.class);
        target.noDataTv = Utils.findRequiredViewAsType(source, R.id.loadingTVNoData, "field 'noDataTv'", TextView.class);
        target.mLlNoData = Utils.findRequiredViewAsType(source, R.id.loadingLLNoData, "field 'mLlNoData'", LinearLayout.class);
        target.loadView = Utils.findRequiredViewAsType(source, R.id.loadingRoot, "field 'loadView'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A cleared target means the bindings were already released, so a repeated unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.mProgressBar = null;
        target.noDataTv = null;
        target.mLlNoData = null;
        target.loadView = null;

        this.target = null;
    }
}
