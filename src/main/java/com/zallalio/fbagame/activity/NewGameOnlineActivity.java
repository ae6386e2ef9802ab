/*
 * Shows a pager of games taken from a server list chosen by the "type" and "list_id" intent
 * extras, with a tab strip of rounded game logos. loadData switches the loading area and requests
 * the list. On a non-empty result it builds one NewGameOnlineFragment per entry, wires the pager
 * to the tabs, and replaces each tab with a logo image that animates in when selected and out when
 * unselected. A null, empty or failed response takes the same loading-state call as a failure, and
 * the loadingTVNoData text calls loadData again. loadData uses views bound in initView, so
 * initView must run first.
 */
package com.zallalio.fbagame.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.fragment.NewGameOnlineFragment;
import com.zallalio.fbagame.model.DataListBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.util.DensityUtil;
import com.zallalio.fbagame.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class NewGameOnlineActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout noDataLayout;
    private TabLayout gameTabs;
    private ProgressBar progressBar;
    private FrameLayout loadingRoot;
    private ViewPager gamePager;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.loadingTVNoData) {
            loadData();
        } else if (id == R.id.newGameOnlineBack) {
            finish();
        }
    }

    @Override
    protected void loadData() {
        String type = getIntent().getStringExtra("type");
        String listId = getIntent().getStringExtra("list_id");
        GameUtils.updateLoadingState(17, progressBar, noDataLayout, loadingRoot);
        ApiClient.getInstance(this).getDataListByType(new ResponseCallback<DataListBean>() {
            @Override
            public void onSuccess(DataListBean response) {
                // A null response or a null or empty list falls through to the state call after
                // this block.
                if (response != null) {
                    List<AppInfo> appInfos = response.getData();
                    if (appInfos != null && !appInfos.isEmpty()) {
                        GameUtils.updateLoadingState(16, progressBar, noDataLayout, loadingRoot);
                        List<Fragment> fragments = new ArrayList<>();
                        // One fragment is made per entry, in list order, with the id passed as the
                        // "appid" argument, so page i and tab i both correspond to
                        // appInfos.get(i).
                        for (AppInfo appInfo : appInfos) {
                            Fragment fragment = new NewGameOnlineFragment();
                            Bundle args = new Bundle();
                            args.putSerializable("appid", appInfo.getId());
                            fragment.setArguments(args);
                            fragments.add(fragment);
                        }
                        // The adapter hands out the prebuilt fragment instances rather than
                        // creating new ones per position.
                        gamePager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                            @Override
                            public int getCount() {
                                return fragments.size();
                            }

                            @Override
                            public Fragment getItem(int position) {
                                return fragments.get(position);
                            }
                        });
                        // setupWithViewPager creates one tab per adapter page, so getTabCount
                        // equals appInfos.size() and appInfos.get(i) below stays in range.
                        gameTabs.setupWithViewPager(gamePager);
                        int size = DensityUtil.dipToPx(NewGameOnlineActivity.this, 50f);
                        int radius = DensityUtil.dipToPx(NewGameOnlineActivity.this, 4f);
                        int padding = DensityUtil.dipToPx(NewGameOnlineActivity.this, 1f);
                        // A single 50 dp square LayoutParams instance is shared by every tab
                        // image.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                        for (int i = 0; i < gameTabs.getTabCount(); i++) {
                            ImageView iv = new ImageView(NewGameOnlineActivity.this);
                            iv.setPadding(padding, padding, padding, padding);
                            iv.setLayoutParams(params);
                            // Tab 0 starts selected and skips the out animation; every other tab
                            // starts in the out state, so the listener's in and out animations
                            // always alternate.
                            if (i != 0) {
                                iv.startAnimation(AnimationUtils.loadAnimation(NewGameOnlineActivity.this, R.anim.anim_new_game_online_out));
                            }
                            ImageLoader2.loadRoundedRadius(appInfos.get(i).getLogo(), iv, radius);
                            gameTabs.getTabAt(i).setCustomView(iv);
                        }
                        gameTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {
                                tab.getCustomView().startAnimation(AnimationUtils.loadAnimation(NewGameOnlineActivity.this, R.anim.anim_new_game_online_out));
                            }

                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {

                            }

                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                tab.getCustomView().startAnimation(AnimationUtils.loadAnimation(NewGameOnlineActivity.this, R.anim.anim_new_game_online_in));
                            }
                        });
                        return;
                    }
                }
                GameUtils.updateLoadingState(19, progressBar, noDataLayout, loadingRoot);
            }

            @Override
            public void onFailure(String errorResponse) {
                GameUtils.updateLoadingState(19, progressBar, noDataLayout, loadingRoot);
            }
        }, type, listId);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_new_game_online);
        loadingRoot = findViewById(R.id.loadingRoot);
        progressBar = findViewById(R.id.loadingProgressBar);
        noDataLayout = findViewById(R.id.loadingLLNoData);
        findViewById(R.id.loadingTVNoData).setOnClickListener(this);
        findViewById(R.id.newGameOnlineBack).setOnClickListener(this);
        gamePager = findViewById(R.id.newGameOnlinePager);
        gameTabs = findViewById(R.id.newGameOnlineTabs);
        // Up to three pages on each side of the current one are kept alive instead of being
        // recreated.
        gamePager.setOffscreenPageLimit(3);
        // A quarter of the screen width, truncated to an int; for example, a width of 1080 gives
        // 270, so the ad call receives 1080 and 270.
        int bannerWidth = (int) (ScreenUtil.getScreenWidth(this) / 4f);
        AdDispatcher.showBannerAd(this, findViewById(R.id.itemNewGameOnlineAdContainer), 4 * bannerWidth, bannerWidth);
    }
}
