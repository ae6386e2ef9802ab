/*
 * Shows a paged subject list in a pull-to-refresh, load-more XRecyclerView. The loading listener
 * sets page (1 on refresh, one higher on load more) and calls loadData, which sends that page to
 * getSubjectList. Page 1 drives the loading and no-data widgets and replaces the adapter's items,
 * while later pages append items. An empty or failed later page marks the list as having no more
 * pages.
 */
package com.zallalio.fbagame.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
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
import com.zallalio.fbagame.util.ScreenUtil;

import java.util.List;
import java.util.Random;

public class CollectionFragment extends BaseFragment implements View.OnClickListener {

    private XRecyclerView recyclerView;
    private CollectionAdapter adapter;
    private FrameLayout loadingRoot;
    private ProgressBar progressBar;
    private LinearLayout noDataLayout;
    /**
     * 1-based page. loadData chooses the first-page branch or the load-more branch from it.
     */
    private int page = 1;
    private final Random random = new Random();

    @Override
    public void loadData() {
        // Page 1 covers the first load and every refresh.
        if (page == 1) {
            GameUtils.updateLoadingState(17, progressBar, noDataLayout, loadingRoot);
            ApiClient.getInstance(getContext())
                    .getSubjectList(new ResponseCallback<HomeSubjectInfo>() {
                        @Override
                        public void onSuccess(HomeSubjectInfo response) {
                            recyclerView.refreshComplete();
                            // A null response, a missing list or an empty list gets the same
                            // loading state as a failed request.
                            if (response == null || response.getList() == null || response.getList().isEmpty()) {
                                GameUtils.updateLoadingState(19, progressBar, noDataLayout, loadingRoot);
                            } else {
                                GameUtils.updateLoadingState(16, progressBar, noDataLayout, loadingRoot);
                                List<HomeSubjectInfo.ListBean> list = response.getList();
                                adapter.refreshItems(list);
                            }
                        }

                        @Override
                        public void onFailure(String errorResponse) {
                            recyclerView.refreshComplete();
                            GameUtils.updateLoadingState(19, progressBar, noDataLayout, loadingRoot);
                        }
                    }, page);
        } else {
            ApiClient.getInstance(getContext())
                    .getSubjectList(new ResponseCallback<HomeSubjectInfo>() {
                        @Override
                        public void onSuccess(HomeSubjectInfo response) {
                            // Loading is ended before the result is checked, so the footer stops
                            // in every outcome.
                            recyclerView.loadMoreComplete();
                            if (response == null || response.getList() == null || response.getList().isEmpty()) {
                                // An empty page ends paging: setNoMore marks the list as having no
                                // more pages.
                                recyclerView.setNoMore(true);
                            } else {
                                List<HomeSubjectInfo.ListBean> list = response.getList();
                                adapter.appendItems(list);
                            }
                        }

                        @Override
                        public void onFailure(String errorResponse) {
                            // A failed later page ends paging in the same way as an empty one.
                            recyclerView.loadMoreComplete();
                            recyclerView.setNoMore(true);
                        }
                    }, page);
        }
    }

    @Override
    public void initViews() {
        loadingRoot = rootView.findViewById(R.id.loadingRoot);
        progressBar = rootView.findViewById(R.id.loadingProgressBar);
        noDataLayout = rootView.findViewById(R.id.loadingLLNoData);
        rootView.findViewById(R.id.loadingTVNoData).setOnClickListener(this);
        recyclerView = rootView.findViewById(R.id.collectionFragmentXRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setItemViewCacheSize(30);
        // Sets the footer texts for loading and for no more pages. The footer gets full width and
        // a 70dp height converted to pixels.
        recyclerView.setFootViewText("努力加载中", "没有更多了");
        recyclerView.getFootView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(activity, 70.0F)));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                page += 1;
                loadData();
            }

            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }
        });
        // The adapter is created here, before loadData runs, because both callbacks write to it.
        adapter = new CollectionAdapter(requireActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // The no-data text retries the current page.
        if (v.getId() == R.id.loadingTVNoData) {
            loadData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is set before initViews, which finds every view inside it.
        rootView = inflater.inflate(R.layout.fragment_collection, container, false);
        initViews();
        loadData();
        return rootView;
    }
}
