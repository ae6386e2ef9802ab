/*
 * Configures one app list page on top of CommonListFragment. Callers chain the setters before the
 * view is built, and prepareRequest then copies action into requestType and the ids into the
 * parent's request parameters. For action 1, loadContent first fetches location 400 of the
 * category. It then reports success as 1 or failure as 0 through the parent's IntValueListener,
 * which starts the list request, and attaches a rank header whose RankHeaderHolder is rebuilt
 * every time the parent reports changed data.
 */
package com.zallalio.fbagame.fragment;

import android.os.Bundle;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.adapter.LazyFragmentPagerAdapter;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.callback.IntValueListener;
import com.zallalio.fbagame.callback.RankHeaderHolder;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.model.DataListBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.Logger;

public class CommonFragment extends CommonListFragment implements LazyFragmentPagerAdapter.LazyLoadable {

    private static final String TAG2 = "CommonFragment";
    private int action;
    private String catId2;
    private String gameId2;
    private String remarks;
    private String adLogo;
    private View headerView;
    private RankHeaderHolder rankHeader;
    private String label;
    private AppInfo firstApp;

    @Override
    public void loadData() {

    }

    @Override
    protected void prepareRequest() {
        Logger.info(TAG2 + "***setRequestCode action=" + action);
        // Runs from the parent's initViews before the adapter is created, so setAction has to be
        // called before the view exists.
        requestType = action;
        setParams(gameId2, catId2);
    }

    public CommonFragment setAction(int action) {
        Logger.info(TAG2 + "***setAction action=" + action);
        this.action = action;
        return this;
    }

    public CommonFragment setCatId(String catId) {
        this.catId2 = catId;
        return this;
    }

    public CommonFragment setGameId(String gameId) {
        this.gameId2 = gameId;
        return this;
    }

    public CommonFragment setLabel(String label) {
        this.label = label;
        setStatistics(label);
        return this;
    }

    public CommonFragment setRankMode(boolean isRankMode) {
        rankMode = isRankMode;
        return this;
    }

    public CommonFragment setRemarks(String remarks) {
        this.remarks = remarks;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (rankHeader != null) {
            EventBusHelper.unregister(rankHeader);
            rankHeader = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void loadContent(XRecyclerView rvGame, final IntValueListener listener) {
        // Only action 1 sends a request here; for any other action the listener is not called, so
        // no list request starts from this method.
        if (action == 1) {
            ApiClient.getInstance(activity).getLocationList(new ResponseCallback<DataListBean>() {
                @Override
                public void onSuccess(DataListBean response) {
                    // An empty location list still counts as success and passes 1 on, and firstApp
                    // and adLogo keep their earlier values.
                    if(response.getData().size() >0){
                         firstApp = response.getData().get(0);
                         adLogo = response.getData().get(0).getAdlogo();
                    }
                    setupRankHeader(listener, 1);
                }

                @Override
                public void onFailure(String errorResponse) {
                    setupRankHeader(listener, 0);
                }
            }, "400", catId2);
        }
    }

    private void setupRankHeader(final IntValueListener onRankFootListener, int locationCount) {
        // Reported before the header exists; the parent's listener stores the count in the adapter
        // and calls requestData.
        onRankFootListener.onIntValue(locationCount);
        // The null check stops the header from being added twice when the no-data retry calls
        // loadContent again.
        if (headerView == null) {
            headerView = View.inflate(activity, R.layout.emu_rank_header, null);
            // Setting a data listener is also what lets the parent's fillRankMap act. Each change
            // unregisters the old holder, so one holder at a time stays subscribed.
            setDataListener(new OnDataChangedListener() {
                @Override
                public void onDataChanged() {
                    if (rankHeader != null) {
                        EventBusHelper.unregister(rankHeader);
                    }
                    rankHeader = new RankHeaderHolder(headerView, appsByKey, activity, gameId2, remarks);
                    EventBusHelper.ensureRegistered(rankHeader);
                }
            });
            recyclerView.addHeaderView(headerView);
        }
    }
}
