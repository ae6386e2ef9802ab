/*
 * Sets up an XRecyclerView's footer and a scroll-driven fade of a top bar, through chained calls
 * after construction. addFooterView inflates a footer layout, binds its progress bar, label and
 * loading container into this object's fields, and hands the footer to the list with callbacks
 * that switch those views between loading, no-more and done states. The callbacks read the fields
 * rather than their own copies, so a second addFooterView call rebinds them to the newest footer.
 */
package com.zallalio.fbagame.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.util.LoadingDrawable;

public class XRecyclerViewListener {
  private Context context;

  @BindView(R.id.progressbar)
  ProgressBar progressbar;
  @BindView(R.id.no_data)
  TextView noData;
  @BindView(R.id.loading)
  RelativeLayout loading;

  private XRecyclerView recyclerView;

  public XRecyclerViewListener(XRecyclerView recyclerView, Context context) {
    this.recyclerView = recyclerView;
    this.context = context;
  }

  /**
   * Passes no label, so the no-data text from the layout stays as it is.
   */
  public XRecyclerViewListener showFooterLoading() {
    addFooterView(null);
    return this;
  }

  public void addFooterView(final String noMoreLabel) {
    View view = View.inflate(context, R.layout.foot_loading, null);
    // Must run before the next line and before any callback, since both use the fields this fills.
    ButterKnife.bind(this, view);
    progressbar.setIndeterminateDrawable(new LoadingDrawable(context));
    // The root starts invisible; loading more and a set no-more reveal it.
    view.setVisibility(View.INVISIBLE);
    RecyclerView.LayoutParams layoutParams =
        new RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    recyclerView.setFootView(
        view,
        new CustomFooterViewCallBack() {
          @Override
          public void onLoadingMore(View footer) {
            footer.setVisibility(View.VISIBLE);
            loading.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
            progressbar.setVisibility(View.VISIBLE);
          }

          @Override
          public void onSetNoMore(View footer, boolean noMore) {
            // A false noMore hides the footer with INVISIBLE, which keeps its space in the list.
            footer.setVisibility(noMore ? View.VISIBLE : View.INVISIBLE);
            loading.setVisibility(View.VISIBLE);
            noData.setVisibility(View.VISIBLE);
            // A null or empty label leaves whatever text the view already shows.
            if (!TextUtils.isEmpty(noMoreLabel)) {
              noData.setText(noMoreLabel);
            }
            progressbar.setVisibility(View.GONE);
          }

          @Override
          public void onLoadMoreComplete(View footer) {
            // Only the loading container is hidden; the footer root keeps the visibility set by
            // the last callback.
            loading.setVisibility(View.GONE);
          }
        });
    view.setLayoutParams(layoutParams);
  }

  /**
   * Fades topBar's background by the alpha the list reports as it scrolls, with reachY passed as
   * the limit height; returns this for chaining.
   */
  public XRecyclerViewListener setScrollAlphaListener(final View topBar, final int reachY) {
    recyclerView.setScrollAlphaChangeListener(
        new XRecyclerView.ScrollAlphaChangeListener() {
          @Override
          public void onAlphaChange(int alpha) {
            // mutate() gives this background its own state, so the alpha change does not spread to
            // other views drawing the same drawable.
            topBar.getBackground().mutate().setAlpha(alpha);
          }

          @Override
          public int setLimitHeight() {
            return reachY;
          }
        });
    return this;
  }
}
