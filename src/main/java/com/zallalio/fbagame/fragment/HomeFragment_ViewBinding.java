/*
 * Assigns HomeFragment's list and loading views from the fragment's root view and resolves one
 * colour and two dimensions into int fields. unbind then nulls the view fields again.
 * HomeFragment.initViews creates this binding through ButterKnife.bind and onDestroyView calls
 * unbind, so these view fields stay null from then until the next bind.
 */
package com.zallalio.fbagame.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvHomeContent = Utils.findRequiredViewAsType(source, R.id.rv_home_content, "field 'mRvHomeContent'", XRecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgressBar, "field 'mProgressBar'", ProgressBar.class);
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.loadingTVNoData, "field 'noDataTv'", TextView.class);
    target.loadView = Utils.findRequiredViewAsType(source, R.id.loadingRoot, "field 'loadView'", FrameLayout.class);
    target.mLlNoData = Utils.findRequiredViewAsType(source, R.id.loadingLLNoData, "field 'mLlNoData'", LinearLayout.class);

    // The colour and dimensions are resolved through the source view's context, and
    // getDimensionPixelSize rounds each dimension to whole pixels.
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.main_color_style = ContextCompat.getColor(context, R.color.main_color_style);
    target.limitHeight = res.getDimensionPixelSize(R.dimen.limitHeight);
    target.searchTitleHeight = res.getDimensionPixelSize(R.dimen.search_title_height);
  }

  @Override
  @CallSuper
  public void unbind() {
    // As with the header binding, a second unbind finds the target already null and throws
    // IllegalStateException.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the view fields are cleared; the colour and dimension ints stay set because they hold
    // no view references.
    target.mRvHomeContent = null;
    target.mProgressBar = null;
    target.noDataTv = null;
    target.loadView = null;
    target.mLlNoData = null;

    this.target = null;
  }
}
