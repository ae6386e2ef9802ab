/*
 * Fills the five view fields of a NewHorViewHolder from its row view: the title bar and text, the
 * cust_item_hor list, the more link and the background layout. On unbind it nulls all five and
 * then the target.
 */
package com.zallalio.fbagame.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalio.fbagame.R;

public class CustomizeContentAdapter$NewHorViewHolder_ViewBinding<T extends CustomizeContentAdapter.NewHorViewHolder> implements Unbinder {
  /**
   * Set from construction until unbind; null afterwards.
   */
  protected T target;

  @UiThread
  public CustomizeContentAdapter$NewHorViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mLlCustomizeTitle = Utils.findRequiredViewAsType(source, R.id.ll_customozi_title, "field 'mLlCustomizeTitle'", RelativeLayout.class);
    target.mTvHomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_choice_title, "field 'mTvHomeTitle'", TextView.class);
    // mRvChioceContent comes from cust_item_hor here, not from rv_choice_content as in
    // HorViewHolder.
    target.mRvChioceContent = Utils.findRequiredViewAsType(source, R.id.cust_item_hor, "field 'mRvChioceContent'", RecyclerView.class);
    target.mTvHomeMore = Utils.findRequiredViewAsType(source, R.id.icon_more, "field 'mTvHomeMore'", TextView.class);
    // mLlBg is the layout the adapter tags and paints a background on; it must be a LinearLayout
    // or the lookup throws.
    target.mLlBg = Utils.findRequiredViewAsType(source, R.id.customize_item_new_horr, "field 'mLlBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlCustomizeTitle = null;
    target.mTvHomeTitle = null;
    target.mRvChioceContent = null;
    target.mTvHomeMore = null;
    target.mLlBg = null;

    this.target = null;
  }
}
