/*
 * Connects the single image field of a HomeContentAdapter.AdverViewHolder to the row's view found
 * by id, and clears it again on unbind; the constructor must run before unbind.
 */
package com.zallalio.fbagame.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalio.fbagame.R;

public class HomeContentAdapter$AdverViewHolder_ViewBinding<T extends HomeContentAdapter.AdverViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeContentAdapter$AdverViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvAdver = Utils.findRequiredViewAsType(source, R.id.iv_home_item_adver, "field 'mIvAdver'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAdver = null;

    this.target = null;
  }
}
