/*
 * Connects EmuFragment's tab strip and view pager fields to views found by id in a root view.
 * unbind clears both fields and the target reference, and throws on a second call.
 */
package com.zallalio.fbagame.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zallalio.fbagame.R;

public class EmuFragment_ViewBinding<T extends EmuFragment> implements Unbinder {
    protected T target;

    @UiThread
    public EmuFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.btTab = Utils.findRequiredViewAsType(source, R.id.bt_tab, "field 'btTab'", SlidingTabLayout.class);
        // Fails with the quoted field name when the id is not found in the layout or the view has
        // another type.
        target.btViewpager = Utils.findRequiredViewAsType(source, R.id.bt_viewpager, "field 'btViewpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btTab = null;
        target.btViewpager = null;

        this.target = null;
    }
}
