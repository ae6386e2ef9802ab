/*
 * Shows a paged list of subjects in an XRecyclerView, fetched through ApiClient.getSubjectList
 * with the current page number. Pull-to-refresh sets page back to 1 and load-more increments it,
 * and both then call loadData. On page 1, loadData replaces the adapter's items and drives the
 * loading and no-data views through GameUtils.updateLoadingState; on later pages it appends items
 * or marks the list as ended. Each non-empty page gets one extra ListBean with description 256
 * inserted at a random position before it reaches the adapter. initView must run before loadData,
 * because the callbacks use the views and the adapter it sets up.
 */
package com.zallalio.fbagame.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.adapter.CollectionAdapter;
import com.zallalio.fbagame.model.HomeSubjectInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.DensityUtil;

import java.util.List;
import java.util.Random;

public class CollectionActivity extends BaseActivity implements View.OnClickListener {

    private XRecyclerView recyclerView;
    private CollectionAdapter adapter;
    /**
     * One-based page index sent with each request. A value of 1 selects the replace path in
     * loadData and any higher value the append path; only the loading listener changes it.
     */
    private int page = 1;
    /**
     * Shared generator that picks the slot where the extra item is inserted on each page.
     */
    private final Random random = new Random();
    private LinearLayout noDataLayout;
    private ProgressBar progressBar;
    private FrameLayout loadingRoot;

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.collectionActivityBack) {
            finish();
        } else if (i == R.id.loadingTVNoData) {
            // The retry link reloads using the current value of page without resetting it.
            loadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so the layout is already in place for
        // anything the superclass does during onCreate.
        setContentView(R.layout.activity_collection);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadData() {
        if (page == 1) {
            // State 17 is applied before the request. The callbacks later apply 16 for a non-empty
            // first page and 19 for a null, empty or failed one.
            GameUtils.updateLoadingState(17, progressBar, noDataLayout, loadingRoot);
            ApiClient.getInstance(this).getSubjectList(new ResponseCallback<HomeSubjectInfo>() {
                @Override
                public void onSuccess(HomeSubjectInfo response) {
                    // Ends the pull-to-refresh indicator in every success outcome, before the data
                    // is checked.
                    recyclerView.refreshComplete();
                    if (response != null) {
                        List<HomeSubjectInfo.ListBean> list = response.getList();
                        if (list != null && !list.isEmpty()) {
                            GameUtils.updateLoadingState(16, progressBar, noDataLayout, loadingRoot);
                            HomeSubjectInfo.ListBean ad = new HomeSubjectInfo.ListBean().setDescription(256);
                            // nextInt(size) yields 0..size-1, so the extra item is never placed
                            // after the last real item. For example, with 10 items the index is
                            // 0..9 and the list grows to 11. This mutates the list taken from the
                            // response.
                            list.add(random.nextInt(list.size()), ad);
                            adapter.refreshItems(list);
                            return;
                        }
                    }
                    // Reached for a null response, a null list or an empty list.
                    GameUtils.updateLoadingState(19, progressBar, noDataLayout, loadingRoot);
                }

                @Override
                public void onFailure(String errorResponse) {
                    recyclerView.refreshComplete();
                    GameUtils.updateLoadingState(19, progressBar, noDataLayout, loadingRoot);
                }
            }, page);
        } else {
            ApiClient.getInstance(this).getSubjectList(new ResponseCallback<HomeSubjectInfo>() {
                @Override
                public void onSuccess(HomeSubjectInfo response) {
                    // For later pages only the load-more footer is finished. The loading-state
                    // views are not touched.
                    recyclerView.loadMoreComplete();
                    if (response != null) {
                        List<HomeSubjectInfo.ListBean> list = response.getList();
                        if (list != null && !list.isEmpty()) {
                            HomeSubjectInfo.ListBean ad = new HomeSubjectInfo.ListBean().setDescription(256);
                            list.add(random.nextInt(list.size()), ad);
                            adapter.appendItems(list);
                            return;
                        }
                    }
                    // An empty or missing later page is taken as the end of the data.
                    recyclerView.setNoMore(true);
                }

                @Override
                public void onFailure(String errorResponse) {
                    recyclerView.loadMoreComplete();
                    // A failed later page also ends paging. page stays incremented, so only a
                    // pull-to-refresh starts over from 1.
                    recyclerView.setNoMore(true);
                }
            }, page);
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.collectionActivityBack).setOnClickListener(this);

        loadingRoot = (FrameLayout) findViewById(R.id.loadingRoot);
        progressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        noDataLayout = (LinearLayout) findViewById(R.id.loadingLLNoData);
        findViewById(R.id.loadingTVNoData).setOnClickListener(this);

        recyclerView = (XRecyclerView) findViewById(R.id.collection_x_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        // Keeps up to 30 off-screen item views ready for reuse.
        recyclerView.setItemViewCacheSize(30);
        recyclerView.setFootViewText("努力加载中", "没有更多了");
        // The footer height is 70dp, converted to pixels through DensityUtil for the current
        // screen.
        recyclerView.getFootView().setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dipToPx(activity, 70.0F)));

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before loading, so loadData takes the append branch.
                page++;
                loadData();
            }

            @Override
            public void onRefresh() {
                // Resetting to 1 makes loadData replace the whole list.
                page = 1;
                loadData();
            }
        });
        // The adapter is created last. The loadData callbacks dereference it, so no load may
        // complete before this line runs.
        adapter = new CollectionAdapter(this);
        recyclerView.setAdapter(adapter);
    }

}
