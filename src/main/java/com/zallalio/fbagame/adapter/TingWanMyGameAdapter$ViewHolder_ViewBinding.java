/*
 * Holds the view references of a TingWanMyGameAdapter.ViewHolder and can clear them again. The
 * constructor looks up each of the eleven views in the row by resource id through
 * Utils.findRequiredViewAsType. That call fails, naming the quoted field, when an id is missing
 * from the layout or its view has another class. unbind nulls the same eleven fields and then
 * drops the target, so each binding can be cleared once.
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
import com.zallalio.fbagame.view.FlowTagView;
import com.zallalio.fbagame.view.ItemProgress;
import com.zallalio.fbagame.view.swipe.SwipeLayout;

public class TingWanMyGameAdapter$ViewHolder_ViewBinding<T extends TingWanMyGameAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder being filled. It becomes null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public TingWanMyGameAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivSoftLogo = Utils.findRequiredViewAsType(source, R.id.iv_soft_logo, "field 'ivSoftLogo'", ImageView.class);
    target.tvItemAppName = Utils.findRequiredViewAsType(source, R.id.tv_item_app_name, "field 'tvItemAppName'", TextView.class);
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.tagView = Utils.findRequiredViewAsType(source, R.id.tagView, "field 'tagView'", TextView.class);
    target.tvItemAppIntro = Utils.findRequiredViewAsType(source, R.id.tv_item_app_intro, "field 'tvItemAppIntro'", TextView.class);
    target.tv_rank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tv_rank'", TextView.class);
    target.homeMoreIpBar = Utils.findRequiredViewAsType(source, R.id.home_more_ip_bar, "field 'homeMoreIpBar'", ItemProgress.class);
    target.softItemLayout = Utils.findRequiredViewAsType(source, R.id.soft_item_layout, "field 'softItemLayout'", LinearLayout.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeLayout.class);
    // The FlowTagView is looked up under the sepView id, not an id that matches the field name.
    target.ftv = Utils.findRequiredViewAsType(source, R.id.sepView, "field 'ftv'", FlowTagView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSoftLogo = null;
    target.tvItemAppName = null;
    target.tvVersionName = null;
    target.tvDelete = null;
    target.tagView = null;
    target.tvItemAppIntro = null;
    target.tv_rank = null;
    target.homeMoreIpBar = null;
    target.softItemLayout = null;
    target.swipe = null;
    target.ftv = null;

    // Dropping the reference marks this binding as cleared for the check above.
    this.target = null;
  }
}
