/*
 * Fills HomeIconAdapter.ViewHolder's title text, logo image and clickable row layout with views
 * found by id, and clears all three references on unbind.
 */
package com.zallalio.fbagame.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalio.fbagame.R;

public class HomeIconAdapter$ViewHolder_ViewBinding<T extends HomeIconAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeIconAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_icon, "field 'mTvTitle'", TextView.class);
    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_home_icon, "field 'mIvImg'", ImageView.class);
    target.mLlHomeIcon = Utils.findRequiredViewAsType(source, R.id.ll_item_home_icon, "field 'mLlHomeIcon'", LinearLayout.class);
  }

  @CallSuper
  @Override public void unbind() {
    T target = this.target;
    // target is already null on a second unbind, so that call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mIvImg = null;
    target.mLlHomeIcon = null;

    this.target = null;
  }
}
