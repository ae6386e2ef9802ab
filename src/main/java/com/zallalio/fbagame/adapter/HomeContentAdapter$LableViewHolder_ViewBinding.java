/*
 * Stores the title text, more button, label RecyclerView and label title bar of a
 * HomeContentAdapter.LableViewHolder, each found by id in the row, and unbind clears them. The
 * title bar here is looked up by mode_title_label rather than mode_title.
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

public class HomeContentAdapter$LableViewHolder_ViewBinding<T extends HomeContentAdapter.LableViewHolder> implements Unbinder {
  protected T target;

  /**
   * A missing id or a view of the wrong class makes the lookup throw.
   */
  @UiThread
  public HomeContentAdapter$LableViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvHomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_home_title, "field 'mTvHomeTitle'", TextView.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.icon_more, "field 'mTvMore'", TextView.class);
    target.mRvLable = Utils.findRequiredViewAsType(source, R.id.rv_home_item_label, "field 'mRvLable'", RecyclerView.class);
    target.mLlModeTitle = Utils.findRequiredViewAsType(source, R.id.mode_title_label, "field 'mLlModeTitle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvHomeTitle = null;
    target.mTvMore = null;
    target.mRvLable = null;
    target.mLlModeTitle = null;

    this.target = null;
  }
}
