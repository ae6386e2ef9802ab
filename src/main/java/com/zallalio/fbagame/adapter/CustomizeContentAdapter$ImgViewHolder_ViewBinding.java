/*
 * Fills an ImgViewHolder's title bar, title, HomeCustBanner carousel and more link from its row
 * view, then clears all four fields and the target on unbind.
 */
package com.zallalio.fbagame.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.view.HomeCustBanner;

public class CustomizeContentAdapter$ImgViewHolder_ViewBinding<T extends CustomizeContentAdapter.ImgViewHolder> implements Unbinder {
  /**
   * Stays set from construction until unbind; null afterwards.
   */
  protected T target;

  @UiThread
  public CustomizeContentAdapter$ImgViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mLlCustomizeTitle = Utils.findRequiredViewAsType(source, R.id.ll_customozi_title, "field 'mLlCustomizeTitle'", RelativeLayout.class);
    target.mTvHomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_choice_title, "field 'mTvHomeTitle'", TextView.class);
    // choicecustbanner must be a HomeCustBanner; if it is absent or of another type, the lookup
    // throws and the holder is not built.
    target.mCustBanner = Utils.findRequiredViewAsType(source, R.id.choicecustbanner, "field 'mCustBanner'", HomeCustBanner.class);
    target.mTvHomeMore = Utils.findRequiredViewAsType(source, R.id.icon_more, "field 'mTvHomeMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind already ran, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlCustomizeTitle = null;
    target.mTvHomeTitle = null;
    target.mCustBanner = null;
    target.mTvHomeMore = null;

    this.target = null;
  }
}
