/*
 * Shows a paged, pull-to-refresh list of apps and fetches its pages from one of three endpoints
 * chosen by requestType. initViews runs once per fragment: it calls the subclass's prepareRequest
 * to set requestType and ids, builds the adapter from them, then calls loadContent, whose
 * IntValueListener sets the adapter's location count and issues the first requestData. The page
 * callbacks share one rule: page 1 replaces appList or shows the no-data view, and later pages
 * append or mark the end of data. In rank mode fillRankMap moves the top three apps into appsByKey
 * and tells dataListener, which the subclass uses to redraw its header.
 */
package com.zallalio.fbagame.fragment;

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

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.adapter.RecycleViewVerticalAdapter;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.callback.IntValueListener;
import com.zallalio.fbagame.common.XRecyclerViewListener;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.model.BaseInfo;
import com.zallalio.fbagame.model.EmuHotInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.CommonUtils;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.LoadingDrawable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

abstract public class CommonListFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "CommonListFragment";
    /**
     * Handed to the adapter at creation; callbacks change this list in place and then call
     * notifyDataSetChanged.
     */
    private final List<AppInfo> appList = new ArrayList<>();
    /**
     * Top entries for the rank header, keyed by trimmed download URL for emulator apps and source
     * URL otherwise; insertion order keeps ranks 1 to 3 in order. Two apps with the same key
     * overwrite each other, leaving fewer than three entries.
     */
    public LinkedHashMap<String, AppInfo> appsByKey = new LinkedHashMap<>();
    /**
     * When true, the page-1 size checks add 3 and fillRankMap runs after each replace in those
     * handlers.
     */
    public boolean rankMode;
    protected XRecyclerView recyclerView;
    public LinearLayout rootLayout, noDataLayout;
    /**
     * Side data for the header, replaced by the first-page side requests of requestType 4.
     */
    protected List<BaseInfo.AdvBean> adverts;
    protected OnDataChangedListener dataListener;
    protected List<AppInfo> recommendList = new ArrayList<>();
    protected List<AppInfo> tipsList = new ArrayList<>();
    /**
     * Set by the subclass in prepareRequest; picks both the endpoint in requestData and the
     * adapter setup in createAdapter.
     */
    protected int requestType;
    private FrameLayout loadingRoot;
    private RecycleViewVerticalAdapter adapter;
    private ProgressBar loadingProgress;
    /**
     * Callback for requestType 1. Unlike the others it has no size check on page 1, calls
     * onDataChanged before replacing the list, and always calls fillRankMap, which acts only when
     * dataListener is set.
     */
    private ResponseCallback<BaseInfo> listCallback = new ResponseCallback<BaseInfo>() {
        @Override
        public void onSuccess(BaseInfo response) {
            if (pageNumber == 1) {
                recyclerView.refreshComplete();
                if (response != null && response.getList() != null && response.getList().size() > 0) {
                    if (dataListener != null) {
                        dataListener.onDataChanged();
                    }
                    loadingRoot.setVisibility(View.GONE);
                    appList.clear();
                    appList.addAll(GameLaunchUtils.prepareAppList(response.getList()));
                    fillRankMap();
                    adapter.notifyDataSetChanged();
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    loadingProgress.setVisibility(View.GONE);
                }
            } else {
                recyclerView.loadMoreComplete();
                if (response != null && response.getList() != null && response.getList().size() > 0) {
                    // Later pages are appended as received, without prepareAppList.
                    appList.addAll(response.getList());
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty later page ends paging by marking the list as having no more data.
                    recyclerView.setNoMore(true);
                }
            }
        }

        @Override
        public void onFailure(String errorResponse) {
            // A failed first page shows the no-data view with its retry button; a failed later
            // page ends paging instead of retrying.
            if (pageNumber == 1) {
                recyclerView.refreshComplete();
                noDataLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
            } else {
                recyclerView.loadMoreComplete();
                recyclerView.setNoMore(true);
            }
        }
    };
    /**
     * Callback for requestType 3, which delivers its result through onListSuccess; onSuccess is
     * left empty.
     */
    private final ResponseCallback<AppInfo> appCallback = new ResponseCallback<AppInfo>() {
        @Override
        public void onFailure(String errorResponse) {
            if (pageNumber == 1) {
                recyclerView.refreshComplete();
                noDataLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
            } else {
                recyclerView.loadMoreComplete();
                recyclerView.setNoMore(true);
            }
        }

        @Override
        public void onListSuccess(List<AppInfo> response) {
            super.onListSuccess(response);
            if (pageNumber == 1) {
                recyclerView.refreshComplete();
                if (response != null && response.size() > 0) {
                    // Keep the current list when it already holds at least as many entries
                    if (appList.size() > 0) {
                        // In rank mode three entries were moved from appList into appsByKey, so
                        // they are added back before comparing. Example: a rank list of 10 leaves
                        // 7 in appList and toCompare is 10, so a new page of 10 is ignored and one
                        // of 12 replaces it. onRefresh clears appList first, so after a
                        // pull-to-refresh this check never skips.
                        int toCompare = rankMode ? appList.size() + 3 : appList.size();
                        if (toCompare >= response.size()) {
                            // Returning here also leaves loadingRoot and the progress bar as they
                            // were.
                            return;
                        }
                    }
                    loadingRoot.setVisibility(View.GONE);
                    appList.clear();
                    appList.addAll(GameLaunchUtils.prepareAppList(response));
                    if (rankMode) {
                        fillRankMap();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    loadingProgress.setVisibility(View.GONE);
                }
            } else {
                recyclerView.loadMoreComplete();
                if (response != null && response.size() > 0) {
                    appList.addAll(response);
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        }

        @Override
        public void onSuccess(AppInfo response) {

        }
    };
    private String gameId;
    private String catId;
    /**
     * Starts at 1, reset to 1 by onRefresh and incremented by onLoadMore; callbacks read it when
     * the response arrives, not when the request was made.
     */
    private int pageNumber = 1;
    private final ResponseCallback<EmuHotInfo> hotInfoCallback = new ResponseCallback<EmuHotInfo>() {
        @Override
        public void onSuccess(final EmuHotInfo response) {
            if (pageNumber == 1) {
                recyclerView.refreshComplete();
                if (dataListener != null && response != null) {
                    adverts = response.getAdvlist();
                    tipsList = GameLaunchUtils.prepareAppList(response.getTipslist());
                    recommendList = GameLaunchUtils.prepareAppList(response.getTheylist());
                    dataListener.onDataChanged();
                }

                if (response != null && response.getDownlist() != null && response.getDownlist().size() > 0) {
                    if (appList.size() > 0) {
                        int toCompare = rankMode ? appList.size() + 3 : appList.size();
                        if (toCompare >= response.getDownlist().size()) {
                            return;
                        }
                    }
                    loadingRoot.setVisibility(View.GONE);
                    appList.clear();
                    appList.addAll(GameLaunchUtils.prepareAppList(response.getDownlist()));
                    if (rankMode) {
                        fillRankMap();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    loadingProgress.setVisibility(View.GONE);
                }
            } else {
                recyclerView.loadMoreComplete();
                if (response != null && response.getDownlist() != null && response.getDownlist().size() > 0) {
                    appList.addAll(response.getDownlist());
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        }

        @Override
        public void onFailure(String errorResponse) {
            if (pageNumber == 1) {
                recyclerView.refreshComplete();
                noDataLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
            } else {
                recyclerView.loadMoreComplete();
                recyclerView.setNoMore(true);
            }
        }
    };

    /**
     * Every requestType gets the list adapter. Only requestType 1 is a rank list: it uses location
     * 400, the same location id requested by CommonFragment.
     */
    private RecyclerView.Adapter createAdapter() {
        adapter = new RecycleViewVerticalAdapter(appList, activity, 0);
        if (requestType == 1) {
            adapter.setLocation(400);
            // gameId is set through setParams in prepareRequest, which initViews calls before this
            // method.
            adapter.setListId(gameId);
            adapter.setRank(true);
        }
        return adapter;
    }

    // Moves the first three apps of the list into the map shown by the rank header
    private void fillRankMap() {
        // Each pass takes index 0 and removes it, so the next app moves up; a list of 2 moves both
        // and leaves appList empty, and an empty list moves nothing but still notifies.
        final int NEEDED = 3;
        // Without a listener nothing is moved and the map is left as it was.
        if (dataListener != null) {
            // Cleared first so a new first page replaces the previous top three instead of adding
            // to them.
            appsByKey.clear();
            for (int i = 0; i < NEEDED; i++) {
                if (appList.size() < 1) {
                    break;
                }
                AppInfo app = appList.get(0);
                String key = GameUtils.trimSafe(app.isIsEmu() ? app.getDownurl() : app.getSourceurl());
                appsByKey.put(key, app);
                appList.remove(0);
            }
            dataListener.onDataChanged();
        }
    }

    /**
     * loadAdverts, loadRecommendList and loadTipsList each replace one side list and call
     * onDataChanged on success and ignore failures; they run independently, so the listener can
     * fire in any order.
     */
    private void loadAdverts() {
        ApiClient.getInstance(activity).getHotEmu(new ResponseCallback<EmuHotInfo>() {
            @Override
            public void onSuccess(EmuHotInfo response) {
                adverts = response.getAdvlist();
                dataListener.onDataChanged();
            }

            @Override
            public void onFailure(String errorResponse) {

            }
        });
    }

    /**
     * Main list for requestType 4; same paging rules as the requestType 3 callback, including the
     * size check on page 1.
     */
    private void loadDownloadList() {
        ApiClient.getInstance(activity).getHotEmuPage(new ResponseCallback<EmuHotInfo>() {
            @Override
            public void onSuccess(EmuHotInfo response) {
                if (pageNumber == 1) {
                    recyclerView.refreshComplete();
                    if (response != null && response.getDownlist() != null && response.getDownlist().size() > 0) {
                        if (appList.size() > 0) {
                            int toCompare = rankMode ? appList.size() + 3 : appList.size();
                            if (toCompare >= response.getDownlist().size()) {
                                return;
                            }
                        }
                        loadingRoot.setVisibility(View.GONE);
                        appList.clear();
                        appList.addAll(GameLaunchUtils.prepareAppList(response.getDownlist()));
                        if (rankMode) {
                            fillRankMap();
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                        loadingProgress.setVisibility(View.GONE);
                    }
                } else {
                    recyclerView.loadMoreComplete();
                    if (response != null && response.getDownlist() != null && response.getDownlist().size() > 0) {
                        appList.addAll(response.getDownlist());
                        adapter.notifyDataSetChanged();
                    } else {
                        recyclerView.setNoMore(true);
                    }
                }
            }

            @Override
            public void onFailure(String errorResponse) {
                if (pageNumber == 1) {
                    recyclerView.refreshComplete();
                    noDataLayout.setVisibility(View.VISIBLE);
                    loadingProgress.setVisibility(View.GONE);
                } else {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                }
            }
        }, pageNumber);
    }

    private void loadRecommendList() {
        ApiClient.getInstance(activity).getHotEmuAlt(new ResponseCallback<EmuHotInfo>() {
            @Override
            public void onSuccess(EmuHotInfo response) {
                recommendList = response.getTheylist();
                dataListener.onDataChanged();
            }

            @Override
            public void onFailure(String errorResponse) {

            }
        });
    }

    private void loadTipsList() {
        ApiClient.getInstance(activity).getEmuHotList(new ResponseCallback<EmuHotInfo>() {
            @Override
            public void onSuccess(EmuHotInfo response) {
                tipsList = response.getTipslist();
                dataListener.onDataChanged();
            }

            @Override
            public void onFailure(String errorResponse) {

            }
        });
    }

    protected abstract void prepareRequest();


    protected abstract void loadContent(XRecyclerView recyclerView, IntValueListener listener);

    @Override
    public void loadData() {

    }

    /**
     * Stores the ids used as request parameters; gameId also becomes the adapter's list id for
     * requestType 1, so it must be set before createAdapter.
     */
    public void setParams(String gameId, String catId) {
        this.gameId = gameId;
        this.catId = catId;
    }

    @Override
    public void initViews() {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rv_game);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.ll_root);
        loadingRoot = (FrameLayout) rootView.findViewById(R.id.loadingRoot);
        final LoadingDrawable loadingDrawable = new LoadingDrawable(activity);
        loadingProgress = (ProgressBar) loadingRoot.findViewById(R.id.loadingProgressBar);
        loadingProgress.setIndeterminateDrawable(loadingDrawable);
        loadingProgress.setVisibility(View.VISIBLE);
        noDataLayout = (LinearLayout) loadingRoot.findViewById(R.id.loadingLLNoData);
        loadingRoot.findViewById(R.id.loadingTVNoData).setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.getItemAnimator().setChangeDuration(0L);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLimitNumberToCallLoadMore(2);
        recyclerView.setRefreshProgressStyle(21);
        XRecyclerViewListener listener = new XRecyclerViewListener(recyclerView, activity);
        listener.showFooterLoading();
        // prepareRequest must run before createAdapter, because the adapter's rank setup reads
        // requestType and gameId.
        prepareRequest();
        recyclerView.setAdapter(createAdapter());
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                // Clearing before requestData removes the old rows at once and makes the page-1
                // size checks accept any non-empty result.
                appList.clear();
                adapter.notifyDataSetChanged();

                requestData();
            }

            @Override
            public void onLoadMore() {
                // pageNumber is raised before the request and not lowered if it fails; a failed
                // later page calls setNoMore instead.
                pageNumber++;
                requestData();
            }
        });
        // Gives the adapter the number of header rows, refresh header included, as counted by
        // XRecyclerView at this point.
        adapter.setHeaderNum(recyclerView.getHeaders_includingRefreshCount());
        // The first page is requested from this listener, not directly: the subclass's loadContent
        // decides when, and with what location count, to call it.
        loadContent(recyclerView, new IntValueListener() {
            @Override
            public void onIntValue(int value) {
                adapter.setLocationCount(value);
                requestData();
            }
        });
        recyclerView.getItemAnimator().setChangeDuration(0L);
    }

    @Override
    public void onClick(View view) {
        // Retry from the no-data view goes through loadContent again instead of requestData, so
        // the subclass's own data is fetched again first; pageNumber is kept as it is.
        if (view.getId() == R.id.loadingTVNoData) {
            loadingProgress.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            loadContent(recyclerView, new IntValueListener() {
                @Override
                public void onIntValue(int value) {
                    adapter.setLocationCount(value);
                    requestData();
                }
            });
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is reused when already set, so the layout is inflated and initViews runs only
        // on the first call, while loadData runs on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_common_list_view, container, false);
            initViews();
        }

        loadData();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Paired with onResume, which registers the adapter again when it is not subscribed, so a
        // later resume restores the registration removed here.
        EventBusHelper.unregister(adapter);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null && !EventBusHelper.isSubscribed(adapter)) {
            EventBusHelper.ensureRegistered(adapter);
        }
    }

    public void requestData() {
        // Hides the no-data view and shows the progress bar before any request; a requestType
        // other than 1, 3 or 4 sends nothing and leaves the progress bar showing.
        noDataLayout.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.VISIBLE);
        switch (requestType) {
            case 1:
                ApiClient.getInstance(activity).getHitsList(listCallback, gameId, catId, pageNumber);
                break;
            case 4:
                // Side lists are only loaded with the first page
                if (pageNumber == 1) {
                    loadAdverts();
                    loadRecommendList();
                    loadTipsList();
                }
                loadDownloadList();
                break;
            case 3:
                ApiClient.getInstance(activity).getCategoryApps(appCallback, pageNumber, gameId);
                break;
        }
    }

    /**
     * One listener is kept, and a later call replaces the earlier one. A non-null listener is also
     * what lets fillRankMap move apps into appsByKey.
     */
    protected void setDataListener(OnDataChangedListener listener) {
        dataListener = listener;
    }

    /**
     * Called after adverts, side lists or appsByKey change so the subclass can rebuild whatever
     * shows them.
     */
    protected interface OnDataChangedListener {
        void onDataChanged();
    }
}
