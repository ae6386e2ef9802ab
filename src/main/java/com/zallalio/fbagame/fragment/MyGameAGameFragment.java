/*
 * Lists the user's games of one kind, chosen by the "key_my_game_info" argument ("h5", "apk" or
 * "emu"), in a swipeable list with a footer showing the count. loadGames refills the shared games
 * list from the database helper, and both initViews and refreshList call it before updating the
 * adapter, which holds that same list. A tap opens the detail screen, and a confirmed long press
 * removes the game's download, files and record, then posts events so other screens can update.
 * The adapter is registered on the event bus when it is created and on each resume, and
 * unregistered in onDestroy.
 */
package com.zallalio.fbagame.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.SoftDetailActivity;
import com.zallalio.fbagame.adapter.TingWanMyGameAdapter;
import com.zallalio.fbagame.bean.AppDownloadState;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.bean.GameListChangedEvent;
import com.zallalio.fbagame.common.DownloadHelper;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.dao.AppInfoDaoHelper;
import com.zallalio.fbagame.util.StatReporter;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.AppUtils;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.DialogUtil;
import com.zallalio.fbagame.view.swipe.util.Attributes;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MyGameAGameFragment extends BaseFragment implements
        View.OnClickListener, TingWanMyGameAdapter.MyGameItemListener {

    /**
     * This one instance is handed to the adapter, so it is cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private final ArrayList<AppInfo> games = new ArrayList<>();

    private RecyclerView gameRecyclerView;

    private TextView footerView;

    private TingWanMyGameAdapter gameAdapter;

    /**
     * Captured in onCreate and used as the context for intents, dialogs, the adapter and the
     * footer view.
     */
    private Activity hostActivity;

    private final AppInfoDaoHelper appInfoDao = new AppInfoDaoHelper();

    /**
     * Clears first, so a null argument or an unrecognised type leaves the list empty. "apk" and
     * "emu" results go through GameLaunchUtils.prepareAppList before being added, while "h5"
     * results are added directly.
     */
    private void loadGames() {
        games.clear();
        String gameType = getArguments().getString("key_my_game_info");
        if (gameType == null) {
            return;
        }
        switch (gameType) {
            case "h5":
                games.addAll(appInfoDao.getH5App());
                break;
            case "apk":
                games.addAll(GameLaunchUtils.prepareAppList(appInfoDao.getCompleteApp()));
                break;
            case "emu":
                games.addAll(GameLaunchUtils.prepareAppList(appInfoDao.getCompleteEmuApp()));
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions at or beyond the list size are ignored, so only real game rows open the detail
        // screen.
        if (games != null && games.size() > position) {

            StatReporter.reportItemClick(350, games.get(position).getId(), "", "", "");
            Intent intent = new Intent(hostActivity, SoftDetailActivity.class);
            intent.putExtra("appid", games.get(position).getId());
            startActivity(intent);
        }
    }

    @Override
    public void onItemLongClick(View view, final int position) {
        if (games != null && games.size() > position) {
            final AppInfo info = games.get(position);
            DialogUtil.showConfirmDialog(hostActivity, "确定删除",
                    String.format("确定删除%s吗？", info.getName()),
                    new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog tDialog) {
                    tDialog.dismissWithAnimation();
                    DownloadHelper.deleteDownload(info.getDownloadId(),
                            info.getSavePath());
                    if (!info.isIsh5()) {
                        // 模拟器游戏删除与安装包同名（去掉扩展名）的目录，其他删除安装包本身
                        if (info.isEmu()) {
                            // lastIndexOf finds the final dot, so a save path ending in "game.zip"
                            // removes the directory "game" next to it.
                            GameUtils.deleteRecursively(
                                    new File(info.getSavePath().substring(0,
                                            info.getSavePath().lastIndexOf("."))));
                        } else {
                            GameUtils.deleteFileOrZip(info.getSavePath());
                        }
                    }
                    info.setProgress(0);
                    info.setAppStatus(1);
                    appInfoDao.deleteApp(info, 350);
                    if (info.isIsh5() || info.isIsEmu()) {
                        EventBus.getDefault().post(
                                new AppDownloadState(info));
                    } else {
                        // A native game whose package is still installed gets no download-state
                        // event.
                        if (!AppUtils.isPackageInstalled(hostActivity, info.getSourceurl())) {
                            EventBus.getDefault().post(
                                    new AppDownloadState(info));
                        }
                    }
                    refreshList();
                    EventBus.getDefault().post(new GameListChangedEvent());
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle saveBundleState) {
        super.onCreate(saveBundleState);
        hostActivity = getActivity();
    }

    @Override
    public void initViews() {
        loadGames();
        gameRecyclerView = (RecyclerView) rootView
                .findViewById(R.id.ry_tingwan_my_game);
        gameRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (gameAdapter == null) {
            gameAdapter = new TingWanMyGameAdapter(games, hostActivity);
            if (!EventBusHelper.isSubscribed(gameAdapter)) {
                EventBusHelper.ensureRegistered(gameAdapter);
            }
            gameAdapter.setMode(Attributes.Mode.Single);
            gameRecyclerView.setAdapter(gameAdapter);
            gameAdapter.setItemListener(this);
            // Any change in scroll state closes all open swipe rows, so a revealed row doesn't
            // stay open while the list moves.
            gameRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    gameAdapter.swipeItemManager.closeAllItems();
                }
            });
        } else {
            gameAdapter.notifyDataSetChanged();
        }
        if (games.size() > 0) {
            gameRecyclerView.setVisibility(View.VISIBLE);
            // The footer is created and attached to the adapter only once; after that its
            // visibility and count text are updated in place.
            if (footerView == null) {
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
                footerView = new TextView(hostActivity);
                footerView.setLayoutParams(params);
                footerView.setGravity(Gravity.CENTER);
                footerView.setTextColor(getResources().getColor(R.color.gray_91));
                footerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.h6));
                footerView.setText("共" + games.size() + "款游戏");
                footerView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.fooder_padding),
                        0, getResources().getDimensionPixelSize(R.dimen.fooder_padding));
                gameAdapter.addFooterView(footerView);
            } else {
                footerView.setVisibility(View.VISIBLE);
                footerView.setText("共" + games.size() + "款游戏");
            }
        } else {
            gameRecyclerView.setVisibility(View.GONE);
            if (footerView != null) {
                footerView.setVisibility(View.GONE);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The first inflated view is reused when the view is recreated, which is why initViews
        // guards its one-time setup.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_a_game,
                    container, false);
        }
        initViews();
        return rootView;
    }

    @Override
    protected void onUserVisibilityChanged(boolean isVisible) {
        // Reloads from the database each time the tab becomes visible, which picks up downloads or
        // deletions made on other screens.
        if (isVisible) {
            refreshList();
        }
    }

    public void refreshList() {
        // The list is reloaded even before initViews has created the adapter, but views change
        // only once the adapter exists; the list and footer are then shown or hidden together and
        // the count is refreshed.
        loadGames();
        if (gameAdapter != null) {
            gameAdapter.notifyDataSetChanged();
            if (games == null || games.size() < 1) {
                if (gameRecyclerView != null) {
                    gameRecyclerView.setVisibility(View.GONE);
                }
                if (footerView != null) {
                    footerView.setVisibility(View.GONE);
                }
            } else {
                if (gameRecyclerView != null) {
                    gameRecyclerView.setVisibility(View.VISIBLE);
                }
                if (footerView != null) {
                    footerView.setVisibility(View.VISIBLE);
                    footerView.setText("共" + games.size() + "款游戏");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is registered again on every resume and unregistered only in onDestroy, so
        // it keeps receiving events while paused.
        if (gameAdapter != null) {
            EventBusHelper.ensureRegistered(gameAdapter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes revealed swipe rows on leaving, so none is still open when the user returns.
        if (gameAdapter != null) {
            gameAdapter.swipeItemManager.closeAllItems();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBusHelper.isSubscribed(gameAdapter)) {
            EventBusHelper.unregister(gameAdapter);
        }
    }


    @Override
    public void loadData() {

    }
}
