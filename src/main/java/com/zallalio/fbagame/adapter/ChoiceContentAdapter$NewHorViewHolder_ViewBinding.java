/*
 * Binds the five views of the holder whose background is loaded as a bitmap: title bar, title,
 * nested list, more icon and mLlBg. mLlBg comes from chiose_item_new_horr, and it is the layout
 * that later receives the background. The list comes from chiose_item_hor rather than
 * rv_choice_content. unbind releases all five views.
 */
package com.zallalio.fbagame.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalio.fbagame.R;

public class ChoiceContentAdapter$NewHorViewHolder_ViewBinding<T extends ChoiceContentAdapter.NewHorViewHolder>
    implements Unbinder {

  protected T target;

  /**
   * Each lookup throws if its id is absent from source or its view is not the requested type, and
   * the quoted field name appears in that message.
   */
  @UiThread
  public ChoiceContentAdapter$NewHorViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mLlChoiceTitle = Utils
        .findRequiredViewAsType(source, R.id.ll_choice_title, "field 'mLlChoiceTitle'",
            RelativeLayout.class);
    target.mTvHomeTitle = Utils
        .findRequiredViewAsType(source, R.id.tv_item_choice_title, "field 'mTvHomeTitle'",
            TextView.class);
    target.mRvChioceContent = Utils
        .findRequiredViewAsType(source, R.id.chiose_item_hor, "field 'mRvChioceContent'",
            RecyclerView.class);
    target.mTvHomeMore = Utils
        .findRequiredViewAsType(source, R.id.icon_more, "field 'mTvHomeMore'", ImageView.class);
    target.mLlBg = Utils
        .findRequiredViewAsType(source, R.id.chiose_item_new_horr, "field 'mLlBg'",
            LinearLayout.class);
  }

  /**
   * Nulls the five fields and then target, so calling it twice throws IllegalStateException.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mLlChoiceTitle = null;
    target.mTvHomeTitle = null;
    target.mRvChioceContent = null;
    target.mTvHomeMore = null;
    target.mLlBg = null;

    this.target = null;
  }
}
