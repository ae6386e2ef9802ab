/*
 * Fetches the emulator category list in a single request and shows it in an XRecyclerView with
 * pull refresh and load more turned off. The initial load and the no-data retry both use the same
 * classifyCallback, which also updates the loading overlay through GameUtils.updateLoadingState.
 * On success the whole list is also saved to AppPrefs as JSON.
 */
package com.zallalio.fbagame.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.adapter.EmuClassifyAdapter;
import com.zallalio.fbagame.adapter.LazyFragmentPagerAdapter;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.JsonUtils;
import com.zallalio.fbagame.model.EmuClassifyInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.LoadingDrawable;

import java.util.ArrayList;
import java.util.List;

public class EmuClassifyActivity extends BaseActivity implements  View.OnClickListener, AdapterView.OnItemClickListener,LazyFragmentPagerAdapter.LazyLoadable {
    private final String categoryType = "1";
    /**
     * The adapter holds this same list object, so it is refilled in place rather than replaced.
     */
    private List<EmuClassifyInfo> classifyList = new ArrayList< >();
    private EmuClassifyAdapter adapter;
    private FrameLayout loadingRoot;
    private ProgressBar loadingProgress;
    private LinearLayout noDataLayout;

    protected XRecyclerView listView;
    /**
     * A single callback instance serves both loadData and the retry tap, so both paths update the
     * overlay, the list and the cache the same way.
     */
    private final ResponseCallback<EmuClassifyInfo> classifyCallback = new ResponseCallback<EmuClassifyInfo>() {

        @Override
        public void onSuccess(EmuClassifyInfo data) {
        }

        @Override
        public void onListSuccess(List<EmuClassifyInfo> data) {
            super.onListSuccess(data);
            GameUtils.updateLoadingState(16,  loadingProgress, noDataLayout, loadingRoot);
            //分类列表
            showClassifies(data);
            // The cache is written with the application context, and the newest list always
            // overwrites the last.
            AppPrefs.setClassifyData(activity.getApplication(), JsonUtils.toJson(data));
        }

        @Override
        public void onFailure(String error) {
            GameUtils.updateLoadingState(19,  loadingProgress, noDataLayout, loadingRoot);
        }
    };

    @Override
    protected void loadData() {
        GameUtils.updateLoadingState(17,  loadingProgress, noDataLayout, loadingRoot);
        ApiClient.getInstance(activity).getEmuClassify( classifyCallback, "2");   //分类列表
    }

    /**
     * Hides the progress bar and the no-data view. A null list leaves the current rows untouched.
     * The adapter is created on the first result, and later results only notify it.
     */
    private void showClassifies(List<EmuClassifyInfo> data) {
        loadingProgress.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        if (data != null) {
            if (classifyList == null) {
                classifyList = data;
            }else {
                // Removing the list's own elements empties it. addAll then refills the object the
                // adapter already holds.
                classifyList.removeAll(classifyList);
                classifyList.addAll(data);
            }

            if(adapter == null){
                //分类列表
                adapter = new EmuClassifyAdapter(activity, classifyList);
                listView.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initView() {
        loadingRoot = findViewById(R.id.loadingRoot);
        loadingProgress = loadingRoot.findViewById(R.id.loadingProgressBar);
        loadingProgress.setIndeterminateDrawable(new LoadingDrawable(activity));
        noDataLayout = loadingRoot.findViewById(R.id.loadingLLNoData);
        loadingRoot.findViewById(R.id.loadingTVNoData).setOnClickListener(this);
        listView = findViewById(R.id.lv_list);
        // Refresh and load more are off because every category comes back in one response.
        listView.setPullRefreshEnabled(false);
        listView.setLoadingMoreEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);

        titleView.setText("分类");
        findViewById(R.id.v_point).setVisibility(View.GONE);
        findViewById(R.id.toolbar_down).setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The retry tap repeats the request from loadData, with the same overlay state first.
            case R.id.loadingTVNoData:
                GameUtils.updateLoadingState(17,  loadingProgress, noDataLayout, loadingRoot);
                ApiClient.getInstance(activity).getEmuClassify( classifyCallback, "2");
                break;
            default:break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, the same order used by the other activities
        // here.
        setContentView(R.layout.activity_emu_classify);
        super.onCreate(savedInstanceState);
    }
}
