/*
 * Shows one customized content page whose id comes from the intent's "id" extra. loadData fires
 * two requests: one fills a pull-to-refresh list, and the other sets the page title.
 * GameUtils.updateLoadingState switches a progress bar, a no-data layout and the content root. It
 * is passed 17 before the list request, 16 on success and 19 on failure. Tapping the no-data text,
 * or pulling to refresh, repeats both requests. Pull-to-refresh also stops every video first. A
 * download-state event or resuming the screen may show a red dot.
 */
package com.zallalio.fbagame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.adapter.CustomizeContentAdapter;
import com.zallalio.fbagame.bean.AppDownloadState;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.model.CustomNameInfo;
import com.zallalio.fbagame.model.ModelInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.LoadingDrawable;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ResourceUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomizeActivity extends BaseActivity {

    private CustomizeContentAdapter contentAdapter;
    private XRecyclerView recyclerView;
    private FrameLayout rootLayout;
    private LinearLayout noDataLayout;
    private ProgressBar progressBar;
    private String contentId;

    private void loadCustomName() {

        // An empty or failed reply leaves the current title as it is.
        ApiClient.getInstance(activity).getCustomName(new ResponseCallback<CustomNameInfo>() {
            @Override
            public void onSuccess(CustomNameInfo response) {
                if (response == null || response.getData() == null || response.getData().getTitle() == null) {
                    return;
                }

                titleView.setText(response.getData().getTitle());
            }

            @Override
            public void onFailure(String errorResponse) {
            }
        }, contentId);
    }

    /**
     * Each call installs a new vertical layout manager over the one set in initView. The first
     * result creates the adapter, and later results only replace its data.
     */
    private void showContent(ModelInfo modelInfo) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity.getApplication());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);

        if (contentAdapter == null) {
            // The title is read once, when the adapter is built, so it depends on whether
            // loadCustomName has already answered.
            String curTitle = titleView.getText() != null ? titleView.getText().toString() : null;
            contentAdapter = new CustomizeContentAdapter(activity, modelInfo.getData(), curTitle);
            recyclerView.setAdapter(contentAdapter);
        } else {
            contentAdapter.replaceData(modelInfo.getData());
        }
    }

    private void loadContent() {
        // The loading state is set before the request, so the list area shows progress until one
        // of the callbacks switches it.
        GameUtils.updateLoadingState(17, progressBar, noDataLayout, rootLayout);

        ApiClient.getInstance(activity).getModelInfo(new ResponseCallback<ModelInfo>() {
            @Override
            public void onSuccess(ModelInfo response) {
                showContent(response);

                GameUtils.updateLoadingState(16, progressBar, noDataLayout, rootLayout);
            }

            @Override
            public void onFailure(String errorResponse) {
                GameUtils.updateLoadingState(19, progressBar, noDataLayout, rootLayout);
            }
        }, contentId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate.
        setContentView(R.layout.activity_customize);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppDownloadState downloadState) {
        // Status 3 is the only download status that does not show the red dot.
        if (vipPointView != null && downloadState.getAppInfo().getAppStatus() != 3) {
            ResourceUtils.showRedDot(vipPointView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Any exception from the player lookup or checks is ignored, so pausing continues either
        // way.
        try {
            // Stops the video of this screen when it is the current player and not in screen mode 1
            JzvdStd videoPlayer = (JzvdStd) findViewById(R.id.video_player);
            if (videoPlayer != null && null != Jzvd.CURRENT_JZVD && videoPlayer.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                if (null != Jzvd.CURRENT_JZVD && Jzvd.CURRENT_JZVD.screen != 1) {
                    Jzvd.releaseAllVideos();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shown on every resume, whatever the last download event was.
        ResourceUtils.showRedDot(vipPointView);
    }

    @Override
    protected void loadData() {
        loadContent();
        loadCustomName();
    }

    @Override
    public void initView() {
        EventBusHelper.ensureRegistered(this);

        Intent data = getIntent();
        contentId = data.getStringExtra("id");
        recyclerView = (XRecyclerView) findViewById(R.id.rv_customize_content);

        progressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        progressBar.setIndeterminateDrawable(new LoadingDrawable(this.activity));
        noDataLayout = (LinearLayout) findViewById(R.id.loadingLLNoData);
        rootLayout = (FrameLayout) findViewById(R.id.loadingRoot);
        // The no-data text acts as a retry button for both requests.
        findViewById(R.id.loadingTVNoData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(21);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setItemViewCacheSize(50);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Videos in the old rows are released before the list is reloaded.
                Jzvd.releaseAllVideos();

                loadData();

                // Called right after loadData returns, without waiting on the request callbacks.
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
            }
        });

        // Opens the download manager page in TittleFragmentActivity, passing its title and the
        // "download_fragment" tag, with FLAG_ACTIVITY_NEW_TASK set.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomizeActivity.this.activity, TittleFragmentActivity.class);
                intent.putExtra("title", ResourceUtils.getResources2().getString(R.string.download_manager));
                intent.putExtra("tag", "download_fragment");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });
    }
}
