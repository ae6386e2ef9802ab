/*
 * Binds the title text, more button, HomeCustBanner and title bar of a
 * HomeContentAdapter.ImgViewHolder to views looked up by id in the row. unbind sets each of them
 * back to null before forgetting the holder.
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
import com.zallalio.fbagame.view.HomeCustBanner;

public class HomeContentAdapter$ImgViewHolder_ViewBinding<T extends HomeContentAdapter.ImgViewHolder> implements Unbinder {
  protected T target;

  /**
   * If any of the four ids is missing from the row, or belongs to a view of another type,
   * construction throws instead of leaving a null field.
   */
  @UiThread
  public HomeContentAdapter$ImgViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvHomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_home_title, "field 'mTvHomeTitle'", TextView.class);
    target.mTvHomeMore = Utils.findRequiredViewAsType(source, R.id.icon_more, "field 'mTvHomeMore'", TextView.class);
    target.mCustBanner = Utils.findRequiredViewAsType(source, R.id.homecustbanner, "field 'mCustBanner'", HomeCustBanner.class);
    target.mLlModeTitle = Utils.findRequiredViewAsType(source, R.id.mode_title, "field 'mLlModeTitle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvHomeTitle = null;
    target.mTvHomeMore = null;
    target.mCustBanner = null;
    target.mLlModeTitle = null;

    // Later unbind calls now throw.
    this.target = null;
  }
}
