/*
 * Fills GameRecAdapter.ViewHolder's name text and row layout with views found in the row by id,
 * and clears both references on unbind.
 */
package com.zallalio.fbagame.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalio.fbagame.R;

public class GameRecAdapter$ViewHolder_ViewBinding<T extends GameRecAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GameRecAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvItemAppName = Utils.findRequiredViewAsType(source, R.id.tv_item_app_name, "field 'tvItemAppName'", TextView.class);
    target.softItemLayout = Utils.findRequiredViewAsType(source, R.id.soft_item_layout, "field 'softItemLayout'", LinearLayout.class);
  }

  @CallSuper
  @Override public void unbind() {
    T target = this.target;
    // target is set to null at the end of the first unbind, so a second call throws
    // IllegalStateException instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvItemAppName = null;
    target.softItemLayout = null;

    this.target = null;
  }
}
