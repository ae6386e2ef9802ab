/*
 * Shows the download manager list: a pull-to-refresh XRecyclerView that combines apps still
 * downloading with apps whose DAO status is 4, and lets the user delete entries by long-press
 * confirmation or by multi-select. onCreateView inflates the root once, then initViews binds views
 * and click handlers before loadData builds the adapter, attaches the listeners and starts the
 * first refresh. refreshList refills appList, the list the adapter also holds, and toggles the
 * empty-state panel. The adapter is registered on EventBus in onResume and unregistered in
 * onDestroyView; a confirmed single delete posts an AppDownloadState event carrying the reset
 * AppInfo.
 */
package com.zallalio.fbagame.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.adapter.RecycleViewDownloadAdapter;
import com.zallalio.fbagame.bean.AppDownloadState;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.common.DownloadHelper;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.dao.AppInfoDaoHelper;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.ResourceUtils;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadManegerFragment extends BaseFragment implements View.OnClickListener {
    Unbinder unbinder;
    @BindView(R.id.rv_game)
    XRecyclerView rvGame;
    @BindView(R.id.ll_delete_control)
    LinearLayout ll_delete_control;
    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.tv_cancel_selected)
    TextView tv_cancel_selected;
    @BindView(R.id.tv_selected_all)
    TextView tv_selected_all;
    @BindView(R.id.tv_delete_selected)
    TextView tv_delete_selected;
    private Activity attachedActivity;
    private AppInfoDaoHelper daoHelper;
    /**
     * The adapter is given this exact list instance, so refreshList must clear and refill it in
     * place; assigning a new list here would leave the adapter drawing the old one.
     */
    private List<AppInfo> appList = new ArrayList<>();
    private RecycleViewDownloadAdapter adapter;
    /**
     * Kept so a repeated loadData on a reused root view can remove the previous scroll listener
     * before adding the new one, instead of stacking them.
     */
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Does nothing until views are bound and loadData has created the adapter; after unbind, empty
     * is null, so a delayed call that lands later is ignored.
     */
    private void refreshList() {
        if (empty != null && adapter != null) {
            List<AppInfo> downloadList = GameLaunchUtils.prepareAppList(daoHelper.getDownloadListApp());
            List<AppInfo> downloadedList = GameLaunchUtils.prepareAppList(daoHelper.getAppByStatus(4));

            appList.clear();
            // Downloading entries come first, then status-4 entries, and only the first item of
            // each non-empty group carries the heading with that group's size. For example, 3
            // downloading and 2 status-4 apps put "(3)" on index 0 and "(2)" on index 3.
            if (downloadList != null && downloadList.size() > 0) {
                downloadList.get(0).statueTitle = String.format("下载中(%s)", downloadList.size());
                appList.addAll(downloadList);
            }
            if (downloadedList != null && downloadedList.size() > 0) {
                downloadedList.get(0).statueTitle = String.format("待安装(%s)", downloadedList.size());
                appList.addAll(downloadedList);
            }
            adapter.notifyDataSetChanged();
            if (appList.size() > 0) {
                mLlEmpty.setVisibility(View.GONE);
            } else {
                mLlEmpty.setVisibility(View.VISIBLE);
            }
            // Tells XRecyclerView the refresh has finished, so its pull-to-refresh indicator
            // stops.
            rvGame.refreshComplete();
        }
    }

    @Override
    public void loadData() {
        daoHelper = new AppInfoDaoHelper();

        rvGame.setLayoutManager(new LinearLayoutManager(attachedActivity, LinearLayoutManager.VERTICAL, false));
        // A zero change duration makes changed rows redraw at once instead of running the default
        // change animation.
        rvGame.getItemAnimator().setChangeDuration(0L);
        rvGame.setPullRefreshEnabled(true);
        rvGame.setLoadingMoreEnabled(false);
        rvGame.setLimitNumberToCallLoadMore(2);
        rvGame.setRefreshProgressStyle(21);

        // The adapter shares appList and uses the attached activity as its context, so onAttach
        // must already have run.
        adapter = new RecycleViewDownloadAdapter(appList, attachedActivity);
        rvGame.setAdapter(adapter);

        if (scrollListener != null) {
            rvGame.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any swipe-opened row is closed whenever the scroll state changes, so an open row
                // does not stay open while the list moves.
                adapter.swipeItemManager.closeAllItems();
            }
        };
        rvGame.addOnScrollListener(scrollListener);

        rvGame.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads from the database 500 ms later on the main thread;
                // refreshList then calls refreshComplete to end the refresh state.
                ResourceUtils.getMainHandler().postDelayed(new Runnable() {
                    public void run() {
                        refreshList();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
            }
        });

        adapter.setItemListener(new RecycleViewDownloadAdapter.ItemListener() {
            @Override
            public void onSelectionChanged(boolean hasSelected) {
                // The delete control bar is shown only while the adapter reports at least one
                // selected item.
                if (hasSelected) {
                    if (ll_delete_control.getVisibility() != View.VISIBLE) {
                        ll_delete_control.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ll_delete_control.getVisibility() != View.GONE) {
                        ll_delete_control.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onItemClick(View v, int position) {

            }

            @Override
            public void onItemLongClick(View v, int position) {
                // The adapter's position is used directly as an index into appList.
                final AppInfo appInfo = appList.get(position);
                DialogUtil.showConfirmDialog(attachedActivity, "确定删除", String.format("确定删除%s吗？", appInfo.getName()), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog tDialog) {
                        tDialog.dismissWithAnimation();

                        // The download record and its saved file are removed first; only non-H5
                        // emulator games also have their save path deleted through GameUtils.
                        DownloadHelper.deleteDownload(appInfo.getDownloadId(), appInfo.getSavePath());
                        if (!appInfo.isIsh5() && appInfo.isEmu()) {
                            GameUtils.deleteFileOrZip(appInfo.getSavePath());
                        }
                        // The in-memory object is reset to progress 0 and status 1 before it is
                        // deleted and sent in the event, so subscribers receive the reset state.
                        appInfo.setProgress(0);
                        appInfo.setAppStatus(1);

                        // new Handler() uses the looper of the calling thread, here the UI thread
                        // running the dialog click, so the delayed database delete and list
                        // refresh run on the UI thread 500 ms later.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                daoHelper.deleteApp(appInfo, 960);
                                refreshList();
                                if (appInfo.isIsh5() || appInfo.isIsEmu()) {
                                    EventBus.getDefault().post(new AppDownloadState(appInfo));
                                } else {
                                    EventBus.getDefault().post(new AppDownloadState(appInfo));
                                }
                            }
                        }, 500);
                    }
                });
            }

            @Override
            public void onEmptyChanged(boolean isEmpty) {
                // When the adapter reports a change in emptiness, the selection bar is hidden and
                // the list is rebuilt from the database.
                if (ll_delete_control.getVisibility() != View.GONE)
                    ll_delete_control.setVisibility(View.GONE);
                refreshList();
            }
        });

        // Tells the adapter how many header rows XRecyclerView, including its refresh header,
        // places before the data rows.
        adapter.setHeaderCount(rvGame.getHeaders_includingRefreshCount());
        // Starts the refresh indicator and fires onRefresh, which is what loads the first data
        // after 500 ms.
        rvGame.refresh();
        rvGame.getItemAnimator().setChangeDuration(0L);
    }

    @Override
    public void initViews() {
        // Binding must come first: the view fields stay null until ButterKnife assigns them, and
        // the click-listener lines below use them.
        unbinder = ButterKnife.bind(this, rootView);
        tv_cancel_selected.setOnClickListener(this);
        tv_selected_all.setOnClickListener(this);
        tv_delete_selected.setOnClickListener(this);
        // Tapping the empty-state text finishes the hosting activity.
        empty.setOnClickListener(this);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is stored for the layout manager, the adapter and the dialogs; it is null
        // until this runs.
        this.attachedActivity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_selected:
                if (adapter != null) {
                    adapter.clearSelection();
                }
                break;
            case R.id.tv_selected_all:
                if (adapter != null) {
                    adapter.selectAll();
                }
                break;
            case R.id.tv_delete_selected:
                if (adapter != null) {
                    // The adapter is asked to delete only when at least one item is selected.
                    if (adapter.getSelectedItems().size() > 0) {
                        adapter.deleteSelected();
                    }
                }
                break;
            case R.id.empty:
                attachedActivity.finish();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated only the first time, but initViews and loadData run on every
        // view creation, which rebinds the views and builds a fresh adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_downloadmaneger, container, false);
        }
        initViews();
        loadData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // The adapter stops receiving EventBus events once the view is destroyed; onResume
        // registers it again.
        EventBusHelper.unregister(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // Open swipe rows are closed when the fragment pauses.
            adapter.swipeItemManager.closeAllItems();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is registered only when it is not already subscribed, so repeated resumes do
        // not register it twice.
        if (adapter != null && !EventBusHelper.isSubscribed(adapter)) {
            EventBusHelper.ensureRegistered(adapter);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
