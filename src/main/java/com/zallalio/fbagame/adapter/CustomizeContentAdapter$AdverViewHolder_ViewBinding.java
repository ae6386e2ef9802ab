/*
 * Looks up the ad image in a row's view and stores it in the AdverViewHolder's mIvAdver field, and
 * clears that field again on unbind.
 */
package com.zallalio.fbagame.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalio.fbagame.R;

public class CustomizeContentAdapter$AdverViewHolder_ViewBinding<T extends CustomizeContentAdapter.AdverViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CustomizeContentAdapter$AdverViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if iv_choice_item_adver is missing from source or is not an ImageView; the quoted
    // text names the field in that error.
    target.mIvAdver = Utils.findRequiredViewAsType(source, R.id.iv_choice_item_adver, "field 'mIvAdver'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAdver = null;

    this.target = null;
  }
}
