/*
 * Shows a pull-to-refresh list of games for the list type and list ID passed in the launching
 * intent, and keeps each row's download progress in step with download events. loadData fetches
 * the list and replaces the shared appInfos list, which RecommendAdapter renders; each bind
 * records the row's holder in holderMap under the app's key (download URL for emulator entries,
 * source URL otherwise). Download-state events reach both the activity, which shows the red dot on
 * the download button, and the adapter, which copies status, progress and download ID into the
 * matching entry and redraws its row. initView has to run before loadData, since loadData uses the
 * views and adapter it sets up, and onDestroy unregisters both event subscribers.
 */
package com.zallalio.fbagame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.bean.AppDownloadState;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.common.XRecyclerViewListener;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.dao.AppInfoDaoHelper;
import com.zallalio.fbagame.model.DataListBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.util.ResourceUtils;
import com.zallalio.fbagame.view.FlowTagView;
import com.zallalio.fbagame.view.ItemProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推荐列表
 **/
public class RecommendListActivity extends BaseActivity implements View.OnClickListener {
    private View toolbarView;
    private TextView redPointView;
    private XRecyclerView recyclerView;
    private FrameLayout loadingRoot;
    private ProgressBar loadingProgressBar;
    private LinearLayout noDataLayout;
    private RecommendAdapter adapter;
    /**
     * Read from the "type" extra in initView and sent with every list request.
     */
    private String listType; //列表类型
    /**
     * Read from the "list_id" extra; sent with the list request and passed along when opening a
     * detail page or dispatching a progress-bar click.
     */
    private String listId; //列表ID
    /**
     * Backing list for the adapter; loadData replaces its content and the adapter's event handler
     * edits entries in place.
     */
    private final List<AppInfo> appInfos = new ArrayList<>();
    /**
     * Maps an app key to the holder last bound for it; the adapter's onEvent skips events for keys
     * never bound, and the progress click handlers fetch the holder from here to restyle its bar.
     */
    private final Map<String, ItemViewHolder> holderMap = new HashMap<>();
    private AppInfoDaoHelper dbHelper = new AppInfoDaoHelper();


    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.recommendListBack: //返回
                finish();
                break;
            // Opens the download manager screen, hosted by TittleFragmentActivity with the
            // "download_fragment" tag and a localized title.
            case R.id.recommendListDownload: //下载列表
                startActivity(new Intent(activity, TittleFragmentActivity.class)
                        .putExtra("title", ResourceUtils.getResources2().getString(R.string.download_manager))
                        .putExtra("tag", "download_fragment"));
                break;
            // The retry text inside the no-data layout re-runs the whole request.
            case R.id.loadingTVNoData: //重新加载数据
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate so that findViewById calls made from initView
        // can find its views.
        setContentView(R.layout.activity_recommend_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Both the adapter and the activity were registered in initView, so both are removed here
        // to stop events reaching a destroyed screen.
        EventBusHelper.unregister(adapter);
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppDownloadState appDownloadState) {
        // Apart from the vipPointView check, an event whose app status is 3 leaves the dot alone;
        // any other status shows it.
        if (vipPointView == null || appDownloadState.getAppInfo().getAppStatus() == 3) {
            return;
        }
        ResourceUtils.showRedDot(redPointView);
    }

    @Override
    protected void loadData() {
        // The loading widgets go to state 17 while the request runs; the callbacks below move them
        // to 16 when rows arrive and to 19 for every other outcome.
        GameUtils.updateLoadingState(17, loadingProgressBar, noDataLayout, loadingRoot);
        ApiClient.getInstance(this).getDataListByType(new ResponseCallback<DataListBean>() {
            @Override
            public void onSuccess(DataListBean response) {
                // Called on success and failure alike so a pull-to-refresh started by onRefresh
                // stops its header either way.
                recyclerView.refreshComplete();
                if (response != null) {
                    List<AppInfo> dataList = response.getData();
                    if (dataList != null && !dataList.isEmpty()) {
                        GameUtils.updateLoadingState(16, loadingProgressBar, noDataLayout, loadingRoot);
                        for (AppInfo appInfo : dataList) {
                            // Each fetched item goes through refreshAppStatus with the DAO helper
                            // before it is shown.
                            GameLaunchUtils.refreshAppStatus(appInfo, dbHelper);
                        }
                        // Clearing before adding makes a refresh replace the list instead of
                        // appending to it; a null or empty response never reaches here, so the
                        // previous rows stay in place.
                        appInfos.clear();
                        appInfos.addAll(dataList);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
                // Reached for a null response, null data or an empty list.
                GameUtils.updateLoadingState(19, loadingProgressBar, noDataLayout, loadingRoot);
            }

            @Override
            public void onFailure(String errorResponse) {
                recyclerView.refreshComplete();
                GameUtils.updateLoadingState(19, loadingProgressBar, noDataLayout, loadingRoot);
            }
        }, listType, listId);
    }

    @Override
    protected void initView() {

        EventBusHelper.ensureRegistered(this);
        final Intent intent = getIntent();
        final String title = intent.getStringExtra("title");
        listType = intent.getStringExtra("type");
        listId = intent.getStringExtra("list_id");

        toolbarView = findViewById(R.id.recommendListToolbar);
        findViewById(R.id.recommendListBack).setOnClickListener(this);
        findViewById(R.id.recommendListDownload).setOnClickListener(this);
        ((TextView) findViewById(R.id.recommendListTitle)).setText(title);
        redPointView = findViewById(R.id.recommendListRedPoint);
        // The dot is shown once at start and again on each qualifying download event.
        ResourceUtils.showRedDot(redPointView);

        //列表
        recyclerView = findViewById(R.id.recommendListXRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Only pull-to-refresh is used; loading more is disabled and onLoadMore is empty, so the
        // whole list comes from one request.
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(false);

        recyclerView.setRefreshProgressStyle(21);
        final XRecyclerViewListener xRecyclerViewListener = new XRecyclerViewListener(recyclerView, activity);
        xRecyclerViewListener.showFooterLoading();

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // The adapter is an event subscriber too, registered here and unregistered in onDestroy.
        adapter = new RecommendAdapter();
        EventBusHelper.ensureRegistered(adapter);
        recyclerView.setAdapter(adapter);

        // These loading views are first used by loadData, which sets their state before the
        // request goes out.
        loadingRoot = findViewById(R.id.loadingRoot);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        noDataLayout = findViewById(R.id.loadingLLNoData);
        findViewById(R.id.loadingTVNoData).setOnClickListener(this);
    }

    /**
     * Holds the views of one item_emu_game_view row so binding and click code need not look them
     * up again.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        private final ImageView logoView;
        private final TextView recommendTag;
        private final ImageView cornerMark;
        private final TextView nameView;
        private final TextView bottomLeftView;
        private final TextView sizeView;
        private final FlowTagView flowTagView;
        private final TextView bottomCenterView;
        private final ItemProgress progress;

        private ItemViewHolder(View itemView) {
            super(itemView);
            this.logoView = itemView.findViewById(R.id.soft_logo);
            this.recommendTag = itemView.findViewById(R.id.tv_tuijian);
            this.cornerMark = itemView.findViewById(R.id.iv_jieji_jiaobiao);
            this.nameView = itemView.findViewById(R.id.soft_name);
            this.bottomLeftView = itemView.findViewById(R.id.bottom_left);
            this.sizeView = itemView.findViewById(R.id.bottom_size);
            this.flowTagView = itemView.findViewById(R.id.tagView);
            this.bottomCenterView = itemView.findViewById(R.id.bottom_center);
            this.progress = itemView.findViewById(R.id.rank_ip_bar);
        }
    }


    /**
     * Renders appInfos; positions coming from XRecyclerView count one row more than the list
     * index, so the click handlers subtract 1 and onEvent adds 1.
     */
    private class RecommendAdapter extends RecyclerView.Adapter<ItemViewHolder> {


        @Override
        public int getItemCount() {
            return appInfos.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            final AppInfo appInfo = appInfos.get(position);
            // The key chosen here matches the one onEvent and the progress click handler use:
            // download URL for emulator entries, source URL for all others.
            final String appId = appInfo.isIsEmu() ? appInfo.getDownurl() : appInfo.getSourceurl();
            holderMap.put(appId, holder);

            ImageLoader2.loadRoundedRadius(appInfo.getLogo(), holder.logoView, 4);

            // Emulator entries show the corner mark and never the recommend tag; other entries
            // hide the corner mark and show the tag only when the app is not H5 and has non-null
            // head tips.
            if (appInfo.isEmu()) {
                holder.recommendTag.setVisibility(View.GONE);
                holder.cornerMark.setVisibility(View.VISIBLE);
            } else {
                if (appInfo.isIsh5()) {
                    holder.recommendTag.setVisibility(View.GONE);
                } else {
                    final String headTips = appInfo.getHeadtips();
                    if (headTips != null) {
                        holder.recommendTag.setVisibility(View.VISIBLE);
                        holder.recommendTag.setText(headTips);
                    } else {
                        holder.recommendTag.setVisibility(View.GONE);
                    }
                }
                holder.cornerMark.setVisibility(View.GONE);
            }

            holder.nameView.setText(appInfo.getName());

            // The trimmed values drive the visibility checks below, while the bottom-left text is
            // formatted from the untrimmed tag name.
            final String specialTips = GameUtils.trimSafe(appInfo.getSpecialtips());
            final String tagname = GameUtils.trimSafe(appInfo.getTagname());
            holder.bottomLeftView.setText(GameUtils.formatTags(appInfo.getTagname()));
            if (!appInfo.isIsh5()) {
                holder.sizeView.setText(appInfo.getSize());
            }

            // With no special tips the tag flow is hidden and the brief summary takes its place;
            // with tips it is the reverse.
            if (specialTips.length() < 1) {
                holder.flowTagView.setVisibility(View.GONE);
                holder.bottomCenterView.setVisibility(View.VISIBLE);
            } else {
                holder.flowTagView.setVisibility(View.VISIBLE);
                holder.bottomCenterView.setVisibility(View.GONE);
            }
            if (tagname.length() == 0) {
                // INVISIBLE keeps the view's space in the row, unlike GONE.
                holder.bottomLeftView.setVisibility(View.INVISIBLE);
            } else {
                holder.bottomLeftView.setVisibility(View.VISIBLE);
            }

            // Comma-separated tips become one tag each, e.g. "new,hot" gives ["new","hot"]; text
            // without a comma becomes a single tag, and empty text one empty tag on the hidden
            // view.
            holder.flowTagView.setTags(!specialTips.contains(",") ? new String[]{specialTips} : specialTips.split(",")).refresh();
            holder.bottomCenterView.setText(appInfo.getBriefsummary());

            //应用状态处理
            GameLaunchUtils.applyProgressStyle(appInfo.getAppStatus(), appInfo.getProgress(), holder.progress, appInfo);
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_emu_game_view, parent, false);
            final ItemViewHolder holder = new ItemViewHolder(view);

            //点击
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's adapter position is one ahead of its appInfos index, e.g.
                    // adapter position 3 gives index 2, which is also sent as the position string
                    // "2".
                    final int position = holder.getAdapterPosition() - 1;
                    final AppInfo appInfo = appInfos.get(position);
                    GameUtils.openAppDetail(activity, appInfo, 990, listId, "", position + "");
                }
            });

            //进度条
            holder.progress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same offset as above; emulator, H5 and other apps each take a different path
                    // below.
                    final int position = holder.getAdapterPosition() - 1;
                    final AppInfo appInfo = appInfos.get(position);
                    if (appInfo.isIsEmu()) { // 模拟器
                        // For emulator entries the library is prepared before the click is
                        // dispatched, then the bar is restyled from the entry's status and
                        // progress via the holder stored under its download URL.
                        GameUtils.prepareEmuLibrary(activity, appInfo);
                        GameLaunchUtils.dispatchClick(appInfo, activity, 990, listId, "", position + "");
                        GameLaunchUtils.applyProgressStyle(appInfo.getAppStatus(), appInfo.getProgress(),
                                holderMap.get(appInfo.getDownurl()).progress, appInfo);
                        return;
                    }
                    if (appInfo.isH5()) { //H5游戏
                        //打开H5
                        appInfo.setPosition(position + "");
                        GameUtils.openH5Game(activity, 990, appInfo);
                    } else {
                        // Other apps dispatch the click and restyle the bar of the holder stored
                        // under the source URL.
                        GameLaunchUtils.dispatchClick(appInfo, activity, 990, listId, "", position + "");
                        GameLaunchUtils.applyProgressStyle(appInfo.getAppStatus(), appInfo.getProgress(),
                                holderMap.get(appInfo.getSourceurl()).progress, appInfo);
                    }
                }
            });
            return holder;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(AppDownloadState appDownloadState) {
            // Builds the same key that onBindViewHolder stored the holder under.
            String appId = appDownloadState.getAppInfo().isIsEmu() ? appDownloadState.getAppInfo().getDownurl() : appDownloadState.getAppInfo().getSourceurl();
            // Events for apps never bound in this list are dropped before the scan.
            if (!holderMap.containsKey(appId)) {
                return;
            }
            // Stays -1 when no entry matches, in which case no row is notified.
            int position = -1;
            for (int i = 0; i < appInfos.size(); i++) {
                final AppInfo appInfo = appInfos.get(i);
                final String downUrl = appInfo.isIsEmu() ? appInfos.get(i).getDownurl() : appInfos.get(i).getSourceurl();
                // Both keys are trimmed before comparing, so surrounding spaces do not block a
                // match.
                if (GameUtils.trimSafe(downUrl).equals(GameUtils.trimSafe(appId))) {
                    // Status, progress and download ID are copied into the list entry so the
                    // rebind triggered below shows the new state.
                    appInfos.get(i).setAppStatus(appDownloadState.getAppInfo().getAppStatus());
                    appInfos.get(i).setProgress(appDownloadState.getAppInfo().getProgress());
                    appInfos.get(i).setDownloadId(appDownloadState.getAppInfo().getDownloadId());
                    // Offset by one to the adapter position, mirroring the click handlers' minus
                    // one; e.g. index 0 notifies row 1.
                    position = i + 1;
                    break;
                }
            }
            if (position > 0) {
                notifyItemChanged(position);
            }
        }
    }
}
