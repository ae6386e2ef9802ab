/*
 * Binds the ad holder's single image view for ButterKnife: the constructor looks up
 * iv_choice_item_adver in source and stores it in mIvAdver, and unbind sets that field back to
 * null.
 */
package com.zallalio.fbagame.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalio.fbagame.R;

public class ChoiceContentAdapter$AdverViewHolder_ViewBinding<T extends ChoiceContentAdapter.AdverViewHolder>
    implements Unbinder {

  protected T target;

  @UiThread
  public ChoiceContentAdapter$AdverViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvAdver = Utils
        .findRequiredViewAsType(source, R.id.iv_choice_item_adver, "field 'mIvAdver'",
            ImageView.class);
  }

  /**
   * Clears the field, then target, so a second call finds target null and throws
   * IllegalStateException.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mIvAdver = null;

    this.target = null;
  }
}
