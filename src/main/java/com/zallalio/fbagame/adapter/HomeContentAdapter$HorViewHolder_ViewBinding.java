/*
 * Looks up the title, more button, inner RecyclerView and title bar of a
 * HomeContentAdapter.HorViewHolder by id and stores them in its fields; unbind nulls the same
 * fields and drops the holder.
 */
package com.zallalio.fbagame.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalio.fbagame.R;

public class HomeContentAdapter$HorViewHolder_ViewBinding<T extends HomeContentAdapter.HorViewHolder> implements Unbinder {
  protected T target;

  /**
   * Lookups throw when an id is missing or the view type differs, so the layout shared by
   * actiontypes 1 and 2 needs all four ids.
   */
  @UiThread
  public HomeContentAdapter$HorViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvHomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_home_title, "field 'mTvHomeTitle'", TextView.class);
    target.mTvHomeMore = Utils.findRequiredViewAsType(source, R.id.icon_more, "field 'mTvHomeMore'", TextView.class);
    target.mRvHomeContent = Utils.findRequiredViewAsType(source, R.id.rv_home_content, "field 'mRvHomeContent'", RecyclerView.class);
    target.mLlModeTitle = Utils.findRequiredViewAsType(source, R.id.mode_title, "field 'mLlModeTitle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvHomeTitle = null;
    target.mTvHomeMore = null;
    target.mRvHomeContent = null;
    target.mLlModeTitle = null;

    this.target = null;
  }
}
