/*
 * Connects DownloadManegerFragment's seven view fields to the views inside a given root view. The
 * constructor looks up each view by id and type and assigns it to the fragment, and unbind sets
 * all seven back to null.
 */
package com.zallalio.fbagame.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;

public class DownloadManegerFragment_ViewBinding<T extends DownloadManegerFragment> implements Unbinder {
    /**
     * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public DownloadManegerFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name if the id is missing from the
        // layout or the view is not of the expected class.
        target.rvGame = Utils.findRequiredViewAsType(source, R.id.rv_game, "field 'rvGame'", XRecyclerView.class);
        target.ll_delete_control = Utils.findRequiredViewAsType(source, R.id.ll_delete_control, "field 'll_delete_control'", LinearLayout.class);
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
        target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
        target.tv_cancel_selected = Utils.findRequiredViewAsType(source, R.id.tv_cancel_selected, "field 'tv_cancel_selected'", TextView.class);
        target.tv_selected_all = Utils.findRequiredViewAsType(source, R.id.tv_selected_all, "field 'tv_selected_all'", TextView.class);
        target.tv_delete_selected = Utils.findRequiredViewAsType(source, R.id.tv_delete_selected, "field 'tv_delete_selected'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvGame = null;
        target.ll_delete_control = null;
        target.empty = null;
        target.mLlEmpty = null;
        target.tv_cancel_selected = null;
        target.tv_selected_all = null;
        target.tv_delete_selected = null;

        this.target = null;
    }
}
