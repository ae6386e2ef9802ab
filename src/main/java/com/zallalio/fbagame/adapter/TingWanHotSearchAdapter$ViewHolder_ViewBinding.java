/*
 * Binds TingWanHotSearchAdapter.ViewHolder's tvHotSearchName to the search_title_name view and
 * clears it again on unbind.
 */
package com.zallalio.fbagame.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalio.fbagame.R;

public class TingWanHotSearchAdapter$ViewHolder_ViewBinding<T extends TingWanHotSearchAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TingWanHotSearchAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is not a TextView; the quoted field
    // name appears in that message.
    target.tvHotSearchName = Utils.findRequiredViewAsType(source, R.id.search_title_name, "field 'tvHotSearchName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHotSearchName = null;

    this.target = null;
  }
}
