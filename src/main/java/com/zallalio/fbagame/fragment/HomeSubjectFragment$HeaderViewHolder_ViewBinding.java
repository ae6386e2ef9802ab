/*
 * Wires the two header views of a HomeSubjectFragment.HeaderViewHolder to views found in a source
 * view, and clears them again. The constructor looks up each id in source and casts it to the
 * field's type, and fails when a view is missing or of the wrong class.
 */
package com.zallalio.fbagame.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalio.fbagame.R;

public class HomeSubjectFragment$HeaderViewHolder_ViewBinding<T extends HomeSubjectFragment.HeaderViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public HomeSubjectFragment$HeaderViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.rvSubjectList = Utils.findRequiredViewAsType(source, R.id.rv_subject_list, "field 'rvSubjectList'", RecyclerView.class);
        target.rlSubjectTop = Utils.findRequiredViewAsType(source, R.id.rl_subject_top, "field 'rlSubjectTop'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvSubjectList = null;
        target.rlSubjectTop = null;

        this.target = null;
    }
}
