/*
 * Looks up the six header views of HomeFragment.ViewHolder by id in the given source view, casts
 * them and assigns them to the holder's fields, and unbind sets the same fields back to null, so
 * one binding object serves one bind and unbind cycle.
 */
package com.zallalio.fbagame.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.view.HomeIconBanner;
import com.zallalio.fbagame.view.TextBannerView;
import com.youth.banner.Banner;

public class HomeFragment$ViewHolder_ViewBinding<T extends HomeFragment.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragment$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when an id is absent from source, so a
    // header layout lacking any of these six views cannot be bound.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.HomeIconBanner = Utils.findRequiredViewAsType(source, R.id.home_icon_banner, "field 'HomeIconBanner'", HomeIconBanner.class);
    target.textBannerView = Utils.findRequiredViewAsType(source, R.id.textbanner, "field 'textBannerView'", TextBannerView.class);
    target.mIvHomeOne = Utils.findRequiredViewAsType(source, R.id.iv_home_head_one, "field 'mIvHomeOne'", ImageView.class);
    target.mIvHomeTwo = Utils.findRequiredViewAsType(source, R.id.iv_home_head_two, "field 'mIvHomeTwo'", ImageView.class);
    target.mIvHomeThree = Utils.findRequiredViewAsType(source, R.id.iv_home_head_three, "field 'mIvHomeThree'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the guard, so a second unbind finds null and throws
    // instead of clearing twice.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.banner = null;
    target.HomeIconBanner = null;
    target.textBannerView = null;
    target.mIvHomeOne = null;
    target.mIvHomeTwo = null;
    target.mIvHomeThree = null;

    this.target = null;
  }
}
