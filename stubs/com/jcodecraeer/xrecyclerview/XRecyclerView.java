// Stand-in for the XRecyclerView library (com.jcodecraeer.xrecyclerview; no reachable registry serves it): a support
// RecyclerView that wraps the adapter with a pull-to-refresh header, added header views and a load-more footer, and
// calls LoadingListener.onRefresh/onLoadMore the way the app's lists expect. Only the members the app calls.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface ScrollAlphaChangeListener {
        void onAlphaChange(int alpha);

        /** The scroll distance in px at which the alpha reaches 255. */
        int setLimitHeight();
    }

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_BASE = 10002;

    private final List<View> headerViews = new ArrayList<>();
    private final LinearLayout refreshHeader;
    private View footView;
    private final ProgressBar footProgress;
    private final TextView footText;
    private CustomFooterViewCallBack footerCallBack;
    private String loadingHint = "正在加载...";
    private String noMoreHint = "没有更多了";

    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private ScrollAlphaChangeListener scrollAlphaChangeListener;
    private View emptyView;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingData;
    private boolean noMore;
    private int limitNumberToCallLoadMore = 1;
    private float lastY = -1;
    private int scrolledY;
    private final int refreshHeight;

    /** Passes the inner adapter's change notices on with their positions unchanged: the app adds the header rows itself. */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart, itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart, itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            for (int i = 0; i < itemCount; i++) {
                wrapAdapter.notifyItemMoved(fromPosition + i, toPosition + i);
            }
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        refreshHeight = (int) (50 * density);

        // The library's header shows an arrow and status text, while this one is only a centred
        // spinner that grows from zero height as the list is pulled.
        refreshHeader = new LinearLayout(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.addView(new ProgressBar(context), new LinearLayout.LayoutParams((int) (30 * density), (int) (30 * density)));
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        LinearLayout foot = new LinearLayout(context);
        foot.setGravity(Gravity.CENTER);
        int padding = (int) (10 * density);
        foot.setPadding(0, padding, 0, padding);
        footProgress = new ProgressBar(context);
        foot.addView(footProgress, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
        footText = new TextView(context);
        footText.setText(loadingHint);
        footText.setPadding(padding, 0, 0, 0);
        foot.addView(footText);
        foot.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        foot.setVisibility(GONE);
        footView = foot;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** The added header views plus the refresh header, which always takes position 0. */
    public int getHeaders_includingRefreshCount() {
        return headerViews.size() + 1;
    }

    public View getFootView() {
        return footView;
    }

    public void setFootView(View view, CustomFooterViewCallBack callBack) {
        footView = view;
        footerCallBack = callBack;
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setFootViewText(String loading, String noMore) {
        loadingHint = loading;
        noMoreHint = noMore;
        footText.setText(this.noMore ? noMoreHint : loadingHint);
    }

    /** The indicator styles of the library are not reproduced: the stand-in always shows a plain ProgressBar. */
    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            footView.setVisibility(GONE);
        }
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLimitNumberToCallLoadMore(int limit) {
        limitNumberToCallLoadMore = limit;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setScrollAlphaChangeListener(ScrollAlphaChangeListener listener) {
        scrollAlphaChangeListener = listener;
    }

    public void setEmptyView(View view) {
        emptyView = view;
        updateEmptyView();
    }

    /** Shows the refresh header and calls onRefresh, as a finished pull would. */
    public void refresh() {
        if (pullRefreshEnabled && loadingListener != null) {
            startRefresh();
        }
    }

    /** Ends the refresh; the list starts over, so load-more is allowed again. */
    public void refreshComplete() {
        // The library shows a done state and animates the header shut after a short delay, while
        // here the header drops to zero height at once.
        refreshing = false;
        loadingData = false;
        noMore = false;
        setRefreshHeaderHeight(0);
        if (footerCallBack == null) {
            footView.setVisibility(GONE);
        }
    }

    public void loadMoreComplete() {
        loadingData = false;
        if (footerCallBack != null) {
            footerCallBack.onLoadMoreComplete(footView);
        } else {
            footView.setVisibility(GONE);
        }
    }

    public void setNoMore(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
        if (footerCallBack != null) {
            footerCallBack.onSetNoMore(footView, noMore);
        } else {
            footProgress.setVisibility(noMore ? GONE : VISIBLE);
            footText.setText(noMore ? noMoreHint : loadingHint);
            footView.setVisibility(noMore ? VISIBLE : GONE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.inner.unregisterAdapterDataObserver(dataObserver);
        }
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        updateEmptyView();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (wrapAdapter == null || wrapAdapter.isDecoration(position)) {
                        return grid.getSpanCount();
                    }
                    return old.getSpanSize(position - getHeaders_includingRefreshCount());
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
                || loadingData || refreshing || noMore) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // The library also finds the last visible item of a StaggeredGridLayoutManager, but this
        // stub handles only LinearLayoutManager and its GridLayoutManager subclass, so other
        // layout managers never trigger onLoadMore.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        int itemCount = layoutManager.getItemCount();
        if (layoutManager.getChildCount() > 0 && lastVisible >= itemCount - 1 - limitNumberToCallLoadMore
                && itemCount > layoutManager.getChildCount()) {
            loadingData = true;
            if (footerCallBack != null) {
                footerCallBack.onLoadingMore(footView);
            } else {
                footProgress.setVisibility(VISIBLE);
                footText.setText(loadingHint);
                footView.setVisibility(VISIBLE);
            }
            loadingListener.onLoadMore();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (scrollAlphaChangeListener != null) {
            scrolledY = Math.max(0, scrolledY + dy);
            int limit = scrollAlphaChangeListener.setLimitHeight();
            int alpha = limit <= 0 || scrolledY >= limit ? 255 : scrolledY * 255 / limit;
            scrollAlphaChangeListener.onAlphaChange(alpha);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        boolean canPull = pullRefreshEnabled && loadingListener != null && !refreshing && refreshHeader.getParent() != null;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (canPull && (deltaY > 0 || refreshHeader.getLayoutParams().height > 0)) {
                    setRefreshHeaderHeight((int) (refreshHeader.getLayoutParams().height + deltaY / 2));
                    if (refreshHeader.getLayoutParams().height > 0) {
                        return false;
                    }
                }
                break;
            default:
                lastY = -1;
                if (canPull) {
                    if (refreshHeader.getLayoutParams().height >= refreshHeight) {
                        startRefresh();
                    } else {
                        setRefreshHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private void startRefresh() {
        refreshing = true;
        setRefreshHeaderHeight(refreshHeight);
        loadingListener.onRefresh();
    }

    private void setRefreshHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        lp.height = Math.max(0, Math.min(height, refreshHeight * 2));
        refreshHeader.setLayoutParams(lp);
    }

    private void updateEmptyView() {
        if (emptyView == null || wrapAdapter == null) {
            return;
        }
        boolean empty = wrapAdapter.inner.getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Position 0 is the refresh header, then the added headers, the app's items and the footer. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            setHasStableIds(inner.hasStableIds());
        }

        boolean isDecorationType(int type) {
            return type == TYPE_REFRESH_HEADER || type == TYPE_FOOTER
                    || (type >= TYPE_HEADER_BASE && type < TYPE_HEADER_BASE + headerViews.size());
        }

        boolean isDecoration(int position) {
            return position < getHeaders_includingRefreshCount() || position >= getHeaders_includingRefreshCount() + inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return getHeaders_includingRefreshCount() + inner.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            int headers = getHeaders_includingRefreshCount();
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < headers) {
                return TYPE_HEADER_BASE + position - 1;
            }
            if (position >= headers + inner.getItemCount()) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(position - headers);
        }

        @Override
        public long getItemId(int position) {
            return isDecoration(position) ? -position - 1 : inner.getItemId(position - getHeaders_includingRefreshCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_REFRESH_HEADER) {
                view = refreshHeader;
            } else if (viewType == TYPE_FOOTER) {
                view = footView;
            } else if (isDecorationType(viewType)) {
                view = headerViews.get(viewType - TYPE_HEADER_BASE);
            } else {
                return inner.onCreateViewHolder(parent, viewType);
            }
            detach(view);
            return new ViewHolder(view) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isDecoration(position)) {
                inner.onBindViewHolder(holder, position - getHeaders_includingRefreshCount());
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!isDecoration(position)) {
                inner.onBindViewHolder(holder, position - getHeaders_includingRefreshCount(), payloads);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!isDecorationType(holder.getItemViewType())) {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!isDecorationType(holder.getItemViewType())) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(ViewHolder holder) {
            if (!isDecorationType(holder.getItemViewType())) {
                inner.onViewRecycled(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
