/*
 * Butter Knife binding for XRecyclerViewListener: the constructor looks up the three footer views
 * by id in the source view and writes them into the target's fields, failing if one is missing or
 * of another type. unbind nulls those fields and drops the target, so a second unbind throws
 * instead of running again.
 */
package com.zallalio.fbagame.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalio.fbagame.R;

public class XRecyclerViewListener_ViewBinding<T extends XRecyclerViewListener>
        implements Unbinder {
    protected T target;

    @UiThread
    public XRecyclerViewListener_ViewBinding(T target, View source) {
        this.target = target;
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", TextView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.progressbar = null;
        target.noData = null;
        target.loading = null;
        this.target = null;
    }
}
