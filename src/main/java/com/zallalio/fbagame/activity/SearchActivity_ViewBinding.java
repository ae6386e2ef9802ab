/*
 * Holds the ButterKnife binding that looks up rvSearchRecom in the given view for a SearchActivity
 * and clears it again on unbind.
 */
package com.zallalio.fbagame.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SearchActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.rvSearchRecom = Utils.findRequiredViewAsType(source, R.id.rv_search_recom, "field 'rvSearchRecom'", XRecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Unbinding twice throws because the first call sets target to null.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvSearchRecom = null;

        this.target = null;
    }
}
