/*
 * Shows the games of one category as a paged list. The category id and title come from the
 * launching Intent. loadGames requests the page held in the page field. Page 1 replaces the list,
 * and later pages are appended. Pull refresh and the retry tap reset page to 1, and scrolling to
 * the end increments it. The adapter is registered on EventBus in initView and removed in
 * onDestroy. The activity itself receives AppDownloadState events and shows the red dot on the
 * download icon.
 */
package com.zallalio.fbagame.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.adapter.RecycleViewVerticalAdapter;
import com.zallalio.fbagame.bean.AppDownloadState;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.common.XRecyclerViewListener;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.LoadingDrawable;
import com.zallalio.fbagame.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 游戏列表 Activity
 */
public class EmuGameListActivity extends BaseActivity implements  View.OnClickListener, AdapterView.OnItemClickListener {
    private String gameTitle = "";
    /**
     * Replaced by the "catid" extra. getStringExtra returns null when the extra is absent.
     */
    private String catId = "-1";
    private FrameLayout loadingRoot;
    private ProgressBar loadingProgress;
    private TextView noDataText;
    private LinearLayout noDataLayout;
    /**
     * The adapter is built on this list and it is changed in place, so notifyDataSetChanged is
     * enough to redraw.
     */
    private ArrayList<AppInfo> games = new ArrayList<AppInfo>();

    /**
     * Page numbers start at 1. onLoadMore increments it before the request, and a failed later
     * page rolls it back.
     */
    private int page = 1;
    TextView pointView;

    private XRecyclerView recyclerView;
    private RecycleViewVerticalAdapter adapter;

    /**
     * Called before setContentView in onCreate, so gameTitle is set when initView writes the
     * header title.
     */
    private void readIntentExtras() {
        try {
            catId = getIntent().getStringExtra("catid");
            gameTitle = getIntent().getStringExtra("emu_game_title");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //根据分类请求数据
    private void loadGames() {
        ApiClient.getInstance(activity).getCategoryApps(new ResponseCallback<AppInfo>() {
            @Override
            public void onSuccess(AppInfo data) {
            }

            @Override
            public void onListSuccess(List<AppInfo> data) {
                super.onListSuccess(data);
                // Both indicators are stopped because the same callback serves refresh and load
                // more.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                loadingProgress.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);

                if (data != null && data.size() > 0) {
                    // On page 1 the list is replaced by the result.
                    if (page == 1) {
                        loadingRoot.setVisibility(View.GONE);
                        games.clear();
                    }
                    // Rows pass through GameLaunchUtils.prepareAppList before they are appended.
                    games.addAll(GameLaunchUtils.prepareAppList(data));

                    adapter.notifyDataSetChanged();
                } else {
                    handleEmptyResult();
                }
            }

            @Override
            public void onFailure(String error) {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // A failed later page steps back so the next scroll asks for the same page again.
                // For example, page 3 fails, page becomes 2, and the next onLoadMore requests 3
                // again.
                if (page > 1) {
                    page = page - 1;
                } else {
                    handleEmptyResult();
                }
            }
        }, page, catId);
    }

    /**
     * An empty first page shows the no-data view. An empty later page marks the list as having no
     * more rows.
     */
    public void handleEmptyResult () {
        if (page == 1) {
            noDataLayout.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
        }else {
            recyclerView.setNoMore(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.nav_left_btn:
                finish();
                break;
            case R.id.iv_title_down:
                GameUtils.openDownloadManager(activity);
                break;
            case R.id.iv_title_search:
                GameUtils.openSearch(activity);
                break;
            // Retry restarts from page 1 so the result replaces the list.
            case R.id.loadingTVNoData:
                loadingProgress.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                page = 1;
                loadGames();
                break;
            default:break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        readIntentExtras();
        setContentView(R.layout.activity_emu_game);
        super.onCreate(savedInstanceState);

        // Needed for onEvent to receive AppDownloadState. onDestroy undoes it.
        EventBusHelper.ensureRegistered(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call on the adapter in initView.
        EventBus.getDefault().unregister(adapter);
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppDownloadState event) {
        // Events whose app status is 3 leave the dot unchanged.
        if (pointView != null && event.getAppInfo().getAppStatus() != 3) {
            ResourceUtils.showRedDot(pointView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != games) {
            games.size();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the dot on return, since events may have arrived while the screen was hidden.
        if (pointView != null) ResourceUtils.showRedDot(pointView);
    }

    @Override
    public void initView() {
        View view = findViewById(R.id.game_list_head);
        view.findViewById(R.id.nav_left_btn).setOnClickListener(this);
        ImageView downIconI = (ImageView) view.findViewById(R.id.iv_title_down);
        ImageView seartchIcon = (ImageView) view.findViewById(R.id.iv_title_search);
        pointView = (TextView) view.findViewById(R.id.v_point);
        ResourceUtils.showRedDot(pointView);
        seartchIcon.setVisibility(View.VISIBLE);
        downIconI.setOnClickListener(this);
        seartchIcon.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.title)).setText(gameTitle);

        loadingRoot = findViewById(R.id.loadingRoot);
        loadingProgress = loadingRoot.findViewById(R.id.loadingProgressBar);
        loadingProgress.setIndeterminateDrawable(new LoadingDrawable(this));
        loadingProgress.setVisibility(View.VISIBLE);
        noDataText = loadingRoot.findViewById(R.id.loadingTVNoData);
        noDataLayout = loadingRoot.findViewById(R.id.loadingLLNoData);
        noDataText.setOnClickListener(this);

        recyclerView = (XRecyclerView)findViewById(R.id.rv_emu_game);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLimitNumberToCallLoadMore(2);
        recyclerView.setRefreshProgressStyle(21);
        new XRecyclerViewListener(recyclerView, this.activity).showFooterLoading();

        // Shares the games list, which loadGames fills.
        adapter = new RecycleViewVerticalAdapter(games, this);
        adapter.setListId(catId);
        EventBus.getDefault().register(adapter);
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener()
        {
            @Override
            public void onRefresh() {
                page = 1;
                loadGames();
            }

            @Override
            public void onLoadMore() {
                // The page is incremented before the request. onFailure undoes it if the load
                // fails.
                page++;
                loadGames();
            }
        });
        adapter.setHeaderNum(recyclerView.getHeaders_includingRefreshCount());
        // A change duration of zero keeps notifyDataSetChanged updates from cross-fading rows.
        recyclerView.getItemAnimator().setChangeDuration(0L);

        noDataLayout.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.VISIBLE);
        // The first page is requested here once views exist, since loadData is empty.
        loadGames();
    }
}
