/*
 * Binds the grid holder's title, more icon, grid list and title bar, and unbind releases them. The
 * title bar id ll_choice_title is stored in mLlModeTitle, not in mLlChoiceTitle as in the other
 * holders, and the grid comes from rv_home_item_xyx.
 */
package com.zallalio.fbagame.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalio.fbagame.R;

public class ChoiceContentAdapter$XYXHolder_ViewBinding<T extends ChoiceContentAdapter.XYXHolder>
    implements Unbinder {

  protected T target;

  /**
   * Each lookup throws if its id is missing from source or its view is not the requested type.
   */
  @UiThread
  public ChoiceContentAdapter$XYXHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvHomeTitle = Utils
        .findRequiredViewAsType(source, R.id.tv_item_choice_title, "field 'mTvHomeTitle'",
            TextView.class);
    target.mTvHomeMore = Utils
        .findRequiredViewAsType(source, R.id.icon_more, "field 'mTvHomeMore'", ImageView.class);
    target.mRvXYX = Utils
        .findRequiredViewAsType(source, R.id.rv_home_item_xyx, "field 'mRvXYX'",
            RecyclerView.class);
    target.mLlModeTitle = Utils
        .findRequiredViewAsType(source, R.id.ll_choice_title, "field 'mLlModeTitle'",
            RelativeLayout.class);
  }

  /**
   * Nulls the four fields and then target, so a second call throws IllegalStateException.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTvHomeTitle = null;
    target.mTvHomeMore = null;
    target.mRvXYX = null;
    target.mLlModeTitle = null;

    this.target = null;
  }
}
