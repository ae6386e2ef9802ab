/*
 * Fills the tvRecordName and delete fields of SearchRecomAdapter.ViewHolder with views found in
 * the row, and sets them back to null on unbind.
 */
package com.zallalio.fbagame.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalio.fbagame.R;

public class SearchRecomAdapter$ViewHolder_ViewBinding<T extends SearchRecomAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SearchRecomAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws when the view is missing or of another type, naming the field in the
        // message.
        target.tvRecordName = Utils.findRequiredViewAsType(source, R.id.tv_record_name, "field 'tvRecordName'", TextView.class);
        target.delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'delete'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails fast instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tvRecordName = null;
        target.delete = null;
        this.target = null;
    }
}
