/*
 * Fills the four view fields of a HomeContentAdapter.BannerViewHolder from the row by id and keeps
 * the holder, so unbind can later set those fields back to null. unbind works once per binding; a
 * second call throws.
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
import com.zallalio.fbagame.view.HomeSpecialBanner;

public class HomeContentAdapter$BannerViewHolder_ViewBinding<T extends HomeContentAdapter.BannerViewHolder> implements Unbinder {
  protected T target;

  /**
   * Every lookup throws if its id is absent from the row or the view there has another type, so
   * the row layout must hold all four ids, including the one for the HomeSpecialBanner.
   */
  @UiThread
  public HomeContentAdapter$BannerViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvHomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_home_title, "field 'mTvHomeTitle'", TextView.class);
    target.mTvHomeMore = Utils.findRequiredViewAsType(source, R.id.icon_more, "field 'mTvHomeMore'", TextView.class);
    target.homeSpecialBanner = Utils.findRequiredViewAsType(source, R.id.homespecial, "field 'homeSpecialBanner'", HomeSpecialBanner.class);
    target.mLlModeTitle = Utils.findRequiredViewAsType(source, R.id.mode_title, "field 'mLlModeTitle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvHomeTitle = null;
    target.mTvHomeMore = null;
    target.homeSpecialBanner = null;
    target.mLlModeTitle = null;

    this.target = null;
  }
}
