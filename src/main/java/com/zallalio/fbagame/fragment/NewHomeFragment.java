/*
 * Builds the home screen as an XRecyclerView whose header holds a banner carousel, a text flipper,
 * a five-column icon grid and two recommendation blocks, with a list of content models below it.
 * loadData checks the network, then either shows the empty view or calls refreshAll, which starts
 * five independent requests. Each callback fills only its own part of the screen. Only the model
 * request drives the loading overlay and ends pull-to-refresh. The shared Jzvd player is released
 * when its row scrolls away, the fragment is hidden or paused, or the list refreshes.
 */
package com.zallalio.fbagame.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.CustomizeActivity;
import com.zallalio.fbagame.activity.EmuClassifyActivity;
import com.zallalio.fbagame.activity.MainActivity;
import com.zallalio.fbagame.activity.ModelListActivity;
import com.zallalio.fbagame.activity.NewGameOnlineActivity;
import com.zallalio.fbagame.activity.RankActivity;
import com.zallalio.fbagame.activity.RecommendListActivity;
import com.zallalio.fbagame.activity.SubjectContentActivity;
import com.zallalio.fbagame.activity.TittleFragmentActivity;
import com.zallalio.fbagame.adapter.NewHomeContentAdapter;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.model.CustomRecommendBean;
import com.zallalio.fbagame.model.HomeIconInfo;
import com.zallalio.fbagame.model.HomeInfo;
import com.zallalio.fbagame.model.ModelInfo;
import com.zallalio.fbagame.model.ScrollbarBean;
import com.zallalio.fbagame.net.BannerImageLoader;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.util.LoadingDrawable;
import com.zallalio.fbagame.util.NetworkUtil;
import com.zallalio.fbagame.util.DensityUtil;
import com.zallalio.fbagame.util.ScreenUtil;
import com.zallalio.fbagame.util.StatReporter;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

/**
 * 这是首页碎片
 */
public class NewHomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These three views are always passed together to GameUtils.updateLoadingState, which switches
     * between them by a state code. This fragment sets code 17 before loading models, 16 after
     * models are shown, and 19 when the model request fails or returns nothing.
     */
    private FrameLayout rootLayout;
    private ProgressBar progressBar;
    private LinearLayout noDataLayout;

    /**
     * The emptyView is shown only when loadData sees no network, and its button sends the user to
     * another tab instead of retrying.
     */
    private XRecyclerView recyclerView;
    private View emptyView;

    /**
     * The adapter is created on the first successful model load and kept afterwards, so later
     * refreshes hand new data to the same adapter through updateModels.
     */
    private NewHomeContentAdapter adapter;

    /**
     * These header views are found inside the inflated header, not inside rootView, so they exist
     * only after initViews has run, and every load callback depends on that.
     */
    private Banner banner;
    private ViewFlipper viewFlipper;
    private RecyclerView iconList;
    private View block1, block2;
    private ImageView block2GameImg;

    /**
     * These list ids come from the custom-recommend response and are sent as list_id when block1
     * or block2 is tapped. Each stays null until that response carries a non-empty action value
     * for the matching title.
     */
    private String newGameListId, shareListId;

    @Override
    public void loadData() {
        // When the network code is "-1", no request is made and only the empty view shows. Any
        // other code hides the empty view and starts all five loads.
        if (NetworkUtil.getNetworkCode().equals("-1")) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            refreshAll();
        }
    }

    @Override
    public void initViews() {
        progressBar = rootView.findViewById(R.id.loadingProgressBar);
        progressBar.setIndeterminateDrawable(new LoadingDrawable(activity));
        noDataLayout = rootView.findViewById(R.id.loadingLLNoData);
        // Tapping the no-data text goes through onClick, which resets the overlay and reloads
        // every section.
        rootView.findViewById(R.id.loadingTVNoData).setOnClickListener(this);
        rootLayout = rootView.findViewById(R.id.loadingRoot);
        recyclerView = rootView.findViewById(R.id.newHomeFragmentXRecyclerView);
        emptyView = rootView.findViewById(R.id.newHomeFragmentEmpty);
        rootView.findViewById(R.id.newHomeFragmentGoPlay).setOnClickListener(this);

        recyclerView.setRefreshProgressStyle(21);
        // Load-more is switched on, but onLoadMore below ends at once and marks the list as
        // finished, so the footer's end-of-list text appears after the models.
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        //head view
        View header = LayoutInflater.from(activity).inflate(R.layout.fragment_new_home_head, null);
        // The header is inflated without a parent, so its layout parameters are set here
        // explicitly: full width, with height wrapping its content.
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        banner = header.findViewById(R.id.newHomeFragmentHeadBanner);
        viewFlipper = header.findViewById(R.id.newHomeFragmentHeadViewFlipper);
        iconList = header.findViewById(R.id.newHomeFragmentHeadIconList);
        block2GameImg = header.findViewById(R.id.newHomeFragmentHeadBlock2GameImg);
        block1 = header.findViewById(R.id.newHomeFragmentHeadBlock1);
        block1.setOnClickListener(this);
        block2 = header.findViewById(R.id.newHomeFragmentHeadBlock2);
        block2.setOnClickListener(this);
        recyclerView.addHeaderView(header);
        // These two strings are the footer's loading text and its end-of-list text.
        recyclerView.setFootViewText("正在加载...", "-- 我也是有底线的 --");
        // 30 dp is converted to pixels for the screen density (for example 90 px at density 3) and
        // used as the footer's top and bottom padding.
        int think = DensityUtil.dipToPx(activity, 30);
        recyclerView.getFootView().setPadding(0, think, 0, think);
        //暂停视频
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Any exception from the view lookup or the data-source calls is swallowed, so
                // detaching a row cannot break scrolling.
                try {
                    JzvdStd jzvdStd = view.findViewById(R.id.video_player);
                    if (jzvdStd != null && Jzvd.CURRENT_JZVD != null && jzvdStd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                        if (Jzvd.CURRENT_JZVD != null &&
                                Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                            Jzvd.releaseAllVideos();
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }
        });
        // Pull-to-refresh releases every video before reloading, so no playback continues while
        // the rows are rebound.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Jzvd.releaseAllVideos();
                refreshAll();
            }

            @Override
            public void onLoadMore() {
                // Each load-more request completes immediately and marks the end of the list, so
                // pulling up never requests another page.
                recyclerView.loadMoreComplete();
                recyclerView.setNoMore(true);
            }
        });
    }

    @Override
    protected void onUserVisibilityChanged(boolean isVisibleToUser) {
        // Only hiding is handled, and playback is not resumed when the fragment becomes visible
        // again. The check matches the row-detach listener, but it uses the first video_player
        // view found anywhere in rootView.
        if (!isVisibleToUser) {
            try {
                JzvdStd jzvdStd = rootView.findViewById(R.id.video_player);
                if (jzvdStd != null && Jzvd.CURRENT_JZVD != null && jzvdStd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null &&
                            Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loadingTVNoData:
                // Before reloading, this sets the same overlay state that loadModelList sets again
                // when its request starts.
                GameUtils.updateLoadingState(17,
                        progressBar, noDataLayout, rootLayout);
                refreshAll();
                break;
            case R.id.newHomeFragmentGoPlay:
                ((MainActivity) activity).selectTab(2);
                break;
            case R.id.newHomeFragmentHeadBlock1:
                // newGameListId is null until loadRecommendBlocks has found a matching item, so an
                // early tap sends a null list_id.
                Intent intent4 = new Intent(activity, NewGameOnlineActivity.class);
                intent4.putExtra("type", "14");
                intent4.putExtra("list_id", newGameListId);
                startActivity(intent4);
                break;
            case R.id.newHomeFragmentHeadBlock2:
                Intent intent5 = new Intent(activity, RecommendListActivity.class);
                // The screen title here is the same string that loadRecommendBlocks matches to
                // fill shareListId.
                intent5.putExtra("title", "最新分享");
                intent5.putExtra("type", "14");
                intent5.putExtra("list_id", shareListId);
                startActivity(intent5);
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be assigned before initViews, because initViews finds every view in it.
        // loadData in turn needs the emptyView that initViews binds.
        rootView = inflater.inflate(R.layout.fragment_new_home, container, false);
        initViews();
        loadData();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every video is released whenever the fragment pauses, including fullscreen playback,
        // unlike the row-detach and hide checks.
        Jzvd.releaseAllVideos();
    }

    /**
     * Each successful response installs a new GridLayoutManager and adapter, replacing the
     * previous grid. Five columns means, for example, that 12 icons fill three rows with two cells
     * left in the last. A failure leaves the current grid unchanged.
     */
    private void loadHomeIcons() {
        ApiClient.getInstance(activity).getHomeIcons(new ResponseCallback<HomeIconInfo>() {
            @Override
            public void onSuccess(HomeIconInfo data) {
                if (data.getData() != null) {
                    iconList.setLayoutManager(new GridLayoutManager(activity, 5));
                    iconList.setAdapter(new HomeIconAdapter2(activity, data.getData()));
                }
            }

            @Override
            public void onFailure(String tips) {

            }
        });
    }

    private void loadModelList() {
        // Only this request moves the overlay and ends the pull-to-refresh spinner. A refresh
        // therefore looks finished once models arrive, even if the banner, icon, flipper or block
        // requests are still pending.
        GameUtils.updateLoadingState(17, progressBar, noDataLayout, rootLayout);
        ApiClient.getInstance(activity).getModelInfo(new ResponseCallback<ModelInfo>() {
            @Override
            public void onSuccess(ModelInfo info) {
                // A null body or a null data list counts as failure. The overlay goes to code 19
                // and any list shown earlier stays in the adapter.
                if (info != null && info.getData() != null) {
                    showModels(info.getData());
                    GameUtils.updateLoadingState(16, progressBar, noDataLayout, rootLayout);
                } else {
                    GameUtils.updateLoadingState(19, progressBar, noDataLayout, rootLayout);
                }
                // The spinner is stopped on both branches of success and in onFailure, so the
                // refresh header never stays open.
                recyclerView.refreshComplete();
            }

            @Override
            public void onFailure(String s) {
                GameUtils.updateLoadingState(19, progressBar, noDataLayout, rootLayout);
                recyclerView.refreshComplete();
            }
        }, "1");
    }

    private void loadScrollbarTexts() {
        ApiClient.getInstance(activity)
                .getScrollbar(new ResponseCallback<ScrollbarBean>() {
                    @Override
                    public void onSuccess(ScrollbarBean scrollbarBean) {
                        // Only a status of "1" is acted on. It first copies two values into static
                        // Constants fields for use elsewhere, then rebuilds the flipper. If data
                        // is null, the flipper keeps its previous rows.
                        if ("1".equals(scrollbarBean.getStatus())) {
                            Constants.gzurl = scrollbarBean.getGzurl();
                            Constants.guize = scrollbarBean.getGuize();
                            if (scrollbarBean.getData() != null) {
                                viewFlipper.removeAllViews();
                                // The item is final so each row's click listener keeps its own
                                // entry, reports stat 112, then opens that entry's action page.
                                for (final ScrollbarBean.DataBean item : scrollbarBean.getData()) {
                                    TextView textView = new TextView(activity);
                                    textView.setLayoutParams(new ViewGroup
                                            .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT));
                                    textView.setText(item.getName());
                                    textView.setTextSize(12);
                                    textView.setTextColor(activity.getResources()
                                            .getColor(R.color.tag_indicator));
                                    textView.setMaxLines(1);
                                    textView.setEllipsize(TextUtils.TruncateAt.END);
                                    textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                    textView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            StatReporter.reportItemView(112,
                                                    "", "", "", "");
                                            GameUtils.openActionPage(activity, item.getAct());
                                        }
                                    });
                                    // New rows replace whatever the flipper held before this response.
                                    viewFlipper.addView(textView);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                    }
                });
    }

    private void showModels(@NonNull List<ModelInfo.ModelBean> list) {
        // A fresh LinearLayoutManager is set on every call. The cache of 50 item views keeps up to
        // 50 off-screen rows, video rows included, without rebinding them when the user scrolls
        // back.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(50);
        // The first call creates and attaches the adapter; later calls pass the new list to the
        // existing adapter instead of replacing it.
        if (adapter == null) {
            adapter = new NewHomeContentAdapter(activity, list);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateModels(list);
        }
    }

    private void showBanner(@NonNull List<AppInfo> banners) {
        // The carousel is reconfigured and restarted with every response: pages auto-advance every
        // 3000 ms, and up to five off-screen pages are kept.
        banner.setImageLoader(new BannerImageLoader());
        banner.setImages(banners);
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position is zero-based, while the stat label uses the one-based slot, so the
                // third banner reports "w3". Both the detail opener and the action handler run for
                // the same item, in that order.
                GameUtils.openAppDetail(activity, banners.get(position),
                        101, "", "",
                        "w" + (position + 1));
                GameUtils.handleAppAction(banners.get(position), activity,
                        "101", banners.get(position).getActionvalue(), "");
            }
        });
        banner.setDelayTime(3000);
        banner.setOffscreenPageLimit(5);
        banner.setIndicatorGravity(6);
        banner.start();
    }

    private void loadBannerData() {
        ApiClient.getInstance(activity).getHomeData(new ResponseCallback<HomeInfo>() {
            @Override
            public void onSuccess(HomeInfo head) {
                // Only the ppt list of the home data is used. A null response or a null ppt list
                // leaves the current banner as it is.
                if (head != null) {
                    if (head.getPpt() != null) {
                        showBanner(head.getPpt());
                    }
                }
            }

            @Override
            public void onFailure(String s) {
            }
        });
    }

    private void refreshAll() {
        // The five requests start back to back without waiting for each other, and nothing here
        // orders their callbacks. Only loadModelList touches the overlay and the refresh state.
        loadHomeIcons();
        loadModelList();
        loadBannerData();
        loadScrollbarTexts();
        loadRecommendBlocks();
    }

    private void loadRecommendBlocks() {
        ApiClient.getInstance(activity).getCustomRecommend(new ResponseCallback<CustomRecommendBean>() {
            @Override
            public void onSuccess(CustomRecommendBean data) {
                // Items are matched by exact title, and other titles are ignored. If a title
                // appears twice, the later item's id wins. Block 2's logo is loaded even when its
                // action value is empty, but a block's id is set, and the block made clickable,
                // only when that value is non-empty.
                if (data != null && data.getData() != null && !data.getData().isEmpty()) {
                    for (CustomRecommendBean.DataBean item : data.getData()) {
                        if ("新游上线".equals(item.getTitle())) {
                            if (!TextUtils.isEmpty(item.getActionvalue())) {
                                newGameListId = item.getActionvalue();
                                block1.setClickable(true);
                            }
                        } else if ("最新分享".equals(item.getTitle())) {
                            ImageLoader2.
                                    loadPlainImage(item.getLogo(), block2GameImg);
                            if (!TextUtils.isEmpty(item.getActionvalue())) {
                                shareListId = item.getActionvalue();
                                block2.setClickable(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String s) {

            }
        }, "7");
    }

    /**
     * This adapter for the header icon grid holds the list reference it is given. A tap reports
     * stat 102 and then opens a page chosen by the item's numeric location code.
     */
    private static class HomeIconAdapter2 extends RecyclerView.Adapter<HomeIconAdapter2.HomeIconHolder> {
        private final Context context;
        private final List<HomeIconInfo.HomeIconBean> icons;

        private HomeIconAdapter2(Context context, List<HomeIconInfo.HomeIconBean> icons) {
            this.context = context;
            this.icons = icons;
        }

        @Override
        public int getItemCount() {
            return icons.size();
        }

        @Override
        public void onBindViewHolder(@NonNull HomeIconAdapter2.HomeIconHolder holder, int position) {
            HomeIconInfo.HomeIconBean bean = icons.get(position);
            ImageLoader2
                    .loadRoundedDefaultImage(bean.getLogo(), holder.iconView);
            holder.titleView.setText(bean.getTitle());
        }

        @NonNull
        @Override
        public HomeIconAdapter2.HomeIconHolder onCreateViewHolder(
                @NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.item_new_home_fragment_icon, viewGroup, false);
            final HomeIconHolder holder = new HomeIconHolder(v);
            // One listener is set per holder and reads getAdapterPosition when tapped, so a
            // recycled holder opens the item it is currently showing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    HomeIconInfo.HomeIconBean bean = icons.get(pos);
                    String listId = bean.getList_id();
                    String title = bean.getTitle();
                    // The stat label is "w" plus the one-based position, so tapping the fifth icon
                    // reports "w5".
                    StatReporter.reportItemView(102, "",
                            "", listId, "w" + (pos + 1));
                    Intent intent = new Intent();
                    // location must be a numeric string, because Integer.parseInt throws on
                    // anything else. Codes 1, 2 and 6 all open ModelListActivity and differ only
                    // in the location extra ("300", "100", "700"). Codes outside 1 to 9 do nothing
                    // after the stat report.
                    switch (Integer.parseInt(bean.getLocation())) {
                        case 9:
                            //业务逻辑-模拟器分类
                            StatReporter.reportItemView(107,
                                    "", "", "", "");
                            intent.setClass(context, EmuClassifyActivity.class);
                            context.startActivity(intent);
                            break;
                        case 5:
                            // For code 5, the list id is passed as the software id to the detail
                            // opener.
                            GameUtils.openSoftDetail(context, listId);
                            break;
                        case 1:
                            intent.setClass(context, ModelListActivity.class);
                            intent.putExtra("location", "300");
                            intent.putExtra("list_id", listId);
                            intent.putExtra("title", title);
                            context.startActivity(intent);
                            break;
                        case 6:
                            intent.setClass(context, ModelListActivity.class);
                            intent.putExtra("location", "700");
                            intent.putExtra("list_id", listId);
                            intent.putExtra("title", title);
                            context.startActivity(intent);
                            break;
                        case 2:
                            intent.setClass(context, ModelListActivity.class);
                            intent.putExtra("location", "100");
                            intent.putExtra("list_id", listId);
                            intent.putExtra("title", title);
                            context.startActivity(intent);
                            break;
                        case 3:
                            intent.setClass(context, TittleFragmentActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("location", "600");
                            intent.putExtra("tag", "subject_fragment");
                            intent.putExtra("list_id", listId);
                            context.startActivity(intent);
                            break;
                        case 4:
                            intent.setClass(context, SubjectContentActivity.class);
                            // For code 4, the list id travels under the "appid" key rather than
                            // "list_id".
                            intent.putExtra("appid", listId);
                            context.startActivity(intent);
                            break;
                        case 7:
                            //业务逻辑-定制推荐
                            if ("14".equals(listId)) {
                                StatReporter.reportItemView(108,
                                        "", "", "", "");
                            }
                            if ("13".equals(listId)) {
                                StatReporter.reportItemView(109,
                                        "", "", "", "");
                            }
                            if ("15".equals(listId)) {
                                StatReporter.reportItemView(110,
                                        "", "", "", "");
                            }
                            intent.setClass(context, CustomizeActivity.class);
                            intent.putExtra("id", listId);
                            context.startActivity(intent);
                            break;
                        case 8:
                            //业务逻辑-排行榜
                            StatReporter.reportItemView(111,
                                    "", "", "", "");
                            intent.setClass(context, RankActivity.class);
                            context.startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            });
            return holder;
        }

        /**
         * The holder finds the icon and title views once per inflated row, so binding only sets
         * the image and the text.
         */
        private static class HomeIconHolder extends RecyclerView.ViewHolder {
            private final ImageView iconView;
            private final TextView titleView;

            private HomeIconHolder(View rootView) {
                super(rootView);
                iconView = rootView.findViewById(R.id.newHomeFragmentHeadIcon);
                titleView = rootView.findViewById(R.id.newHomeFragmentHeadTitle);
            }
        }
    }
}
