/*
 * Binds the label holder's title bar, title, more view and label grid, and unbind releases them.
 * icon_more is bound here as a TextView, while the other holders bind that id as an ImageView, so
 * this holder's layout must hold a TextView under that id or the lookup fails.
 */
package com.zallalio.fbagame.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalio.fbagame.R;

public class ChoiceContentAdapter$LableViewHolder_ViewBinding<T extends ChoiceContentAdapter.LableViewHolder>
    implements Unbinder {

  protected T target;

  /**
   * Each lookup throws if its id is missing from source or its view is not the requested type.
   */
  @UiThread
  public ChoiceContentAdapter$LableViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mLlChoiceTitle = Utils
        .findRequiredViewAsType(source, R.id.ll_choice_title, "field 'mLlChoiceTitle'",
            RelativeLayout.class);
    target.mTvHomeTitle = Utils
        .findRequiredViewAsType(source, R.id.tv_item_choice_title, "field 'mTvHomeTitle'",
            TextView.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.icon_more, "field 'mTvMore'", TextView.class);
    target.mRvLable = Utils
        .findRequiredViewAsType(source, R.id.rv_choice_item_label, "field 'mRvLable'",
            RecyclerView.class);
  }

  /**
   * Nulls the four fields and then target, so a repeated call throws IllegalStateException.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mLlChoiceTitle = null;
    target.mTvHomeTitle = null;
    target.mTvMore = null;
    target.mRvLable = null;
    this.target = null;
  }
}
