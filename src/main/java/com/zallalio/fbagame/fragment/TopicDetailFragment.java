/*
 * Lists the posts of one topic. initViews reads catid and orderby from the fragment arguments,
 * sets up an XRecyclerView whose refresh and load-more move page, and finds the loading views.
 * loadData then requests page 1 as a full replace or a later page as an append, passing the
 * category and order to the request. Unlike the square tabs, a null response is handled and no
 * extra item is inserted. An empty first page is shown through a separate no-content view instead
 * of the no-data state. onCreateView runs initViews before loadData so that every field loadData
 * reads is set.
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
import com.zallalio.fbagame.adapter.PostAdapter;
import com.zallalio.fbagame.model.SquareListBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.DensityUtil;
import com.zallalio.fbagame.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailFragment extends BaseFragment {

    private XRecyclerView recyclerView;
    private FrameLayout loadingFrame;
    private ProgressBar loadingProgress;
    private LinearLayout noDataLayout;
    /**
     * One-based page index, reset to 1 on refresh and incremented on load-more before loadData
     * runs.
     */
    private int page = 1;
    /**
     * Taken from the catid argument, or an empty string when there are no arguments. It is null
     * when the arguments lack the key, because Bundle.getString returns null in that case.
     */
    private String categoryId;
    /**
     * Taken from the orderby argument, with the same empty and null cases as categoryId.
     */
    private String orderBy;
    private PostAdapter adapter;
    /**
     * Visible only after a successful first page that held zero posts.
     */
    private View noContentView;
    private final List<SquareListBean.Data> posts = new ArrayList<>();

    @Override
    public void initViews() {
        Bundle bundle = getArguments();
        // With no arguments, both filters fall back to empty strings so the request still has
        // values to send.
        if (bundle == null) {
            categoryId = "";
            orderBy = "";
        } else {
            categoryId = bundle.getString("catid");
            orderBy = bundle.getString("orderby");
        }
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.topic_detail_fragment_x_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        //下拉刷新和上拉加载更多的开关
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        //条目缓存数量
        recyclerView.setItemViewCacheSize(30);
        recyclerView.setFootViewText("努力加载中", "没有更多内容");
        int padding_30 = DensityUtil.dipToPx(activity, 30);
        recyclerView.getFootView().setPadding(0, padding_30, 0, padding_30);
        recyclerView.setLoadingMoreProgressStyle(21);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadData();
            }
        });
        adapter = new PostAdapter(activity, posts, 1);
        recyclerView.setAdapter(adapter);
        // The loading views are looked up after the adapter is set. loadData only runs after
        // initViews returns, so these fields are ready before any request starts.
        loadingFrame = (FrameLayout) rootView.findViewById(R.id.loadingRoot);
        loadingProgress = (ProgressBar) rootView.findViewById(R.id.loadingProgressBar);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.loadingLLNoData);
        rootView.findViewById(R.id.loadingTVNoData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the current page. After a load-more has run, this takes the append
                // branch.
                loadData();
            }
        });
        noContentView = rootView.findViewById(R.id.topic_detail_fragment_no_content);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_topic_detail, container, false);
        initViews();
        loadData();
        return rootView;
    }

    @Override
    public void loadData() {
        // Page 1 is a full replace, and any higher page is an append.
        if (page == 1) {
            GameUtils.updateLoadingState(17, loadingProgress, noDataLayout, loadingFrame);
            ApiClient.getInstance(activity).getSquareList(new ResponseCallback<SquareListBean>() {
                @Override
                public void onSuccess(SquareListBean response) {
                    // The refresh indicator stops before the result is examined, so it ends on
                    // every outcome.
                    recyclerView.refreshComplete();
                    // A null response is treated like a bad status and shows the no-data state.
                    if (response != null && "1".equals(response.getStatus())) {
                        List<SquareListBean.Data> data = response.getData();
                        // Null data counts as an error. An empty list is a valid result and is
                        // handled below.
                        if (data == null) {
                            GameUtils.updateLoadingState(19, loadingProgress, noDataLayout, loadingFrame);
                        } else {
                            // Empty and non-empty pages both pass 16 to updateLoadingState. Only
                            // noContentView tells the two apart.
                            GameUtils.updateLoadingState(16, loadingProgress, noDataLayout, loadingFrame);
                            if (data.isEmpty()) {
                                noContentView.setVisibility(View.VISIBLE);
                                // Old posts are cleared so a refresh that returns nothing leaves
                                // no stale items behind the no-content view.
                                posts.clear();
                                adapter.notifyDataSetChanged();
                            } else {
                                // Hidden again when a later refresh returns posts.
                                noContentView.setVisibility(View.GONE);
                                posts.clear();
                                posts.addAll(data);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        GameUtils.updateLoadingState(19, loadingProgress, noDataLayout, loadingFrame);
                    }
                }

                @Override
                public void onFailure(String err) {
                    recyclerView.refreshComplete();
                    GameUtils.updateLoadingState(19, loadingProgress, noDataLayout, loadingFrame);
                }
            }, GameUtils.buildRequestToken(activity), categoryId, page + "", orderBy);
        } else {
            ApiClient.getInstance(activity).getSquareList(new ResponseCallback<SquareListBean>() {
                @Override
                public void onSuccess(SquareListBean response) {
                    recyclerView.loadMoreComplete();
                    if (response != null && "1".equals(response.getStatus())) {
                        List<SquareListBean.Data> data = response.getData();
                        if (data == null || data.isEmpty()) {
                            recyclerView.setNoMore(true);
                        } else {
                            // No extra item is added here, so a batch of 10 on top of 20 posts
                            // notifies exactly 10 items starting at 21.
                            int morePosition = posts.size() + 1;
                            posts.addAll(data);
                            adapter.notifyItemRangeInserted(morePosition, data.size());
                        }
                    } else {
                        // A bad status, an empty batch, a null response, or a failure all mark the
                        // list as having no more pages. page keeps its incremented value.
                        recyclerView.setNoMore(true);
                    }
                }

                @Override
                public void onFailure(String err) {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                }
            }, GameUtils.buildRequestToken(activity), categoryId, page + "", orderBy);
        }
    }
}
