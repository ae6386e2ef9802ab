/*
 * Binds the title text, more button, horizontal image RecyclerView and title bar of a
 * HomeContentAdapter.NewImgViewHolder to views found by id in the row; unbind sets these four
 * fields to null and forgets the holder.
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

public class HomeContentAdapter$NewImgViewHolder_ViewBinding<T extends HomeContentAdapter.NewImgViewHolder> implements Unbinder {
  protected T target;

  /**
   * Construction throws if any id is missing from the row or names a view of another type.
   */
  @UiThread
  public HomeContentAdapter$NewImgViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvHomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_home_title, "field 'mTvHomeTitle'", TextView.class);
    target.mTvHomeMore = Utils.findRequiredViewAsType(source, R.id.icon_more, "field 'mTvHomeMore'", TextView.class);
    target.mRvNewImg = Utils.findRequiredViewAsType(source, R.id.home_item_new_img, "field 'mRvNewImg'", RecyclerView.class);
    target.mLlModeTitle = Utils.findRequiredViewAsType(source, R.id.mode_title, "field 'mLlModeTitle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once per binding; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvHomeTitle = null;
    target.mTvHomeMore = null;
    target.mRvNewImg = null;
    target.mLlModeTitle = null;

    this.target = null;
  }
}
