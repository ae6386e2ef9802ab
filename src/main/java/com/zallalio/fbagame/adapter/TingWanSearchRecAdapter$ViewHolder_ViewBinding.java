/*
 * Holds the five view references of a TingWanSearchRecAdapter.ViewHolder and can clear them again.
 * Each lookup uses Utils.findRequiredViewAsType with the resource id and the quoted field name, so
 * a missing id or a view of another class fails when the row is bound and names the field. unbind
 * nulls the fields and drops the target, and a second call throws.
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

public class TingWanSearchRecAdapter$ViewHolder_ViewBinding<T extends TingWanSearchRecAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TingWanSearchRecAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The resource ids here differ from the field names, for example soft_logo fills ivSoftLogo.
    target.ivSoftLogo = Utils.findRequiredViewAsType(source, R.id.soft_logo, "field 'ivSoftLogo'", ImageView.class);
    target.tvItemAppName = Utils.findRequiredViewAsType(source, R.id.soft_name, "field 'tvItemAppName'", TextView.class);
    target.softItemLayout = Utils.findRequiredViewAsType(source, R.id.soft_item_layout, "field 'softItemLayout'", LinearLayout.class);
    target.mIvSoftLogoJiaoBiao = Utils.findRequiredViewAsType(source, R.id.soft_jiaobiao, "field 'mIvSoftLogoJiaoBiao'", ImageView.class);
    target.mTvTuijian = Utils.findRequiredViewAsType(source, R.id.tv_tuijian, "field 'mTvTuijian'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind finds the target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSoftLogo = null;
    target.tvItemAppName = null;
    target.softItemLayout = null;
    target.mIvSoftLogoJiaoBiao = null;
    target.mTvTuijian = null;

    // Dropping the target marks this binding as cleared.
    this.target = null;
  }
}
