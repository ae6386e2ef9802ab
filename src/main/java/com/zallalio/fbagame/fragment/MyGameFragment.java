/*
 * Shows the user's own games as up to three tabs, each a MyGameAGameFragment started with the
 * argument "emu", "apk" or "h5", plus a two-column "guess you like" grid of recommended apps.
 * onCreateView runs initViews, which builds the views, and then loadData, which starts the
 * recommendation requests and builds the tabs. rebuildTabs runs again whenever the fragment
 * becomes visible, on a GameListChangedEvent, and on some AppDownloadState statuses. Between those
 * runs it keeps tabTitles and tabFragments in step, and the pager adapter uses both lists
 * directly. Recommendations arrive in two stages: one list request, then one detail request per
 * entry, with each result appended as it comes back.
 */
package com.zallalio.fbagame.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.MainActivity;
import com.zallalio.fbagame.activity.SearchActivity;
import com.zallalio.fbagame.activity.TittleFragmentActivity;
import com.zallalio.fbagame.adapter.MyGamePagerAdapter;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.bean.AppDownloadState;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.bean.GameListChangedEvent;
import com.zallalio.fbagame.common.JsonUtils;
import com.zallalio.fbagame.common.Session;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.dao.AppInfoDaoHelper;
import com.zallalio.fbagame.model.AppBrief;
import com.zallalio.fbagame.model.CustomRecommendBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.util.Logger;
import com.zallalio.fbagame.util.ResourceUtils;
import com.zallalio.fbagame.util.DensityUtil;
import com.zallalio.fbagame.util.ScreenUtil;
import com.zallalio.fbagame.view.GridSpacingItemDecoration;
import com.zallalio.fbagame.view.NoScrollViewPager;
import com.zallalio.fbagame.view.PagerMustSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的游戏
 */

public class MyGameFragment extends BaseFragment {
    private TextView pointText;
    private PagerMustSlidingTabStrip tabStrip;
    public NoScrollViewPager viewPager;
    private MyGamePagerAdapter pagerAdapter;
    private ViewGroup emptyView;
    private AppInfoDaoHelper appInfoDaoHelper;
    /**
     * 模拟游戏 fragment
     */
    private MyGameAGameFragment emuFragment;
    /**
     * Cleared and refilled on every rebuild, so index i always titles tabFragments index i; the
     * same instance is given to the pager adapter.
     */
    private final ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * APK fragment
     */
    private MyGameAGameFragment apkFragment;
    /**
     * Html5 fragment
     */
    private MyGameAGameFragment h5Fragment;
    /**
     * Unlike tabTitles this list is never cleared; fragments are removed and reinserted so the
     * order stays emu, apk, h5 and each fragment appears at most once.
     */
    private final ArrayList<Fragment> tabFragments = new ArrayList<>();
    /**
     * 是否需要更新 viewPager
     */
    private boolean pendingTabUpdate = false;
    private LinearLayout noGameLayout;
    private TextView guessYouLikeTitle;
    private RecyclerView guessYouLikeList;
    private GuessLikeAdapter guessLikeAdapter;
    /**
     * Backing list for GuessLikeAdapter, filled asynchronously by addRecommendApp.
     */
    private final List<RecommendItem> recommendItems = new ArrayList<>();

    /**
     * Fetches the details of one recommended app and appends it, paired with the card image from
     * the list request. The user id is sent only when a session is logged in. A null response or
     * failure adds nothing, so items land in the order their responses arrive.
     */
    private void addRecommendApp(final String imageUrl, String appId) {
        ApiClient.getInstance(activity).getAppDetail(new ResponseCallback<AppBrief>() {
            @Override
            public void onSuccess(AppBrief response) {
                if (response == null) {
                    return;
                }
                // response.list is parsed as JSON into an AppInfo; if parsing gives null the entry
                // is dropped.
                AppInfo appInfo = JsonUtils.fromJson(response.list, AppInfo.class);
                if (appInfo != null) {
                    recommendItems.add(new RecommendItem(imageUrl, appInfo));
                    // Only the new last row is announced, e.g. the third item added is inserted at
                    // position 2.
                    guessLikeAdapter.notifyItemInserted(recommendItems.size() - 1);
                }
            }

            @Override
            public void onFailure(String errorResponse) {

            }
        }, appId, GameUtils.getDeviceIdentifier(activity), Session.getInstance().isLogin() ? Session.getInstance().getUserId() : null);
    }

    private void loadRecommendations() {
        // Clearing first stops a repeated loadData from duplicating cards; the adapter is told
        // before the asynchronous request starts.
        recommendItems.clear();
        guessLikeAdapter.notifyDataSetChanged();
        ApiClient.getInstance(activity).getCustomRecommend(new ResponseCallback<CustomRecommendBean>() {
            @Override
            public void onSuccess(CustomRecommendBean response) {
                if (response == null) {
                    return;
                }
                List<CustomRecommendBean.DataBean> list = response.getData();
                if (list != null && !list.isEmpty()) {
                    // The no-game layout is switched to wrap_content, and the title and grid are
                    // shown, only when at least one recommendation exists; otherwise they keep
                    // their layout-defined state.
                    noGameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    guessYouLikeTitle.setVisibility(View.VISIBLE);
                    guessYouLikeList.setVisibility(View.VISIBLE);
                    for (CustomRecommendBean.DataBean dataBean : list) {
                        // The logo becomes the card image and the action value is used as the app
                        // id for the detail request.
                        addRecommendApp(dataBean.getLogo(), dataBean.getActionvalue());
                    }
                }
            }

            @Override
            public void onFailure(String errorResponse) {

            }
        }, "9");
    }

    @Override
    public void loadData() {
        loadRecommendations();
        refreshTabs();
    }

    private void refreshTabs() {
        rebuildTabs();
    }

    /**
     * Goes through the three kinds in a fixed order, and position is the index where the next
     * present tab is inserted. A kind with a positive DAO count gets its fragment created once, or
     * moved back into place and refreshed. A kind with no games has its fragment taken out of the
     * list but kept in its field for later reuse. Example: emu 0, apk 3, h5 2 gives apk at 0, h5
     * at 1, titles [android, h5].
     */
    private void rebuildTabs() {
        tabTitles.clear();
        int position = 0;
        if (appInfoDaoHelper.getCompleteEmuAppCount() > 0) {
            if (emuFragment == null) {
                //创建
                emuFragment = new MyGameAGameFragment();
                Bundle bundle = new Bundle();
                bundle.putString("key_my_game_info", "emu");
                emuFragment.setArguments(bundle);
                pendingTabUpdate = true;
                //添加到可见页面
                tabFragments.add(0, emuFragment);
            } else {
                // Removing before re-adding at index 0 keeps a single copy. If it was absent it
                // had been dropped earlier, so the pager must be notified.
                if (tabFragments.contains(emuFragment)) {
                    tabFragments.remove(emuFragment);
                } else {
                    pendingTabUpdate = true;
                }
                tabFragments.add(0, emuFragment);
                emuFragment.refreshList();
            }
            tabTitles.add(0, getResources().getString(R.string.emu_game));
            // Sets position to 1 so the apk tab goes after emu.
            position = 1;
        } else {
            if (emuFragment != null) {
                if (tabFragments.contains(emuFragment)) {
                    pendingTabUpdate = true;
                    tabFragments.remove(emuFragment);
                }
                // A hidden fragment is still refreshed so its list reflects the empty state if it
                // is shown again.
                emuFragment.refreshList();
            }
        }
        if (appInfoDaoHelper.getCompleteAppCount() > 0) {
            if (apkFragment == null) {
                //创建
                apkFragment = new MyGameAGameFragment();
                Bundle bundle = new Bundle();
                bundle.putString("key_my_game_info", "apk");
                apkFragment.setArguments(bundle);
                pendingTabUpdate = true;
                //添加到可见页面
                tabFragments.add(position, apkFragment);
            } else {
                if (tabFragments.contains(apkFragment)) {
                    tabFragments.remove(apkFragment);
                } else {
                    Logger.info("myGameAGameFragment ");
                    pendingTabUpdate = true;
                }
                tabFragments.add(position, apkFragment);
                apkFragment.refreshList();
            }
            // position advances only when this tab exists, so h5 follows directly after whichever
            // tabs came before it.
            tabTitles.add(position, getResources().getString(R.string.android_game));
            position++;
        } else {
            if (apkFragment != null) {
                apkFragment.refreshList();
                if (tabFragments.contains(apkFragment)) {
                    pendingTabUpdate = true;
                    tabFragments.remove(apkFragment);
                }
            }
        }
        // This check uses getH5AppCount, while the other two use the complete-app counts.
        if (appInfoDaoHelper.getH5AppCount() > 0) {
            if (h5Fragment == null) {
                //创建
                h5Fragment = new MyGameAGameFragment();
                Bundle bundle = new Bundle();
                bundle.putString("key_my_game_info", "h5");
                h5Fragment.setArguments(bundle);
                pendingTabUpdate = true;
                //添加到可见页面
                tabFragments.add(position, h5Fragment);
            } else {
                if (tabFragments.contains(h5Fragment)) {
                    tabFragments.remove(h5Fragment);
                } else {
                    pendingTabUpdate = true;
                }
                tabFragments.add(position, h5Fragment);
                h5Fragment.refreshList();
            }
            tabTitles.add(position, getResources().getString(R.string.h5_game));
        } else {
            if (h5Fragment != null) {
                if (tabFragments.contains(h5Fragment)) {
                    pendingTabUpdate = true;
                    tabFragments.remove(h5Fragment);
                }
                h5Fragment.refreshList();
            }
        }
        // On the first build the adapter is given the live lists, so later edits show through it;
        // no notify is needed, hence the flag reset.
        if (pagerAdapter == null) {
            pendingTabUpdate = false;
            pagerAdapter = new MyGamePagerAdapter(getChildFragmentManager(), tabTitles, tabFragments);
            viewPager.setAdapter(pagerAdapter);
        } else if (pendingTabUpdate) {
            pagerAdapter.notifyDataSetChanged();
        }
        if (tabFragments.size() > 0) {
            tabStrip.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Keeps the user's selected tab when the set of tabs did not change. This return
            // happens only when pendingTabUpdate is already false, so skipping the final reset
            // loses nothing.
            if (viewPager.getCurrentItem() != 0 && !pendingTabUpdate) {
                return;
            }
            // Rebinding the strip picks up the new titles before jumping to the first tab.
            tabStrip.setViewPager(viewPager);
            viewPager.setCurrentItem(0);
        } else {
            tabStrip.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // Cleared after the pager and strip have been updated, so the next rebuild starts from a
        // clean flag.
        pendingTabUpdate = false;
    }

    @Override
    public void initViews() {
        // initViews runs on every onCreateView, but unregistering happens only in onDestroy.
        EventBusHelper.ensureRegistered(this);
        appInfoDaoHelper = new AppInfoDaoHelper();
        pointText = (TextView) rootView.findViewById(R.id.v_point);
        rootView.findViewById(R.id.toolbar_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TittleFragmentActivity.class);
                intent.putExtra("title", ResourceUtils.getResources2().getString(R.string.download_manager));
                intent.putExtra("tag", "download_fragment");
                // NEW_TASK is set because the intent is started from the stored activity reference
                // rather than from this fragment.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);

            }
        });
        rootView.findViewById(R.id.toolbar_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, SearchActivity.class));
            }
        });
        tabStrip = (PagerMustSlidingTabStrip) rootView.findViewById(R.id.my_game_tab);
        tabStrip.setIsDetail(false);
        viewPager = (NoScrollViewPager) rootView.findViewById(R.id.my_game_viewpager);
        // The adapter lives in a fragment field and can outlive the view, so a recreated ViewPager
        // is reattached to it here.
        if (pagerAdapter != null) {
            viewPager.setAdapter(pagerAdapter);
        }
        viewPager.setNoScroll(true);
        // A limit of 2 keeps all three possible tabs alive alongside the current one.
        viewPager.setOffscreenPageLimit(2);
        emptyView = (ViewGroup) rootView.findViewById(R.id.ll_empty);
        // Assumes the host activity is MainActivity; the cast fails otherwise.
        rootView.findViewById(R.id.btn_grab_moppet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) activity).selectTab(1);
            }
        });
        noGameLayout = rootView.findViewById(R.id.myGameNoGame);
        guessYouLikeTitle = rootView.findViewById(R.id.myGameGuessYouLikeTitle);
        guessYouLikeList = rootView.findViewById(R.id.myGameGuessYouLike);
        guessYouLikeList.setLayoutManager(new GridLayoutManager(activity, 2));
        guessYouLikeList.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dipToPx(activity, 16.0F), false));
        // The adapter reads recommendItems directly, so it must exist before loadRecommendations
        // notifies it.
        guessLikeAdapter = new GuessLikeAdapter();
        guessYouLikeList.setAdapter(guessLikeAdapter);
    }

    @Override
    protected void onUserVisibilityChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            ResourceUtils.showRedDot(pointText);
            refreshTabs();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_game, container, false);
        // initViews must come before loadData, which needs guessLikeAdapter, appInfoDaoHelper,
        // viewPager and tabStrip.
        initViews();
        loadData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Matches the registration in initViews, so no events reach this fragment after it is
        // destroyed.
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GameListChangedEvent event) {
        refreshTabs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppDownloadState event) {
        // pointText is null until initViews has run. Any status other than 3 shows the red dot,
        // and only statuses 4 and 5 rebuild the tabs.
        if (pointText != null) {
            if (event.getAppInfo().getAppStatus() != 3) {
                ResourceUtils.showRedDot(pointText);
            }
        }
        if (event.getAppInfo().getAppStatus() == 5 || event.getAppInfo().getAppStatus() == 4) {
            refreshTabs();
        }
    }

    /**
     * Pairs the image URL from the recommendation list with the AppInfo from the detail request.
     */
    private static class RecommendItem {
        private final String imageUrl;
        private final AppInfo appInfo;

        private RecommendItem(String imageUrl, AppInfo appInfo) {
            this.imageUrl = imageUrl;
            this.appInfo = appInfo;
        }
    }

    private class GuessLikeAdapter extends RecyclerView.Adapter<GuessLikeAdapter.GuessLikeViewHolder> {
        /**
         * 16dp converted to pixels; it is passed as the corner radius when the card image is
         * loaded.
         */
        private final int itemSpacing = DensityUtil.dipToPx(App.getContext(), 16.0F);

        @Override
        public int getItemCount() {
            return recommendItems.size();
        }

        @Override
        public void onBindViewHolder(@NonNull GuessLikeViewHolder guessLikeViewHolder, int i) {
            RecommendItem item = recommendItems.get(i);
            ImageLoader2.loadRoundedRadius(item.imageUrl, guessLikeViewHolder.gameImage, itemSpacing);
            guessLikeViewHolder.scoreText.setText(item.appInfo.getPingfen());
            guessLikeViewHolder.descText.setText(item.appInfo.getBriefsummary());
            ImageLoader2.loadPlainImage(item.appInfo.getLogo(), guessLikeViewHolder.iconImage);
            guessLikeViewHolder.nameText.setText(item.appInfo.getName());
        }

        @NonNull
        @Override
        public GuessLikeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The click listener is attached once per holder and reads getAdapterPosition at click
            // time, so it uses the item currently bound. The position is also passed as a string.
            final GuessLikeViewHolder holder = new GuessLikeViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_my_game_guess_like, viewGroup, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getAdapterPosition();
                    GameUtils.openAppDetail(activity, recommendItems.get(position).appInfo, 0, "", "", position + "");
                }
            });
            return holder;
        }

        /**
         * Looks up each child view once when the holder is created, so binding only sets content.
         */
        private class GuessLikeViewHolder extends RecyclerView.ViewHolder {
            private final ImageView gameImage;
            private final TextView scoreText;
            private final TextView descText;
            private final ImageView iconImage;
            private final TextView nameText;

            private GuessLikeViewHolder(View itemView) {
                super(itemView);
                gameImage = itemView.findViewById(R.id.itemMyGameGuessLikeGameImage);
                scoreText = itemView.findViewById(R.id.itemMyGameGuessLikeGameScore);
                descText = itemView.findViewById(R.id.itemMyGameGuessLikeGameDesc);
                iconImage = itemView.findViewById(R.id.itemMyGameGuessLikeGameIcon);
                nameText = itemView.findViewById(R.id.itemMyGameGuessLikeGameName);
            }
        }
    }
}
