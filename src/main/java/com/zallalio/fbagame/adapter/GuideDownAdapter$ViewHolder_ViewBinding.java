/*
 * Fills GuideDownAdapter.ViewHolder's icon and container layout with views found in the row by id,
 * and clears both references on unbind.
 */
package com.zallalio.fbagame.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalio.fbagame.R;

public class GuideDownAdapter$ViewHolder_ViewBinding<T extends GuideDownAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GuideDownAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.guide_down_icon, "field 'mIvIcon'", ImageView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.retry_layout, "field 'relativeLayout'", RelativeLayout.class);
  }

  @CallSuper
  @Override public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so calling unbind twice throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvIcon = null;
    target.relativeLayout = null;

    this.target = null;
  }
}
