/*
 * Runs the game search screen, switching between a recommendation list (search history plus hot
 * games and hot search words, all in one XRecyclerView with a header view) and a paged result
 * list. Each search, whether typed, picked from history or hot words, or passed as the
 * key_soft_tag extra, sets searchKeyword, resets paging to page 1 and asks ApiClient for results,
 * which arrive in searchCallback. Load-more reuses that callback with the advanced pageNo. History
 * lives in searchHistory, is shown by historyAdapter and is saved to AppPrefs as JSON after each
 * change.
 */
package com.zallalio.fbagame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.adapter.RecycleViewVerticalAdapter;
import com.zallalio.fbagame.adapter.SearchRecomAdapter;
import com.zallalio.fbagame.adapter.TingWanHotSearchAdapter;
import com.zallalio.fbagame.adapter.TingWanSearchRecAdapter;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.bean.AppDownloadState;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.common.XRecyclerViewListener;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.JsonUtils;
import com.zallalio.fbagame.common.thread.ThreadPoolManager;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.model.ListResult;
import com.zallalio.fbagame.model.TingwanSearchRecomInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.LoadingDrawable;
import com.zallalio.fbagame.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity {

    RecyclerView detailRecyclerView;
    private LinearLayout noDataLayout;
    private RelativeLayout searchDetailLayout;

    protected FrameLayout loadingLayout; //Loading界面布局
    private EditText searchEditText; //搜索输入框
    private TextView goSearchButton; //执行搜索提交按钮
    private ImageView backButton2, downloadButton2;//返回和下载管理按钮
    private String searchKeyword;
    private TextView resultCountText, titleText;

    private ProgressBar loadingProgress;
    private TextView noDataText;
    private RelativeLayout clearRecordLayout;
    private int unusedCounter;
    private XRecyclerView resultList;
    private RecycleViewVerticalAdapter resultAdapter;
    private String softTag = null;
    private boolean searchByTag = false;
    private TextView hotGameTitle, hotSearchTitle, hotGameMore;

    // 数据列表
    private List<String> searchHistory = new ArrayList<String>();
    private List<AppInfo> searchResults = new ArrayList<AppInfo>();

    private SearchRecomAdapter historyAdapter = null;
    public int pageSize;
    public int recomPage = 0;
    /**
     * Page to request next: starts at 1 and advances only when a page comes back with items, so a
     * failed or empty load asks for the same page again.
     */
    public int pageNo = 1;
    /**
     * Set true by each successful recommendation response and false by a failed one; loadRecommend
     * only requests when it is true.
     */
    private boolean hasMoreRecom = true;
    @BindView(R.id.rv_search_recom)
    XRecyclerView rvSearchRecom;

    RecyclerView hotSearchRecyclerView;//热门搜索

    /**
     * Serves both the first page of a new search and every load-more, so each branch checks pageNo
     * to tell "no results" (page 1) from "no more results" (later pages).
     */
    private  ResponseCallback searchCallback = new ResponseCallback<ListResult>() {
        @Override
        public void onSuccess(ListResult obj) {

            // Runs on every response so the list's load-more footer leaves its loading state
            // whatever the outcome.
            resultList.loadMoreComplete();
            loadingProgress.setVisibility(View.GONE);
            showResultList();

            if (obj != null) {
                // obj.count is the server's total for the query, not the size of this page.
                resultCountText.setText("共有" + obj.count + "条搜索结果");
                // Parses the JSON list into AppInfo rows and passes them through GameLaunchUtils
                // before display; a null result is handled like an empty search below.
                List<AppInfo> json2List = GameLaunchUtils.prepareAppList(JsonUtils.fromJsonList(obj.list, AppInfo.class));
                if (null != json2List) {
                    if (json2List.size() > 0) {
                        searchDetailLayout.setVisibility(View.GONE);
                        resultAdapter.addData(json2List);
                        // Example: page 1 brings 20 rows, so pageNo becomes 2; if page 2 then
                        // comes back empty, pageNo stays 2 and only setNoMore runs, leaving
                        // searchDetailLayout hidden because this is not the first page.
                        pageNo++;//更新请求页码

                    } else {//列表为空 满足两种情况 1, 结果为0 2, 无更多数据
                        if (pageNo == 1) { //为第一页
                            searchDetailLayout.setVisibility(View.VISIBLE);
                        }
                        resultList.setNoMore(true);
                    }
                } else {
                    searchDetailLayout.setVisibility(View.VISIBLE);
                    resultList.setNoMore(true);
                }
            } else {
                // A null response on the first page hides the list and title and shows
                // searchDetailLayout; on later pages it only stops further loading.
                if (pageNo == 1) { //为第一页
                    loadingProgress.setVisibility(View.GONE);
                    resultList.setVisibility(View.GONE);
                    titleText.setVisibility(View.GONE);
                    searchDetailLayout.setVisibility(View.VISIBLE);
                }
                resultList.setNoMore(true);
            }
        }

        @Override
        public void onFailure(String errorResponse) {
            // Failure leaves pageNo unchanged, so tapping noDataText retries the same page;
            // showNoResult only acts when that page is the first.
            resultList.loadMoreComplete();
            loadingProgress.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            searchDetailLayout.setVisibility(View.VISIBLE);
            showNoResult();
        }
    };

    /**
     * Fills the header's hot-game and hot-search lists; a response can arrive after a search has
     * started, which is why the view switch below is conditional.
     */
    private ResponseCallback recomCallback = new ResponseCallback<TingwanSearchRecomInfo>() {

        @Override
        public void onSuccess(TingwanSearchRecomInfo searchRecomInfo) {
            // Switches to the recommendation view only while no result list is showing, so a late
            // response does not hide results the user is reading.
            if (resultList.getVisibility() != View.VISIBLE) {
                loadingProgress.setVisibility(View.GONE);
                showRecommend();
            }
            hasMoreRecom = true;
            // Each section is rebuilt with a fresh adapter only when its list is present; a
            // missing section keeps whatever it showed before.
            if (searchRecomInfo != null && searchRecomInfo.getRemen() != null) {
                detailRecyclerView.setVisibility(View.VISIBLE);
                hotGameTitle.setVisibility(View.VISIBLE);
                TingWanSearchRecAdapter adapter = new TingWanSearchRecAdapter(activity, searchRecomInfo.getRemen());
                detailRecyclerView.setAdapter(adapter);
            }
            if (searchRecomInfo != null && searchRecomInfo.getSearc() != null) {
                hotSearchRecyclerView.setVisibility(View.VISIBLE);
                hotSearchTitle.setVisibility(View.VISIBLE);
                TingWanHotSearchAdapter hotSearchAdapter = new TingWanHotSearchAdapter(activity, searchRecomInfo.getSearc());
                hotSearchAdapter.setOnItemClickListener(new TingWanHotSearchAdapter.OnHotSearchClickListener() {
                    @Override
                    public void onWordClick(String keyWord) {
                        if (TextUtils.isEmpty(keyWord)) {
                            return;
                        }
                        searchKeyword = keyWord;
                        searchEditText.setText(searchKeyword);
                        searchByTag = false;
                        performSearch(searchKeyword);
                    }
                });
                hotSearchRecyclerView.setAdapter(hotSearchAdapter);
            }
            // searchDetailLayout is shown only when the whole response is null, not when just one
            // section is missing.
            if (searchRecomInfo == null) {
                searchDetailLayout.setVisibility(View.VISIBLE);
            } else {
                searchDetailLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(String errorResponse) {
            hasMoreRecom = false;
            BottomToast.showLongRes(activity, R.string.no_more_data);
        }
    };

    /**
     * Must run before the first request of a new search: it puts pageNo back to 1, drops the
     * previous query's rows and re-enables load-more that an earlier end of data switched off.
     */
    public void resetPage() {
        pageNo = 1;
        resultAdapter.clearData();
        resultList.setNoMore(false);
    }

    /**
     * Setting the text to empty also fires searchWatcher, which does the same title reset and view
     * switch.
     */
    private void clearSearchInput() {
        searchEditText.setText("");
        resetTitle();
        showRecommend();
    }

    /**
     * Requests whatever page pageNo holds at call time; callers reset it for a new search, and
     * load-more relies on searchCallback having advanced it.
     */
    private void requestSearchResult() {
        ApiClient.getInstance(activity).searchApps(searchCallback, searchKeyword, pageNo, searchByTag);
    }

    /**
     * Increments recomPage before the request, so with the starting value 0 the first call asks
     * for page 1; once hasMoreRecom is false only a toast is shown.
     */
    private void loadRecommend() {
        showRecommend();
        if (hasMoreRecom) {
            recomPage++;
            ApiClient.getInstance(activity).getSearchRecommend(recomCallback, recomPage);
        } else {
            BottomToast.showLongRes(activity, R.string.no_more_data);
        }

    }

    private void hideKeyboard(IBinder token) {
        // A null token means there is no focused window to hide the keyboard from, so nothing is
        // done.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, 2);
        }
    }

    /**
     * Sets up the result list for load-more only (pull-to-refresh off, onRefresh empty); each
     * scroll-triggered load calls requestSearchResult with the current pageNo.
     */
    private void initResultList() {
        resultList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        resultList.getItemAnimator().setChangeDuration(0);
        resultList.setPullRefreshEnabled(false);
        resultList.setLimitNumberToCallLoadMore(2);
        resultList.setRefreshProgressStyle(21);
        new XRecyclerViewListener(resultList, activity).showFooterLoading();
        resultAdapter = new RecycleViewVerticalAdapter(searchResults, activity);
        resultAdapter.setLocation(950);
        // The adapter receives EventBus events while the screen lives; onDestroy unregisters it.
        EventBusHelper.ensureRegistered(resultAdapter);
        resultList.setAdapter(resultAdapter);
        resultList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                requestSearchResult();
            }
        });
        // Tells the adapter how many header rows XRecyclerView puts before the data, so adapter
        // positions can be offset by that count.
        resultAdapter.setHeaderNum(resultList.getHeaders_includingRefreshCount());
    }


    /**
     * True only when the focused view is an EditText and the touch falls outside its window
     * rectangle; bounds are strict, so a touch exactly on an edge counts as outside. Example:
     * field at left 40, top 100, size 600x80 gives right 640, bottom 180; a touch at (300,150)
     * returns false and one at (300,200) returns true.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the clear-history row once there is at least one entry but never hides it here;
     * persists the whole list as JSON, including an empty list after clearing.
     */
    private void refreshHistory() {
        if (null != searchHistory && searchHistory.size() >= 1) {
            clearRecordLayout.setVisibility(View.VISIBLE);
        }

        if (null != historyAdapter) historyAdapter.notifyDataSetChanged();
        //store searchHistory
        AppPrefs.setSearchRecord(activity.getApplicationContext(), JsonUtils.toJson(searchHistory));
    }

    /**
     * New keywords go to the front, so the newest shows first; a repeated keyword is neither moved
     * nor saved again.
     */
    private void addToHistory() {
        if (searchHistory == null) return;
        if (!searchHistory.contains(searchKeyword)) {
            searchHistory.add(0, searchKeyword);
            refreshHistory();
        }
    }

    /**
     * Blank input only shows a toast. Otherwise the keyword is added to history, paging is reset
     * so the request asks for page 1, and the loading indicator is shown until searchCallback
     * answers.
     */
    private void performSearch(String keyWord) {
        if (!GameUtils.isBlank(keyWord)) {
            searchKeyword = keyWord;
            addToHistory();
            //清除热门游戏，大家都在搜索标签
            searchByTag = false;
            showResultList();
            resetPage();
            titleText.setText("");
            loadingProgress.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            requestSearchResult();
        } else {
            BottomToast.showLong(activity, "搜索关键词不能为空!");
        }
    }

    /**
     * showResultList and showRecommend are exact opposites for the two lists and the result-count
     * text; both keep titleText hidden.
     */
    private void showResultList() {
        rvSearchRecom.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.GONE);
        resultCountText.setVisibility(View.VISIBLE);
    }


    private void showRecommend() {
        rvSearchRecom.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        resultCountText.setVisibility(View.GONE);
    }


    private void resetTitle() {
        titleText.setText(getResources().getString(R.string.hot_search_game));
    }

    private void checkInput(CharSequence s) {
        int inputLen = s.length();
    }

    /**
     * Only the first page reports "no results"; a failure on a later page leaves the rows already
     * shown.
     */
    public void showNoResult() {
        if (pageNo == 1) {
            titleText.setVisibility(View.GONE);
            resultCountText.setText("共有0条搜索结果");
            searchDetailLayout.setVisibility(View.VISIBLE);
            BottomToast.showLong(activity, "搜索不到?换个词试试!");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Action 0 is MotionEvent.ACTION_DOWN, so the check runs once per gesture; the event is
        // always passed on to super afterwards.
        if (event.getAction() == 0) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {
            editable.toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            checkInput(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // When the field becomes empty the screen returns to the title and recommendation
            // view.
            if (s.toString().trim().equals("") && s.length() == 0) {
                resetTitle();
                showRecommend();
            }
            checkInput(s);
        }
    };

    /**
     * Opens on recommendations, or, when the key_soft_tag extra is present, runs a search for it
     * at once. This mirrors performSearch but does not add the tag to history.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_view);
        ButterKnife.bind(this);
        // Layout and ButterKnife binding come before super.onCreate so rvSearchRecom exists before
        // anything started from there touches it; the code after this line uses views that
        // initView assigns.
        super.onCreate(savedInstanceState);
        try {
            softTag = getIntent().getStringExtra("key_soft_tag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(softTag)) {
            loadRecommend();
        } else {
            searchKeyword = softTag;
            searchByTag = false;
            showResultList();
            // resetPage must precede the request so the tag search asks for page 1.
            resetPage();
            titleText.setText("");
            loadingProgress.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            ApiClient.getInstance(activity).searchApps(searchCallback, searchKeyword, pageNo, searchByTag);
        }
    }

    @Override
    protected void loadData() {

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.nav_left_btn:
                    GameUtils.finishActivity(activity);
                    break;
                case R.id.iv_go_search:
                    // The field text is trimmed before searching, so whitespace-only input counts
                    // as blank.
                    performSearch(searchEditText.getText().toString().trim());
                    break;
                case R.id.iv_recom_claer:
                    if (searchHistory.size() > 0) {
                        // Clearing empties the shared list the history adapter displays, then
                        // refreshHistory redraws it and saves the empty list.
                        searchHistory.clear();
                        refreshHistory();
                        BottomToast.showShort(activity, "清理成功！");
                    } else {
                        BottomToast.showShort(activity, "暂无历史记录，无需清理！");
                    }

                    break;
                case R.id.loadingTVNoData:
                    // Retries the current pageNo, which stays unchanged after a failure.
                    requestSearchResult();
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initResultList.
        if (resultAdapter != null) EventBusHelper.unregister(resultAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppDownloadState appDownloadState) {
        // The red dot is shown for any download state whose app status is not 3; it is never
        // hidden here.
        if (vipPointView != null && appDownloadState.getAppInfo().getAppStatus() != 3) {
            ResourceUtils.showRedDot(vipPointView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ResourceUtils.showRedDot(vipPointView);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Builds both lists, loads saved history off the main thread, and wires the input field,
     * buttons and loading views; it must run before any method above that uses these views.
     */
    @Override
    public void initView() {
        EventBusHelper.ensureRegistered(this);
        String keyword = getIntent().getStringExtra("title");
        String softTag = getIntent().getStringExtra("key_soft_tag");

        LinearLayoutManager manger = new LinearLayoutManager(activity);
        manger.setOrientation(LinearLayoutManager.VERTICAL);
        rvSearchRecom.setLayoutManager(manger);
        rvSearchRecom.getItemAnimator().setChangeDuration(0);
        rvSearchRecom.setPullRefreshEnabled(false);
        rvSearchRecom.setLoadingMoreEnabled(true);

        // The inflated view is added as rvSearchRecom's header and holds the clear-history button
        // and the hot-game and hot-search lists.
        View footerView = View.inflate(activity, R.layout.tingwan_search_recom_header, null);
        footerView.findViewById(R.id.iv_recom_claer).setOnClickListener(clickListener);

        clearRecordLayout = footerView.findViewById(R.id.rl_clear_record);
        RecyclerView.LayoutParams layOutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);


        detailRecyclerView = footerView.findViewById(R.id.search_detail_recyclerview);
        hotGameTitle = footerView.findViewById(R.id.tv_hot_game_title);
        hotSearchTitle = footerView.findViewById(R.id.tv_hot_search);
        hotGameMore = footerView.findViewById(R.id.tv_hot_game_more);

        hotSearchRecyclerView = footerView.findViewById(R.id.rv_hot_search);

        rvSearchRecom.addHeaderView(footerView);//添加到 recycleview 头部

        // The history adapter is created once and is the main adapter of the recommendation list,
        // showing searchHistory directly.
        if (historyAdapter == null) {
            historyAdapter = new SearchRecomAdapter(searchHistory, activity);
            historyAdapter.setClickCallBack(new SearchRecomAdapter.ItemClickCallback() {
                @Override
                public void onRecordClick(int position) {
                    // Guards against a position past the end, such as a tap landing just after the
                    // history was cleared.
                    if (searchHistory.size() <= position) {
                        return;
                    }
                    searchKeyword = searchHistory.get(position);
                    searchEditText.setText(searchKeyword);
                    searchByTag = false;
                    performSearch(searchKeyword);
                }
            });

            rvSearchRecom.setAdapter(historyAdapter);
        }

        // Reading and parsing the stored history runs on a pool thread; the list and adapter are
        // only changed in the runnable posted to the main handler.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String searchHistoryRecord = AppPrefs.getSearchRecord(getApplicationContext());
                if (!TextUtils.isEmpty(searchHistoryRecord)) {
                    final List<String> records = JsonUtils.fromJsonList(searchHistoryRecord, String.class);
                    App.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (records != null) {
                                // Stored records are appended after any keywords already added in
                                // this session.
                                searchHistory.addAll(records);
                            }
                            if (records != null && records.size() > 0) {
                                clearRecordLayout.setVisibility(View.VISIBLE);
                            }
                            historyAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });

        resultList = (XRecyclerView) findViewById(android.R.id.list);
        initResultList();
        backButton2 = (ImageView) findViewById(R.id.nav_left_btn);

        titleText = (TextView) findViewById(R.id.search_title);
        resultCountText = (TextView) findViewById(R.id.search_title_count);
        titleText.setText(getResources().getString(R.string.hot_search_game));
        searchEditText = (EditText) findViewById(R.id.gift_search_et);
        searchEditText.addTextChangedListener(searchWatcher);
        searchEditText.requestFocus();
        if (keyword != null) {
            searchEditText.setText(keyword);
        }

        // When both extras are present the soft tag replaces the title text.
        if (softTag != null) searchEditText.setText(softTag);
        // Selecting all the prefilled text lets the first keystroke replace it.
        searchEditText.selectAll();
        downloadButton2 = (ImageView) findViewById(R.id.iv_search);

        downloadButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, TittleFragmentActivity.class);
                intent.putExtra("title", ResourceUtils.getResources2().getString(R.string.download_manager));
                intent.putExtra("tag", "download_fragment");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });

        goSearchButton = (TextView) findViewById(R.id.iv_go_search);
        goSearchButton.setOnClickListener(clickListener);
        searchDetailLayout = (RelativeLayout) findViewById(R.id.rl_sreach_defail);

        loadingProgress = (ProgressBar) findViewById(R.id.loadingProgressBar);
        loadingProgress.setIndeterminateDrawable(new LoadingDrawable(activity));
        noDataText = (TextView) findViewById(R.id.loadingTVNoData);
        noDataLayout = (LinearLayout) findViewById(R.id.loadingLLNoData);
        noDataText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_search, 0, 0);
        noDataText.setText("搜索不到?换个词试试!");
        noDataText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noDataText.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);
                requestSearchResult();
            }
        });
        loadingLayout = (FrameLayout) findViewById(R.id.loadingRoot);

        detailRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // Hot search words are laid out four per row; hot games scroll horizontally.
        GridLayoutManager gridManager = new GridLayoutManager(SearchActivity.this, 4);
        hotSearchRecyclerView.setLayoutManager(gridManager);

        // XRecyclerView shows loadingLayout in place of the list while the adapter has no rows.
        resultList.setEmptyView(loadingLayout);
        backButton2.setOnClickListener(clickListener);
        searchEditText.setOnClickListener(clickListener);
        noDataText.setOnClickListener(clickListener);
        titleText.setOnClickListener(clickListener);

    }
}
