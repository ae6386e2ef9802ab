/*
 * Binds the video banner holder's title bar, title, HomeVideoBanner and more icon from its item
 * view, and unbind releases them. The holder's ButterKnife.bind call runs this constructor, so
 * these fields are ready before the adapter binds a response.
 */
package com.zallalio.fbagame.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.view.HomeVideoBanner;

public class ChoiceContentAdapter$VideoViewHolder_ViewBinding<T extends ChoiceContentAdapter.VideoViewHolder>
    implements Unbinder {

  protected T target;

  /**
   * The banner comes from choicevideobanner, and each lookup throws if its id is missing or the
   * view has a different type.
   */
  @UiThread
  public ChoiceContentAdapter$VideoViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mLlChoiceTitle = Utils
        .findRequiredViewAsType(source, R.id.ll_choice_title, "field 'mLlChoiceTitle'",
            RelativeLayout.class);
    target.mTvHomeTitle = Utils
        .findRequiredViewAsType(source, R.id.tv_item_choice_title, "field 'mTvHomeTitle'",
            TextView.class);
    target.mVideoBanner = Utils
        .findRequiredViewAsType(source, R.id.choicevideobanner, "field 'mVideoBanner'",
            HomeVideoBanner.class);
    target.mTvHomeMore = Utils
        .findRequiredViewAsType(source, R.id.icon_more, "field 'mTvHomeMore'", ImageView.class);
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
    target.mVideoBanner = null;
    target.mTvHomeMore = null;

    this.target = null;
  }
}
