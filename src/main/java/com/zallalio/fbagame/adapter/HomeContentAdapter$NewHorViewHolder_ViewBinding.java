/*
 * Fills the five view fields of a HomeContentAdapter.NewHorViewHolder, including the mLlBg layout
 * that receives a background image, from views found by id. unbind clears all five and releases
 * the holder.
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

public class HomeContentAdapter$NewHorViewHolder_ViewBinding<T extends HomeContentAdapter.NewHorViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each of the five ids must exist in the row with the given view type; otherwise the lookup
   * throws and the holder is left partly filled.
   */
  @UiThread
  public HomeContentAdapter$NewHorViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvHomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_home_title, "field 'mTvHomeTitle'", TextView.class);
    target.mTvHomeMore = Utils.findRequiredViewAsType(source, R.id.icon_more, "field 'mTvHomeMore'", TextView.class);
    target.mRvHomeContent = Utils.findRequiredViewAsType(source, R.id.home_item_hor, "field 'mRvHomeContent'", RecyclerView.class);
    target.mLlModeTitle = Utils.findRequiredViewAsType(source, R.id.mode_title, "field 'mLlModeTitle'", LinearLayout.class);
    target.mLlBg = Utils.findRequiredViewAsType(source, R.id.hone_item_new_horr, "field 'mLlBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvHomeTitle = null;
    target.mTvHomeMore = null;
    target.mRvHomeContent = null;
    target.mLlModeTitle = null;
    target.mLlBg = null;

    // Nulling target last is what makes that check fire on the next call.
    this.target = null;
  }
}
