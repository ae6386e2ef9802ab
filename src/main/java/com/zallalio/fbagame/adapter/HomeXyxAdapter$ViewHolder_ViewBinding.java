/*
 * Looks up the four views of a HomeXyxAdapter row and stores them in the holder's fields, then
 * clears them again on unbind. ButterKnife.bind in the holder's constructor creates this binding.
 * unbind nulls the fields and may run only once, since a second call finds target null and throws.
 */
package com.zallalio.fbagame.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalio.fbagame.R;

public class HomeXyxAdapter$ViewHolder_ViewBinding<T extends HomeXyxAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeXyxAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or the view found is
    // not of the given type.
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_home_xyx_item, "field 'mIvBg'", ImageView.class);
    target.mTvXyxName = Utils.findRequiredViewAsType(source, R.id.tv_home_item_xyx_name, "field 'mTvXyxName'", TextView.class);
    target.mTvXyxCount = Utils.findRequiredViewAsType(source, R.id.tv_home_item_xyx_count, "field 'mTvXyxCount'", TextView.class);
    target.mLlTxtBg = Utils.findRequiredViewAsType(source, R.id.ll_home_item_bg, "field 'mLlTxtBg'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBg = null;
    target.mTvXyxName = null;
    target.mTvXyxCount = null;
    target.mLlTxtBg = null;

    this.target = null;
  }
}
