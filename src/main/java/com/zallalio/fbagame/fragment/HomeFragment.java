/*
 * Builds the home tab: a pull-to-refresh list whose header holds an image banner, an icon pager, a
 * scrolling text line and three logo images, with the content list below. onCreateView runs
 * initViews, which binds views and sets up refresh and video handling, and then loadData, which
 * adds the header once, requests the scrolling text, and either shows the empty layout or calls
 * refreshAll. refreshAll sends three independent requests for icons, list content and banner, and
 * each callback fills only its own part. Jzvd video playback is released on pause, on
 * pull-to-refresh, when the page turns invisible and when the playing item scrolls off.
 */
package com.zallalio.fbagame.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.MainActivity;
import com.zallalio.fbagame.adapter.HomeContentAdapter;
import com.zallalio.fbagame.callback.OnDownloadStatusListener;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.dao.AppInfoDaoHelper;
import com.zallalio.fbagame.model.HomeIconInfo;
import com.zallalio.fbagame.model.HomeInfo;
import com.zallalio.fbagame.model.ModelInfo;
import com.zallalio.fbagame.model.ScrollbarBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.BannerImageLoader;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.util.LoadingDrawable;
import com.zallalio.fbagame.util.NetworkUtil;
import com.zallalio.fbagame.util.StatReporter;
import com.zallalio.fbagame.view.HomeIconBanner;
import com.zallalio.fbagame.view.TextBannerView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment implements View.OnClickListener, OnBannerListener {

    @BindView(R.id.rv_home_content)
    XRecyclerView mRvHomeContent;
    /**
     * Header views created in loadData; they are kept across later loadData calls so the header is
     * added to the list only once.
     */
    ViewHolder viewHolder;
    @BindView(R.id.loadingProgressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.loadingTVNoData)
    TextView noDataTv;
    @BindView(R.id.loadingRoot)
    FrameLayout loadView;
    @BindView(R.id.loadingLLNoData)
    LinearLayout mLlNoData;
    Unbinder unbinder;
    LinearLayout emptyLayout;
    LinearLayoutManager linearLayoutManager;
    HomeContentAdapter adapter;
    HomeIconBanner homeIconBanner;
    private AppInfoDaoHelper appInfoDaoHelper;
    /**
     * Banner items from the last successful home data response, indexed by bannerPosition when the
     * banner is clicked.
     */
    private List<AppInfo> bannerAppInfos;
    private int pageNumber = 1;
    /**
     * Index last reported by the banner's onPageSelected; it starts at 0 for the first page.
     */
    private int bannerPosition = 0;
    /**
     * These colour and dimension ints are filled by HomeFragment_ViewBinding during
     * ButterKnife.bind in initViews.
     */
    @BindColor(R.color.main_color_style)
    int main_color_style;
    @BindDimen(R.dimen.limitHeight)
    int limitHeight;
    @BindDimen(R.dimen.search_title_height)
    int searchTitleHeight;
    int sliceIndexU = 0;
    /**
     * Scratch state for splitIconsIntoPages, reset at the start of each call.
     */
    int sliceStart = 0;
    int pageCount = 0;
    private int pendingCountB, pendingCountC, pendingCountD, pendingCountE;
    private int flagA = 0;
    private GridLayoutManager gridLayoutManager;
    private Map<Integer, Integer> spanSizeCache = new HashMap<>();
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_BANNER = 1;
    private static final int TYPE_ICON = 2;
    private static final int TYPE_GAME = 3;
    private static final int TYPE_VIDEO = 4;
    private static final int TYPE_AD = 5;
    private RadioButton selectedRadioButton;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is inflated only on the first call and reused afterwards, but initViews and
        // loadData still run every time the view is created.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_game, container, false);

        initViews();
        loadData();
        return rootView;
    }


    /**
     * Width matches the parent and height wraps the content; ViewHolder applies these to the
     * header root before binding.
     */
    private static LinearLayout.LayoutParams createFullWidthParams() {
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
    }

    private void updateEmptyState() {
        // A network code of "-1" shows the empty layout and sends none of the three content
        // requests; any other code hides it and reloads icons, list and banner.
        if (NetworkUtil.getNetworkCode().equals("-1")) {

            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            refreshAll();
        }
    }

    private void loadBanner() {
        ApiClient.getInstance(activity).getHomeData(new ResponseCallback<HomeInfo>() {
            @Override
            public void onSuccess(HomeInfo response) {
                // A null response or a failure leaves the banner showing whatever it had before.
                if (response == null) return;
                //轮播图
                setupBanner(response.getPpt());
            }

            @Override
            public void onFailure(String errorResponse) {
            }
        });

    }

    private void refreshAll() {
        // The three requests do not depend on each other and may finish in any order, since each
        // callback updates only its own view.
        loadHomeIcons();
        loadModelData();
        loadBanner();
    }

    private void loadHomeIcons() {
        ApiClient.getInstance(activity).getHomeIcons(new ResponseCallback<HomeIconInfo>() {
            @Override
            public void onSuccess(HomeIconInfo response) {
                // A null data list leaves the icon banner as it was.
                if (response.getData() != null)
                    viewHolder.HomeIconBanner.setData(splitIconsIntoPages(response.getData()), activity);

            }

            @Override
            public void onFailure(String errorResponse) {

            }
        });
    }

    // This call makes the request for model data
    private void loadModelData() {
        // The loading area is put into state 17 before the request; success moves it to 16 and
        // failure to 19, and both end the pull-to-refresh animation.
        GameUtils.updateLoadingState(17, mProgressBar, mLlNoData, loadView);

        ApiClient.getInstance(activity).getModelInfo(new ResponseCallback<ModelInfo>() {
            @Override
            public void onSuccess(ModelInfo response) {
                // mRvHomeContent is null once onDestroyView has unbound the views, so a response
                // that arrives after that is dropped.
                if (mRvHomeContent == null) return;
                bindModelData(response);
                GameUtils.updateLoadingState(16, mProgressBar, mLlNoData, loadView);
                mRvHomeContent.refreshComplete();
            }

            @Override
            public void onFailure(String errorResponse) {
                if (mRvHomeContent == null) return;
                GameUtils.updateLoadingState(19, mProgressBar, mLlNoData, loadView);
                mRvHomeContent.refreshComplete();
            }
        }, "1");
    }

    // Loads the scrolling text banner of the header
    private void loadScrollbar() {
        ApiClient.getInstance(getActivity()).getScrollbar(new ResponseCallback<ScrollbarBean>() {
            @Override
            public void onSuccess(ScrollbarBean response) {
                // The gzurl value is stored in the static Constants field, not in this fragment.
                Constants.gzurl = response.getGzurl();
                viewHolder.textBannerView.setDatasWithLayout(response.getData(), getResources().getDrawable(R.drawable.icon_search_white), 12, 3);
                viewHolder.textBannerView.setItemOnClickListener(new OnDownloadStatusListener() {
                    @Override
                    public void onStatusChanged(String data, int position) {
                        // Each tap reports event 112 and then opens the page for the tapped
                        // position.
                        StatReporter.reportItemView(112, "", "", "", "");
                        // 跳转到指定页面
                        GameUtils.openActionPage(getActivity(), position);
                    }
                });
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }


    private void bindModelData(ModelInfo response) {
        // A new vertical layout manager is set on every call, while the adapter is created only on
        // the first successful response and afterwards just receives the new items.
        linearLayoutManager = new LinearLayoutManager(activity.getApplication());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvHomeContent.setLayoutManager(linearLayoutManager);
        mRvHomeContent.setHasFixedSize(true);
        // Up to 50 off-screen item views are kept cached instead of RecyclerView's default of two.
        mRvHomeContent.setItemViewCacheSize(50);
        if (adapter == null) {
            adapter = new HomeContentAdapter(activity, response.getData());
            mRvHomeContent.setAdapter(adapter);
        } else {
            adapter.setItems(response.getData());
        }
    }

    private void setupBanner(List<AppInfo> ppt) {
        // Kept so OnBannerClick can map the selected page back to its AppInfo.
        bannerAppInfos = ppt;
        viewHolder.banner.setImageLoader(new BannerImageLoader());
        viewHolder.banner.setImages(ppt);
        viewHolder.banner.setBannerAnimation(com.youth.banner.Transformer.Default);
        viewHolder.banner.isAutoPlay(true);
        viewHolder.banner.setOnBannerListener(this);
        // Pages advance every 3000 ms while auto play is on.
        viewHolder.banner.setDelayTime(3000);
        viewHolder.banner.setOffscreenPageLimit(5);
        viewHolder.banner.setIndicatorGravity(6);
        viewHolder.banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // This recorded index, not the click position, decides which AppInfo a banner
                // click opens.
                bannerPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // start is called last so the banner begins with all the settings above already applied.
        viewHolder.banner.start();
    }


    private void loadEmuLogos() {
        // Fills up to three header logos from the DAO in list order; a shorter list leaves the
        // remaining images untouched and a null list leaves all three.
        AppInfoDaoHelper daoHelper = new AppInfoDaoHelper();
        List<AppInfo> homeCompleteEmuThree = daoHelper.getHomeCompleteEmuThree();
        if (homeCompleteEmuThree == null)
            return;
        if (homeCompleteEmuThree.size() > 0)
            ImageLoader2.loadRoundedDefaultImage(homeCompleteEmuThree.get(0).getLogo(), viewHolder.mIvHomeOne);

        if (homeCompleteEmuThree.size() > 1)
            ImageLoader2.loadRoundedDefaultImage(homeCompleteEmuThree.get(1).getLogo(), viewHolder.mIvHomeTwo);

        if (homeCompleteEmuThree.size() > 2)
            ImageLoader2.loadRoundedDefaultImage(homeCompleteEmuThree.get(2).getLogo(), viewHolder.mIvHomeThree);
    }

    private void bindIcons(List<HomeIconInfo.HomeIconBean> list) {
    }


    /**
     * Holds the header views; ButterKnife fills its fields from the inflated header layout inside
     * the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.banner)
        Banner banner;
        @BindView(R.id.textbanner)
        TextBannerView textBannerView;

        @BindView(R.id.iv_home_head_one)
        ImageView mIvHomeOne;
        @BindView(R.id.iv_home_head_two)
        ImageView mIvHomeTwo;
        @BindView(R.id.iv_home_head_three)
        ImageView mIvHomeThree;

        @BindView(R.id.home_icon_banner)
        HomeIconBanner HomeIconBanner;

        ViewHolder(View view) {
            // The header is inflated without a parent and so has no layout params; full-width
            // params are set before binding so the list lays it out across its width.
            view.setLayoutParams(createFullWidthParams());
            ButterKnife.bind(this, view);
        }

    }

    @Override
    public void OnBannerClick(int position) {
        // The size check keeps bannerPosition inside bannerAppInfos; the click position only
        // labels the event, so position 0 gives "w1".
        if (null != viewHolder.banner && bannerAppInfos.size() > bannerPosition) {
            // Opens the detail page and then runs the item's action with its action value, both
            // tagged 101.
            GameUtils.openAppDetail(activity, bannerAppInfos.get(bannerPosition), 101, "", "", "w" + (position + 1));
            GameUtils.handleAppAction(bannerAppInfos.get(bannerPosition), activity, "101", bannerAppInfos.get(bannerPosition).getActionvalue(), "");
        }

    }

    @Override
    public void loadData() {
        View headView = null;
        // Inflation happens only while viewHolder is null, and headView stays null otherwise, so
        // later calls never add a second header.
        if (viewHolder == null) {
            headView = View.inflate(activity, R.layout.fragment_home_head, null);
            viewHolder = new ViewHolder(headView);
        }
        emptyLayout = rootView.findViewById(R.id.ll_empty);
        // The empty-state button switches to tab 2, and the cast requires the hosting activity to
        // be a MainActivity.
        rootView.findViewById(R.id.btn_grab_moppet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) activity).selectTab(2);
            }
        });

        if (headView != null)
            mRvHomeContent.addHeaderView(headView);

        // updateEmptyState decides whether the three content requests run, but loadScrollbar is
        // requested either way.
        updateEmptyState();
        loadScrollbar();
    }


    @Override
    public void initViews() {
        // These views are looked up directly so the progress drawable and the retry listener can
        // be set; ButterKnife.bind then assigns the same ids again and also fills the colour and
        // dimensions.
        mProgressBar = rootView.findViewById(R.id.loadingProgressBar);
        mProgressBar.setIndeterminateDrawable(new LoadingDrawable(activity));
        noDataTv = rootView.findViewById(R.id.loadingTVNoData);
        mLlNoData = rootView.findViewById(R.id.loadingLLNoData);
        noDataTv.setOnClickListener(this);
        loadView = rootView.findViewById(R.id.loadingRoot);
        // mRvHomeContent is assigned only by this bind, so it must come before any use of the list
        // below.
        unbinder = ButterKnife.bind(this, rootView);
        appInfoDaoHelper = new AppInfoDaoHelper();
        mRvHomeContent.setRefreshProgressStyle(21);
        mRvHomeContent.setPullRefreshEnabled(true);
        // Only pull-to-refresh drives loading here; load more is switched off, and onLoadMore
        // below has no body.
        mRvHomeContent.setLoadingMoreEnabled(false);
        mRvHomeContent.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            // Releases the current video when this child holds it and it is not in full screen
            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Any exception thrown while inspecting the detached item is caught and ignored,
                // so the detach callback just returns.
                try {
                    JzvdStd jzvd = view.findViewById(R.id.video_player);
                    if (jzvd != null) {
                        if (Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                            if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                                Jzvd.releaseAllVideos();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }
        });
        mRvHomeContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Stops any playing video before the list is reloaded, then requests all three
                // sections again.
                Jzvd.releaseAllVideos();
                refreshAll();
            }

            @Override
            public void onLoadMore() {
            }

        });
    }

    /**
     * 页面是否可见
     *
     * @param isVisible
     */
    @Override
    protected void onUserVisibilityChanged(boolean isVisible) {
        // Only the change to invisible is handled; findViewById returns the first video_player
        // under the root view, and it is released under the same URL and full-screen checks as on
        // detach.
        if (!isVisible) {
            try {
                JzvdStd jzvd = rootView.findViewById(R.id.video_player);
                if (jzvd != null) {
                    if (Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                        if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                            Jzvd.releaseAllVideos();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loadingTVNoData:
                // Tapping the no-data text shows the loading state and retries all three requests.
                GameUtils.updateLoadingState(17, mProgressBar, mLlNoData, loadView);
                refreshAll();
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind clears the bound views and throws if called twice on the same binding; initViews
        // creates a new binding each time the view is recreated.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every video is released whenever the fragment pauses, including one playing in full
        // screen.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    // Splits the icons into pages of ten
    private List<List<HomeIconInfo.HomeIconBean>> splitIconsIntoPages(List<HomeIconInfo.HomeIconBean> data) {
        // A page closes at each multiple of ten, and once pageCount reaches size / 10 the final
        // step adds the non-empty remainder. For 23 icons, pages [0,10) and [10,20) are added at i
        // = 10 and i = 20, pageCount becomes 2 = 23 / 10, and at i = 23 the page [20,23) is added,
        // giving 10, 10, 3. For 20 icons the remainder is empty and two pages result, and an empty
        // list gives no pages. Each page is a subList view backed by data.
        List<List<HomeIconInfo.HomeIconBean>> iconBeen = new ArrayList<>();
        sliceIndexU = 0;
        sliceStart = 0;
        pageCount = 0;

        for (int i = 0; i <= data.size(); i++) {
            if (i % 10 == 0 && i != 0) {
                List<HomeIconInfo.HomeIconBean> slicedItems = data.subList(sliceStart, i);
                iconBeen.add(slicedItems);
                sliceStart = i;
                pageCount++;
            }
            if (pageCount == (data.size() / 10)) {
                if (i == data.size()) {
                    // when run to last
                    if (data.subList(sliceStart, i).size() != 0)
                        iconBeen.add(data.subList(sliceStart, i));
                }
            }
        }
        return iconBeen;
    }

}
