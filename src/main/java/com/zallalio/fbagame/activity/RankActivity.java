/*
 * Shows ranking categories as swipeable tabs. loadData fetches the category list, creates one
 * fragment per category and binds them to a ViewPager and a SlidingTabLayout. The selected tab's
 * title is drawn larger, and each page switch is reported. A shared loading area moves between
 * loading, data and no-data states, and tapping the no-data text fetches again. Download-state
 * events arriving over the event bus can show a red dot; registration happens in initView and
 * unregistration in onDestroy.
 */
package com.zallalio.fbagame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.flyco.tablayout.SlidingTabLayout;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.adapter.LazyFragmentPagerAdapter;
import com.zallalio.fbagame.bean.AppDownloadState;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.FragmentFactory;
import com.zallalio.fbagame.common.JsonUtils;
import com.zallalio.fbagame.model.EmuRankClassifyInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.ResourceUtils;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.StatReporter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankActivity extends BaseActivity implements View.OnClickListener
        , LazyFragmentPagerAdapter.LazyLoadable {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the tab whose title is currently enlarged. It starts at 0 to match the first tab,
     * which is enlarged when the pager is bound.
     */
    private int currentPage = 0;

    // loading
    private FrameLayout loadingRoot;
    private ProgressBar progressBar;
    private LinearLayout noDataLayout;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_search:
                startActivity(new Intent(activity, SearchActivity.class));
                break;
            case R.id.toolbar_down:
                // The download manager opens in a host activity that receives its fragment choice
                // through the "tag" extra.
                Intent intent = new Intent(activity, TittleFragmentActivity.class);
                intent.putExtra("title", ResourceUtils.getResources2()
                        .getString(R.string.download_manager));
                intent.putExtra("tag", "download_fragment");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                break;
            case R.id.loadingTVNoData:
                // no data will be gone, show loading
                progressBar.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                // reload
                loadData();
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        setContentView(R.layout.fragment_emu_rank);
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppDownloadState action) {
        // Events are ignored while vipPointView is null.
        if (vipPointView == null) {
            return;
        }
        // Any download state other than status 3 shows the red dot.
        if (action.getAppInfo().getAppStatus() != 3) {
            ResourceUtils.showRedDot(vipPointView);
        }
    }

    @Override
    protected void loadData() {
        // there are two case
        // 1. first open, loading
        // 2. no network, try again
        GameUtils.updateLoadingState(17, progressBar, noDataLayout, loadingRoot);
        // rank_classify
        ApiClient.getInstance(activity).getRankClassify(new ResponseCallback<EmuRankClassifyInfo>() {
            @Override
            public void onSuccess(EmuRankClassifyInfo datas) {
                if (datas == null) {
                    // network success, but data is empty
                    GameUtils.updateLoadingState(19, progressBar, noDataLayout, loadingRoot);
                } else {
                    // network success, no empty
                    if (datas.getData() != null && datas.getData().size() > 0) {
                        // A response with an empty list shows the no-data view, but it is still
                        // cached below.
                        GameUtils.updateLoadingState(16, progressBar, noDataLayout, loadingRoot);
                        // data show
                        final List<EmuRankClassifyInfo.ColumnBean> a = datas.getData();
                        // Builds one fragment per category from its id, title and remarks. The
                        // list index matches the page index used by the adapter and by the tab
                        // titles.
                        for (int i = 0; i < a.size(); i++) {
                            fragments.add(FragmentFactory.createRankFragment(a.get(i).getId(), "", a.get(i).getTitle()
                                    , a.get(i).getRemarks()));
                        }
                        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

                            @Override
                            public int getCount() {
                                return fragments.size();
                            }

                            @Override
                            public Fragment getItem(int position) {

                                return fragments.get(position);
                            }

                            @Override
                            public int getItemPosition(@NonNull Object object) {
                                return super.getItemPosition(object);
                            }

                            @Nullable
                            @Override
                            public CharSequence getPageTitle(int position) {
                                // Tab titles come from the same list as the fragments, so titles
                                // and pages line up by position.
                                return a.get(position).getTitle();
                            }
                        });
                        tabLayout.setViewPager(viewPager);
                        // The first tab starts enlarged because it is the selected page when the
                        // pager is first bound.
                        tabLayout.getTitleView(0).setTextSize(18);

                        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                            @Override
                            public void onPageSelected(int position) {
                                // Reports a view of the newly selected category, using its id.
                                StatReporter.reportItemView(400, "", a.get(position).getId(),
                                        "", "");
                                // enlarge the selected tab's title, shrink the previous one
                                tabLayout.getTitleView(currentPage).setTextSize(15);
                                tabLayout.getTitleView(position).setTextSize(18);
                                // Remembering the index lets the next selection shrink it. Moving
                                // from tab 0 to tab 2, for example, sets tab 0 to 15, tab 2 to 18
                                // and currentPage to 2.
                                currentPage = position;

                            }

                            @Override
                            public void onPageScrolled(int position, float positionOffset,
                                                       int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }
                        });
                    } else {
                        GameUtils.updateLoadingState(19, progressBar, noDataLayout, loadingRoot);
                    }
                    // Cache data
                    AppPrefs.setHomeRank(activity, JsonUtils.toJson(datas));
                }
            }

            @Override
            public void onFailure(String data) {
                // A failed request shows the same no-data state as an empty result, which exposes
                // the retry text handled in onClick.
                GameUtils.updateLoadingState(19, progressBar, noDataLayout, loadingRoot);
            }
        });

    }

    @Override
    public void initView() {
        // Paired with the unregister call in onDestroy.
        EventBusHelper.ensureRegistered(this);
        ResourceUtils.showRedDot(vipPointView);

        tabLayout = (SlidingTabLayout) findViewById(R.id.emu_tab);
        viewPager = (ViewPager) findViewById(R.id.emu_viewpager);
        // Keeps up to three pages on each side of the current page alive, so switching between
        // nearby tabs does not recreate their fragments.
        viewPager.setOffscreenPageLimit(3);

        // no data
        loadingRoot = (FrameLayout) findViewById(R.id.loadingRoot);
        progressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        noDataLayout = (LinearLayout) findViewById(R.id.loadingLLNoData);
        findViewById(R.id.loadingTVNoData).setOnClickListener(this);

        titleView.setText("排行榜");
        searchButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
    }
}
