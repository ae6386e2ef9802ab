/*
 * Shows the recommend tab, where a header of six topic entries sits above a paged post list in an
 * XRecyclerView. It uses the same refresh and load-more flow as the hodgepodge tab, but sends an
 * empty string where that tab sends "1". The class is also the click listener for the header
 * entries, the header itself and the no-data retry text. onClick turns each entry into a
 * TopicDetailActivity launch with a fixed catid. loadData branches on page: page 1 replaces posts
 * and drives the loading views, and later pages append. Each non-empty batch gets one extra item
 * at a random index.
 */
package com.zallalio.fbagame.fragment;

import android.content.Intent;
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

import cn.jzvd.Jzvd;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.TopicDetailActivity;
import com.zallalio.fbagame.adapter.PostAdapter;
import com.zallalio.fbagame.model.SquareListBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.DensityUtil;
import com.zallalio.fbagame.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SquareRecommendFragment extends BaseFragment implements View.OnClickListener {

    private XRecyclerView recyclerView;
    private FrameLayout loadingFrame;
    private ProgressBar loadingProgress;
    private LinearLayout noDataLayout;
    /**
     * One-based page index. onRefresh resets it to 1 and onLoadMore increments it before loadData
     * reads it.
     */
    private int page = 1;
    private PostAdapter adapter;
    /**
     * Handed to the PostAdapter. Each change is followed by a notify call.
     */
    private final ArrayList<SquareListBean.Data> posts = new ArrayList<>();
    /**
     * Chooses where the extra item goes within each batch.
     */
    private final Random random = new Random();

    @Override
    public void initViews() {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.common_fragment_x_recycler_view);
        loadingFrame = (FrameLayout) rootView.findViewById(R.id.loadingRoot);
        loadingProgress = (ProgressBar) rootView.findViewById(R.id.loadingProgressBar);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.loadingLLNoData);
        // Handled by the loadingTVNoData case in onClick, which retries with the current page.
        rootView.findViewById(R.id.loadingTVNoData).setOnClickListener(this);
        // The header is inflated with a null parent, so its XML root layout params are not
        // applied. The next line sets match-parent width and wrap-content height explicitly.
        View headerView = LayoutInflater.from(activity).inflate(R.layout.header_square, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView.findViewById(R.id.square_kof_tea_party).setOnClickListener(this);
        headerView.findViewById(R.id.square_arcade_display_img).setOnClickListener(this);
        headerView.findViewById(R.id.square_bully_tea_party).setOnClickListener(this);
        headerView.findViewById(R.id.square_record_beautiful_life).setOnClickListener(this);
        headerView.findViewById(R.id.square_find_one_pk).setOnClickListener(this);
        headerView.findViewById(R.id.square_daily_sign).setOnClickListener(this);
        // Header clicks also reach onClick. Unless the header's id matches a case, they fall to
        // default and do nothing.
        headerView.setOnClickListener(this);
        // The header takes a list position ahead of the posts. This matches the +2 load-more
        // offset below, which is one more than in the tab that has no header.
        recyclerView.addHeaderView(headerView);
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
        // Built with 2, where the other post lists pass 1.
        adapter = new PostAdapter(activity, posts, 2);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        // Page 1 is a full replace, and any higher page is an append.
        if (page == 1) {
            GameUtils.updateLoadingState(17, loadingProgress, noDataLayout, loadingFrame);
            ApiClient.getInstance(activity).getSquareList(new ResponseCallback<SquareListBean>() {
                @Override
                public void onSuccess(SquareListBean response) {
                    // The refresh indicator stops before the result is checked, so it ends on
                    // every success outcome.
                    recyclerView.refreshComplete();
                    if ("1".equals(response.getStatus())) {
                        List<SquareListBean.Data> data = response.getData();
                        // A null or empty first page clears the old posts, so nothing stale
                        // remains under the no-data view.
                        if (data == null || data.isEmpty()) {
                            GameUtils.updateLoadingState(19, loadingProgress, noDataLayout, loadingFrame);
                            posts.clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            GameUtils.updateLoadingState(16, loadingProgress, noDataLayout, loadingFrame);
                            // nextInt(size) gives an index from 0 to size-1, so the extra item is
                            // never last. With 10 posts the batch becomes 11 and the extra item
                            // sits somewhere from 0 to 9.
                            data.add(random.nextInt(data.size()), new SquareListBean.Data().setDescription(291));
                            posts.clear();
                            posts.addAll(data);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A status other than "1" shows the no-data state and leaves the current
                        // posts untouched.
                        GameUtils.updateLoadingState(19, loadingProgress, noDataLayout, loadingFrame);
                    }
                }

                @Override
                public void onFailure(String err) {
                    GameUtils.updateLoadingState(19, loadingProgress, noDataLayout, loadingFrame);
                    recyclerView.refreshComplete();
                }
            }, GameUtils.buildRequestToken(activity), "", String.valueOf(page), "");
        } else {
            ApiClient.getInstance(activity).getSquareList(new ResponseCallback<SquareListBean>() {
                @Override
                public void onSuccess(SquareListBean response) {
                    recyclerView.loadMoreComplete();
                    if ("1".equals(response.getStatus())) {
                        List<SquareListBean.Data> data = response.getData();
                        if (data == null || data.isEmpty()) {
                            recyclerView.setNoMore(true);
                        } else {
                            // This value is read before the batch is added, and data.size()
                            // already includes the extra item. With 20 posts and 10 new ones, 11
                            // items are notified starting at 22.
                            int morePosition = posts.size() + 2;
                            data.add(random.nextInt(data.size()), new SquareListBean.Data().setDescription(291));
                            posts.addAll(data);
                            adapter.notifyItemRangeInserted(morePosition, data.size());
                        }
                    } else {
                        // A bad status, an empty batch, or a failure all stop further load-more.
                        // page keeps its incremented value.
                        recyclerView.setNoMore(true);
                    }
                }

                @Override
                public void onFailure(String err) {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                }
            }, GameUtils.buildRequestToken(activity), "", String.valueOf(page), "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_common, container, false);
        initViews();
        loadData();
        return rootView;
    }

    @Override
    public void onUserVisibilityChanged (boolean visible){
        // When the tab is hidden, all video players are released, and exceptions from the release
        // are swallowed.
        if (!visible) {
            try {
                Jzvd.releaseAllVideos();

            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each header entry opens TopicDetailActivity with a fixed catid string, 4 through 9 in
        // header order. The retry text reloads the current page, and any other id is ignored.
        switch (v.getId()) {
            case R.id.square_kof_tea_party:
                startActivity(new Intent(activity, TopicDetailActivity.class).putExtra("catid", "4"));
                break;
            case R.id.square_arcade_display_img:
                startActivity(new Intent(activity, TopicDetailActivity.class).putExtra("catid", "5"));
                break;
            case R.id.square_bully_tea_party:
                startActivity(new Intent(activity, TopicDetailActivity.class).putExtra("catid", "6"));
                break;
            case R.id.square_record_beautiful_life:
                startActivity(new Intent(activity, TopicDetailActivity.class).putExtra("catid", "7"));
                break;
            case R.id.square_find_one_pk:
                startActivity(new Intent(activity, TopicDetailActivity.class).putExtra("catid", "8"));
                break;
            case R.id.square_daily_sign:
                startActivity(new Intent(activity, TopicDetailActivity.class).putExtra("catid", "9"));
                break;
            case R.id.loadingTVNoData:
                loadData();
                break;
            default:
                break;
        }
    }
}
