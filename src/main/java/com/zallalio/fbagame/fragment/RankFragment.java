/*
 * Shows one ranking list for a classify id and rank type taken from the fragment arguments.
 * onCreateView reads the arguments and calls initViews, which binds the list and overlay and sets
 * the first overlay state. It then calls loadData, which sends two requests. The location request
 * decides the rank header and locationCount, and the hits request builds the list. Both callbacks
 * share locationCount and adapter, so the count reaches the adapter whichever response arrives
 * first.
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
import com.zallalio.fbagame.adapter.RecycleViewVerticalAdapter;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.model.DataListBean;
import com.zallalio.fbagame.model.BaseInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameUtils;

import java.util.List;

public class RankFragment extends BaseFragment {
    private XRecyclerView recyclerView;
    private FrameLayout rootLayout;
    private ProgressBar progressBar;
    private LinearLayout noDataLayout;

    private String listTag, rankType;
    private String classifyId;
    /**
     * page is sent with the hits request. When it is 1, an empty or failed result shows no-data
     * state 19; for any other value it ends load-more and marks the list finished.
     */
    private int page = 1;

    private List<AppInfo> appList;
    private RecycleViewVerticalAdapter adapter;
    /**
     * locationCount is 1 after the location request succeeds and 0 after it fails; the adapter
     * copies it at creation time.
     */
    private int locationCount;
    /**
     * rankHeader is added to the list at most once. initViews resets it to null so a newly
     * inflated view gets its own header.
     */
    private View rankHeader;

    /**
     * The ids travel in the arguments Bundle and are read back in onCreateView.
     */
    public static RankFragment newInstance(String classifyId, String rankType) {
        RankFragment fragment = new RankFragment();
        Bundle args = new Bundle();
        args.putString("classifyId", classifyId);
        args.putString("rankType", rankType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {
        ApiClient.getInstance(activity).getLocationList(new ResponseCallback<DataListBean>() {
            @Override
            public void onSuccess(DataListBean res) {
                // Any successful response sets the count to 1, regardless of its content.
                locationCount = 1;
                if (adapter != null) {
                    adapter.setLocationCount(1);
                }
                // The null check keeps a retry, which calls loadData again, from adding a second
                // header.
                if (rankHeader == null) {
                    rankHeader = LayoutInflater.from(activity).inflate(R.layout.emu_rank_header, null);
                    recyclerView.addHeaderView(rankHeader);
                }
            }

            @Override
            public void onFailure(String tips) {
                locationCount = 0;
                if (adapter != null) {
                    adapter.setLocationCount(0);
                }
            }
        }, "400", rankType);

        ApiClient.getInstance(activity).getHitsList(new ResponseCallback<BaseInfo>() {
            @Override
            public void onSuccess(BaseInfo info) {
                if (info == null || info.getList() == null || info.getList().isEmpty()) {
                    if (page == 1) {
                        GameUtils.updateLoadingState(19, progressBar,noDataLayout, rootLayout);
                        recyclerView.refreshComplete();
                    } else {
                        recyclerView.loadMoreComplete();
                        recyclerView.setNoMore(true);
                    }
                    return;
                }

                // The list is set up only after a non-empty response, so an empty first page never
                // gets an adapter. The loading state gives way to the list.
                GameUtils.updateLoadingState(16, progressBar, noDataLayout, rootLayout);
                // Every successful response installs a new layout manager and a new adapter built
                // on the returned list, so the shown list is replaced, not extended.
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                recyclerView.setPullRefreshEnabled(true);
                recyclerView.setLoadingMoreEnabled(true);
                recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {

                    }

                    @Override
                    public void onLoadMore() {

                    }
                });
                recyclerView.setRefreshProgressStyle(21);
                appList = info.getList();
                adapter = new RecycleViewVerticalAdapter(appList, activity, 0);
                // 400 matches the "400" sent with the location request. The count is copied here
                // in case the location response arrived before this one.
                adapter.setLocation(400);
                adapter.setListId(classifyId);
                adapter.setRank(true);
                adapter.setLocationCount(locationCount);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure(String s) {
                if (page == 1) {
                    GameUtils.updateLoadingState(19, progressBar, noDataLayout, rootLayout);
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                }
            }
        }, classifyId, rankType, page);
    }


    @Override
    public void initViews() {
        recyclerView = rootView.findViewById(R.id.rankList);
        rankHeader = null;
        rootLayout = rootView.findViewById(R.id.loadingRoot);
        progressBar = rootView.findViewById(R.id.loadingProgressBar);
        noDataLayout = rootView.findViewById(R.id.loadingLLNoData);
        // Retry re-sends both requests but leaves the overlay in its current state.
        rootView.findViewById(R.id.loadingTVNoData).setOnClickListener(v -> loadData());

        GameUtils.updateLoadingState(17,
                progressBar, noDataLayout, rootLayout);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rank, container, false);
        // Without arguments, both ids stay null and are sent as null in both requests.
        if (getArguments() != null) {
            classifyId = getArguments().getString("classifyId");
            rankType = getArguments().getString("rankType");
        }
        initViews();
        loadData();
        return rootView;
    }
}
