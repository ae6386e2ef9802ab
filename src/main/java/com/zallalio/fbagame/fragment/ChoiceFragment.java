/*
 * Shows the list returned by getModelInfo in a pull-to-refresh XRecyclerView with loading and
 * no-data widgets, and its header buttons open the search and download pages. onCreateView
 * inflates rootView, wires the views in initViews and starts the first request; a refresh or a tap
 * on the no-data text repeats it. Rows can hold JzvdStd players, so playback is released on pause,
 * on a hidden visibility hint and before a refresh. It is also released when the row with the
 * playing video leaves the window while not in fullscreen.
 */
package com.zallalio.fbagame.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.SearchActivity;
import com.zallalio.fbagame.activity.TittleFragmentActivity;
import com.zallalio.fbagame.adapter.ChoiceContentAdapter;
import com.zallalio.fbagame.model.ModelInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.LoadingDrawable;
import com.zallalio.fbagame.util.ResourceUtils;

public class ChoiceFragment extends BaseFragment implements View.OnClickListener {

    private XRecyclerView recyclerView;
    private ChoiceContentAdapter adapter;
    private FrameLayout loadingRoot;
    private ProgressBar progressBar;
    private LinearLayout noDataLayout;

    /**
     * The loading widgets are set to one state before the request and to another for each outcome.
     * refreshComplete ends any pull-to-refresh in both cases.
     */
    private void loadContent() {
        GameUtils.updateLoadingState(17, progressBar, noDataLayout, loadingRoot);

        ApiClient.getInstance(activity)
                .getModelInfo(new ResponseCallback<ModelInfo>() {
                    @Override
                    public void onSuccess(ModelInfo response) {
                        showContent(response);
                        GameUtils.updateLoadingState(16, progressBar, noDataLayout, loadingRoot);
                        recyclerView.refreshComplete();

                    }

                    @Override
                    public void onFailure(String errorResponse) {
                        GameUtils.updateLoadingState(19, progressBar, noDataLayout, loadingRoot);
                        recyclerView.refreshComplete();

                    }
                }, "2");
    }

    private void showContent(ModelInfo response) {
        // A fresh layout manager, built from the application context, is installed on every
        // response.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity.getApplication());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);//列表尺寸不随适配器内容变化
        recyclerView.setItemViewCacheSize(20);//指定缓存view的大小
        // The adapter is created once. Later responses go to updateModels, so the same adapter
        // stays attached.
        if (adapter == null) {
            adapter = new ChoiceContentAdapter(activity, response.getData());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateModels(response.getData());
        }


    }

    @Override
    public void loadData() {
        loadContent();
    }

    @Override
    public void initViews() {
        recyclerView = rootView.findViewById(R.id.rv_choice_content);
        loadingRoot = rootView.findViewById(R.id.loadingRoot);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.loadingLLNoData);
        progressBar = (ProgressBar) rootView.findViewById(R.id.loadingProgressBar);
        progressBar.setIndeterminateDrawable(new LoadingDrawable(activity));
        // Tapping the no-data text retries the request.
        rootView.findViewById(R.id.loadingTVNoData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setRefreshProgressStyle(21);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(true);
        // Keeps up to 150 off-screen rows cached, so rows scrolled back into view can be reused
        // without rebinding.
        recyclerView.setItemViewCacheSize(150);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {
                // Stops playback before the list's rows are reloaded.
                Jzvd.releaseAllVideos();
                loadData();
            }
        });

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                try {
                    // Only a row whose player holds the URL now playing matters, and fullscreen
                    // playback outlives the row leaving the screen. Any exception raised in these
                    // checks is caught and ignored.
                    JzvdStd jzvdStd = view.findViewById(R.id.video_player);
                    if (null != jzvdStd) {
                        if (Jzvd.CURRENT_JZVD != null && jzvdStd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                            if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                                Jzvd.releaseAllVideos();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }
        });

        rootView.findViewById(R.id.choiceSearch).setOnClickListener(this);
        rootView.findViewById(R.id.choiceDownload).setOnClickListener(this);
    }



    @Override
    protected void onUserVisibilityChanged(boolean isVisible) {
        if (!isVisible) {
            try {
                // findViewById returns the first video_player in the hierarchy, so only that
                // player is compared with the one playing.
                JzvdStd jzvdStd = rootView.findViewById(R.id.video_player);
                if (jzvdStd != null) {
                    if (Jzvd.CURRENT_JZVD != null && jzvdStd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                        if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                            Jzvd.releaseAllVideos();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choiceSearch: //搜索按钮
                Intent intent = new Intent(this.getContext(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.choiceDownload: //下载按钮
                // The download page is a TittleFragmentActivity that is told what to show by the
                // title and tag extras.
                Intent intent2 = new Intent(activity, TittleFragmentActivity.class);
                intent2.putExtra("title", ResourceUtils.getResources2().getString(R.string.download_manager));
                intent2.putExtra("tag", "download_fragment");
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent2);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // rootView must be set before initViews, which looks up every view in it, and before
        // visibility hints can reach onUserVisibilityChanged.
        rootView = inflater.inflate(R.layout.fragment_choice, container, false);
        initViews();
        loadData();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs after the base class has handled the hint. It releases playback on any hidden hint,
        // even before the view exists.
        if (!isVisibleToUser) {
            Jzvd.releaseAllVideos();
        }
    }

}
