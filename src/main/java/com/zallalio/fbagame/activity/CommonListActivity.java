/*
 * Abstract base for game-list screens. Subclasses set the list type, ids, title, location, rank
 * flag and listener, and supply initExtraViews and setupHeaderListener. requestData picks one of
 * five ApiClient calls by listType and routes the response into one of three callbacks. All three
 * callbacks share appList with the adapter built in createAdapter: page 1 clears and refills it,
 * later pages append to it, and empty or failed results either show the no-data layout or end
 * paging. For rank lists the first three apps of a fresh first page are moved into cachedApps.
 * loadData only stores the classify list, which showRankPopup later offers for switching
 * categories.
 */
package com.zallalio.fbagame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.adapter.RankPopuAdapter;
import com.zallalio.fbagame.adapter.RecycleViewVerticalAdapter;
import com.zallalio.fbagame.bean.AppDownloadState;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.callback.ActionListener;
import com.zallalio.fbagame.callback.OnTextPairListener;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.JsonUtils;
import com.zallalio.fbagame.common.XRecyclerViewListener;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.model.BaseInfo;
import com.zallalio.fbagame.model.DataListBean;
import com.zallalio.fbagame.model.EmuClassifyInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.LoadingDrawable;
import com.zallalio.fbagame.util.ResourceUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class CommonListActivity extends BaseActivity implements View.OnClickListener {

    protected String title;
    protected CacheListener listener;
    public LinearLayout rootLayout;
    public LinearLayout noDataLayout;
    /**
     * This same list instance is handed to the adapter in createAdapter. The callbacks therefore
     * edit it in place and call notifyDataSetChanged; reassigning the field would leave the
     * adapter showing the old list.
     */
    private List<AppInfo> appList = new ArrayList<>();
    /**
     * Insertion-ordered map from trimmed download or source URL to app. A repeated key overwrites
     * the value but keeps its original position.
     */
    public LinkedHashMap<String, AppInfo> cachedApps = new LinkedHashMap<>();
    private String listId;
    private String categoryId;
    private String locationId;
    /**
     * Selects both the adapter setup and the request. Only 1, 2, 5, 6 and 7 are handled; any other
     * value leaves the adapter null and sends no request.
     */
    protected int listType;
    public boolean isRank;
    /**
     * One-based page shared by every callback, which use it to choose between replacing and
     * appending.
     */
    private int page = 1;
    private XRecyclerView recyclerView;
    private TextView noDataText;
    private ProgressBar progressBar;
    private RecycleViewVerticalAdapter adapter;
    private FrameLayout loadingRoot;
    private View headView;

    /**
     * Serves list types 6 and 7.
     */
    private ResponseCallback dataListCallback = new ResponseCallback<DataListBean>() {

        @Override
        public void onSuccess(DataListBean response) {
            if (page == 1) {
                recyclerView.refreshComplete();
                if (response != null && response.getData() != null
                        && response.getData().size() > 0) {
                    // The list is cleared only after a non-empty response is confirmed, so an
                    // empty or failed refresh leaves the existing items on screen.
                    appList.clear();
                    if (loadingRoot.getVisibility() == View.VISIBLE) {
                        loadingRoot.setVisibility(View.GONE);
                    }
                    // prepareAppList turns the raw response data into the AppInfo entries the
                    // adapter shows.
                    appList.addAll(GameLaunchUtils.prepareAppList(response.getData()));
                    adapter.notifyDataSetChanged();
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                recyclerView.loadMoreComplete();
                if (response != null && response.getData() != null
                        && response.getData().size() > 0) {
                    appList.addAll(GameLaunchUtils.prepareAppList(response.getData()));
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        }

        @Override
        public void onFailure(String errorResponse) {
            if (page == 1) {
                recyclerView.refreshComplete();
                noDataLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else {
                recyclerView.loadMoreComplete();
                recyclerView.setNoMore(true);
            }
        }
    };
    /**
     * Serves list type 5 and category switches from the rank popup. Results arrive through
     * onListSuccess, and onSuccess does nothing.
     */
    private ResponseCallback appListCallback = new ResponseCallback<AppInfo>() {

        @Override
        public void onSuccess(AppInfo response) {
        }

        @Override
        public void onListSuccess(List response) {
            if (page == 1) {
                recyclerView.refreshComplete();
                if (response != null && response.size() > 0) {
                    appList.clear();
                    if (loadingRoot.getVisibility() == View.VISIBLE) {
                        loadingRoot.setVisibility(View.GONE);
                    }
                    appList.addAll(GameLaunchUtils.prepareAppList(response));
                    adapter.notifyDataSetChanged();
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                recyclerView.loadMoreComplete();
                if (response != null && response.size() > 0) {
                    appList.addAll(GameLaunchUtils.prepareAppList(response));
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        }

        @Override
        public void onFailure(String errorResponse) {
            if (page == 1) {
                recyclerView.refreshComplete();
                noDataLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else {
                recyclerView.loadMoreComplete();
                recyclerView.setNoMore(true);
            }
        }
    };
    /**
     * Serves list types 1 and 2. It is the only callback that applies rank caching.
     */
    private ResponseCallback baseInfoCallback = new ResponseCallback<BaseInfo>() {

        @Override
        public void onSuccess(BaseInfo response) {
            if (page == 1) {
                recyclerView.refreshComplete();
                if (response != null && response.getList() != null
                        && response.getList().size() > 0) {
                    appList.clear();
                    if (loadingRoot.getVisibility() == View.VISIBLE) {
                        loadingRoot.setVisibility(View.GONE);
                    }
                    appList.addAll(GameLaunchUtils.prepareAppList(response.getList()));
                    // The cache is cleared first so it holds only the head of this fresh page.
                    // moveToCache runs before the notify, so those three apps never appear in the
                    // list itself. Later pages leave the cache alone.
                    if (isRank) {
                        cachedApps.clear();
                        moveToCache();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                recyclerView.loadMoreComplete();
                if (response != null && response.getList() != null
                        && response.getList().size() > 0) {
                    appList.addAll(GameLaunchUtils.prepareAppList(response.getList()));
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        }

        @Override
        public void onFailure(String errorResponse) {
            if (page == 1) {
                recyclerView.refreshComplete();
                noDataLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else {
                recyclerView.loadMoreComplete();
                recyclerView.setNoMore(true);
            }
        }
    };

    protected CommonListActivity() {
    }

    /**
     * Every handled type builds the same adapter over appList and differs only by location value;
     * type 1 also sets rank mode. The field is assigned here, and an unhandled type returns the
     * field's current value, which is null on first use.
     */
    private RecyclerView.Adapter createAdapter() {
        switch (listType) {
            case 1:
                adapter = new RecycleViewVerticalAdapter(appList, activity);
                adapter.setLocation(400);
                adapter.setListId(listId);
                adapter.setRank(true);
                break;
            case 2:
                adapter = new RecycleViewVerticalAdapter(appList, activity);
                adapter.setLocation(650);
                adapter.setListId(listId);
                break;
            case 5:
                adapter = new RecycleViewVerticalAdapter(appList, activity);
                adapter.setLocation(900);
                adapter.setListId(listId);
                break;
            case 6:
                adapter = new RecycleViewVerticalAdapter(appList, activity);
                adapter.setLocation(800);
                adapter.setListId(listId);
                break;
            case 7:
                adapter = new RecycleViewVerticalAdapter(appList, activity);
                adapter.setLocation(800);
                adapter.setListId(listId);
                break;
        }

        return adapter;
    }

    @Override
    protected void loadData() {
        // Does not load the game list. It only fetches the classify list when AppPrefs has none
        // stored.
        if (AppPrefs.getClassifyData(this) == null) loadClassifyList();
    }

    private void loadClassifyList() {
        ApiClient.getInstance(activity).getEmuClassify(new ResponseCallback<EmuClassifyInfo>() {
            @Override
            public void onSuccess(EmuClassifyInfo response) {

            }

            @Override
            public void onListSuccess(List<EmuClassifyInfo> response) {
                // Stored as JSON against the application context for showRankPopup to parse later.
                // Failures are ignored, so the popup then reports no categories.
                AppPrefs.setClassifyData(activity.getApplication(), JsonUtils.toJson(response));
            }

            @Override
            public void onFailure(String errorResponse) {

            }
        }, "2");
    }

    /**
     * The popup view is inflated before the stored list is checked. A null or empty list shows a
     * toast and returns without showing the popup.
     */
    private void showRankPopup() {
        List<EmuClassifyInfo> emuClassifyList = JsonUtils.
                fromJsonList(AppPrefs.getClassifyData(this), EmuClassifyInfo.class);

        View localPopView = LayoutInflater.from(activity).inflate(
                R.layout.popuwindow_rank, null, false);

        GridLayoutManager rankPopLayoutManager = new GridLayoutManager(activity, 4);

        final RecyclerView classifyRecycler = (RecyclerView) localPopView.findViewById(R.id.rv_popuwindow_rank);
        classifyRecycler.setLayoutManager(rankPopLayoutManager);

        final PopupWindow popup = new PopupWindow(localPopView, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, true);

        if (emuClassifyList == null) {
            BottomToast.showShort(activity, "暂无分类");
            return;
        }
        if (emuClassifyList.size() < 1) {
            BottomToast.showShort(activity, "暂无分类");
            return;
        }

        // Picking a category resets page to 1 and replaces listId, so later load-more and retry
        // calls follow the new category. The request always goes through appListCallback, whatever
        // the listType, and its page-1 path replaces the list.
        RankPopuAdapter rankPopuAdapter = new RankPopuAdapter(emuClassifyList, activity, new OnTextPairListener() {
            @Override
            public void onTextPair(String key, String data) {
                page = 1;
                listId = key;
                ApiClient.getInstance(activity).getCategoryApps(appListCallback, page, listId);
                leftTitleView.setText(data);
                popup.dismiss();

            }
        });
        classifyRecycler.setAdapter(rankPopuAdapter);
        // Anchored below headView, which initView assigns, so the popup can only open after
        // initView.
        popup.showAsDropDown(headView);

    }

    protected abstract void initExtraViews();

    // Moves the first three apps of the list into the cache and notifies the listener
    public boolean moveToCache() {
        if (appList == null) return false;
        if (listener != null) {
            for (int i = 0; i < 3; i++) {
                if (appList.size() >= 1) {
                    AppInfo remove = appList.get(0);
                    cachedApps.put(GameUtils.trimSafe(remove.isIsEmu() ? remove.getDownurl() : remove.getSourceurl()), remove);
                    appList.remove(0);
                }
            }
            listener.onCacheUpdated();
        }
        return true;
    }

    /**
     * Uses the current page, listId, categoryId, locationId and title. For an unhandled listType
     * nothing is sent, so the progress bar keeps spinning.
     */
    public void requestData() {
        switch (listType) {
            case 1:
                ApiClient.getInstance(activity).getHitsList(baseInfoCallback,
                        listId, categoryId, page);
                break;
            case 2:
                ApiClient.getInstance(activity).getSubjectDetail(
                        baseInfoCallback, listId, page);
                break;
            case 5:
                ApiClient.getInstance(activity).getCategoryApps(
                        appListCallback, page, listId);
                break;
            case 6:
                ApiClient.getInstance(activity).getActionPage(
                        dataListCallback, locationId, listId, page);
                break;
            case 7:
                ApiClient.getInstance(activity).getListByKey(
                        dataListCallback, listId, title, categoryId, page);
                break;
        }
    }

    /**
     * Location "300" shows the left title, menu and search buttons and hides the centred title;
     * any other value does the reverse. A null location throws here, and the title-bar views must
     * already exist.
     */
    public void setLocation(String location) {
        this.locationId = location;
        if (location.equals("300")) {
            leftTitleView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            menuButton.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
        } else {
            leftTitleView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
        }
    }

    public void setRank(boolean isRank) {
        this.isRank = isRank;
    }

    protected void setListener(CacheListener listener) {
        this.listener = listener;
    }

    public void setIds(String id, String categoryId) {
        this.listId = id;
        this.categoryId = categoryId;
    }

    /**
     * The null checks let this run before the views exist. The stored title is applied again in
     * initView.
     */
    public void setTitle(String title) {
        this.title = title;
        if (leftTitleView != null) {
            leftTitleView.setText(title);
        }
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loadingTVNoData:
                // The retry link swaps the no-data layout back to the progress bar and requests
                // the current page again.
                progressBar.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                requestData();
                break;

            case R.id.iv_title_search:
                GameUtils.openSearch(activity);
                break;

            case R.id.iv_title_down:
                Intent intent = new Intent(activity, TittleFragmentActivity.class);
                intent.putExtra("title", ResourceUtils.getResources2().getString(R.string.download_manager));
                intent.putExtra("tag", "download_fragment");
                activity.startActivity(intent);
                break;
            case R.id.nav_left_btn:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_list_view);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Both unregisters run before super.onDestroy, matching the registrations made in initView
        // and onResume.
        EventBusHelper.unregister(adapter);
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppDownloadState event) {
        // A red dot is shown for any download-state event whose app status is not 3, but only once
        // vipPointView exists.
        if (null != vipPointView && event.getAppInfo().getAppStatus() != 3) {
            ResourceUtils.showRedDot(vipPointView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is registered again on resume only when it is not already subscribed, which
        // avoids a double registration.
        if (adapter != null && !EventBusHelper.isSubscribed(adapter)) {
            EventBusHelper.ensureRegistered(adapter);
        }
        ResourceUtils.showRedDot(vipPointView);
    }

    @Override
    public void initView() {
        // Registration happens before any views are set up, so download events are received from
        // the start.
        EventBusHelper.ensureRegistered(this);
        headView = findViewById(R.id.game_list_head);
        leftTitleView.setText(title);
        titleView.setText(title);
        recyclerView = (XRecyclerView) findViewById(R.id.rv_game);

        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        loadingRoot = (FrameLayout) findViewById(R.id.loadingRoot);
        progressBar = (ProgressBar) loadingRoot.findViewById(R.id.loadingProgressBar);
        progressBar.setIndeterminateDrawable(new LoadingDrawable(activity));
        progressBar.setVisibility(View.VISIBLE);
        noDataText = (TextView) loadingRoot.findViewById(R.id.loadingTVNoData);
        noDataLayout = (LinearLayout) loadingRoot.findViewById(R.id.loadingLLNoData);
        noDataText.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false));
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setLimitNumberToCallLoadMore(2);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setRefreshProgressStyle(21);
        (new XRecyclerViewListener(recyclerView, activity)).showFooterLoading();

        // The subclass hook runs before createAdapter, so values it sets, such as listType or
        // listId, shape the adapter and later requests.
        initExtraViews();

        // createAdapter also assigns the adapter field, which the loading listener and header
        // action rely on.
        recyclerView.setAdapter(createAdapter());
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onLoadMore() {
                page++;
                requestData();
            }

            @Override
            public void onRefresh() {
                page = 1;
                requestData();
            }
        });
        recyclerView.getItemAnimator().setChangeDuration(0);
        noDataLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRankPopup();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TittleFragmentActivity.class);
                intent.putExtra("title", ResourceUtils.getResources2().getString(R.string.download_manager));
                intent.putExtra("tag", "download_fragment");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, SearchActivity.class));
            }
        });

        // The subclass decides when this action fires. When it does, the adapter learns the header
        // count, including the refresh header, so it can offset positions, and then data is
        // requested.
        setupHeaderListener(recyclerView, new ActionListener() {

            @Override
            public void onAction() {
                adapter.setHeaderNum(recyclerView.getHeaders_includingRefreshCount());
                requestData();
            }
        });
    }

    protected abstract void setupHeaderListener(XRecyclerView recyclerView,
                                                ActionListener actionListener);

    /**
     * Called back by moveToCache once the rank cache has been filled.
     */
    protected interface CacheListener {
        void onCacheUpdated();
    }

}
