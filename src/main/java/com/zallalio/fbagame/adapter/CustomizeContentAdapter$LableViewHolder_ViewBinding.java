/*
 * Sets a LableViewHolder's title bar, title, more view and label grid from its row view, and on
 * unbind nulls them and forgets the holder.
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

public class CustomizeContentAdapter$LableViewHolder_ViewBinding<T extends CustomizeContentAdapter.LableViewHolder> implements Unbinder {
  /**
   * Set from construction until unbind; null afterwards.
   */
  protected T target;

  @UiThread
  public CustomizeContentAdapter$LableViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mLlCustomizeTitle = Utils.findRequiredViewAsType(source, R.id.ll_customozi_title, "field 'mLlCustomizeTitle'", RelativeLayout.class);
    target.mTvHomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_choice_title, "field 'mTvHomeTitle'", TextView.class);
    // The view with id icon_more goes into mTvMore here, unlike the other holders, which name the
    // field mTvHomeMore.
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.icon_more, "field 'mTvMore'", TextView.class);
    target.mRvLable = Utils.findRequiredViewAsType(source, R.id.rv_choice_item_label, "field 'mRvLable'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeat unbind throws IllegalStateException rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlCustomizeTitle = null;
    target.mTvHomeTitle = null;
    target.mTvMore = null;
    target.mRvLable = null;

    this.target = null;
  }
}
