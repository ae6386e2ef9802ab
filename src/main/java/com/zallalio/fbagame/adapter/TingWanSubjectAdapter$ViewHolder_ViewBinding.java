/*
 * Holds the five view references of a TingWanSubjectAdapter.ViewHolder and can clear them again.
 * The constructor looks up three image slots, a title and the clickable layout by resource id. A
 * missing id or a view of another class fails and names the quoted field. unbind nulls all five
 * fields and the target, and a second call throws.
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

public class TingWanSubjectAdapter$ViewHolder_ViewBinding<T extends TingWanSubjectAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TingWanSubjectAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivSoftLogoOne = Utils.findRequiredViewAsType(source, R.id.iv_soft_logo_one, "field 'ivSoftLogoOne'", ImageView.class);
    target.ivSoftLogoTwo = Utils.findRequiredViewAsType(source, R.id.iv_soft_logo_two, "field 'ivSoftLogoTwo'", ImageView.class);
    target.ivSoftLogoThree = Utils.findRequiredViewAsType(source, R.id.iv_soft_logo_three, "field 'ivSoftLogoThree'", ImageView.class);
    target.tvItemAppName = Utils.findRequiredViewAsType(source, R.id.tv_item_app_name, "field 'tvItemAppName'", TextView.class);
    target.softItemLayout = Utils.findRequiredViewAsType(source, R.id.soft_item_layout, "field 'softItemLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSoftLogoOne = null;
    target.ivSoftLogoTwo = null;
    target.ivSoftLogoThree = null;
    target.tvItemAppName = null;
    target.softItemLayout = null;

    // Dropping the target marks this binding as cleared.
    this.target = null;
  }
}
