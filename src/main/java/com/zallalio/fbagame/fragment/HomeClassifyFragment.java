/*
 * Hosts two paged tabs, NewHomeFragment and CollectionFragment, under a SlidingTabLayout, along
 * with message and search buttons and a notice dot. onCreateView inflates the layout every time,
 * and initViews routes the buttons to onClick and builds a fresh pager in setupViewPager. A tab
 * switch enlarges the new title to 20, shrinks the one left to 16, tracks the choice in
 * currentPosition and reports a view statistic. onResume asks the server whether to show the dot,
 * and hiding the fragment releases video playback that belongs to a player in this view unless it
 * is fullscreen.
 */
package com.zallalio.fbagame.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.flyco.tablayout.SlidingTabLayout;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.MessageActivity;
import com.zallalio.fbagame.activity.SearchActivity;
import com.zallalio.fbagame.adapter.LazyFragmentPagerAdapter;
import com.zallalio.fbagame.model.NewsDotBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.StatReporter;

import java.util.ArrayList;

/**
 * 首页 分类
 */
public class HomeClassifyFragment extends BaseFragment implements View.OnClickListener, LazyFragmentPagerAdapter.LazyLoadable {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private View dotView;

    /**
     * Index of the page whose title is currently enlarged; it starts at 0 to match the title
     * enlarged in setupViewPager.
     */
    private int currentPosition = 0;

    /**
     * Looked up by page position in getPageTitle, so it needs one entry for each page in
     * fragments.
     */
    private final String[] titles = {"推荐", "合集"};

    private final ArrayList<Fragment> fragments = new ArrayList<>();

    private void setupViewPager() {
        // Cleared first so that a rebuilt view gets exactly two pages rather than a growing list.
        fragments.clear();
        fragments.add(new NewHomeFragment());
        fragments.add(new CollectionFragment());
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE tells the pager that no page keeps its place, so
                // notifyDataSetChanged makes it instantiate every page again.
                return FragmentPagerAdapter.POSITION_NONE;
            }
        });
        // The tabs are built from the pager's adapter, so the adapter must be set before this
        // call.
        tabLayout.setViewPager(viewPager);
        // 默认第一个标签使用大字号
        tabLayout.getTitleView(0).setTextSize(20);
        // 滑动切换tab的差异化样式
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example: going from tab 0 to tab 1 reports 300, sets title 0 to 16 and title 1
                // to 20, then stores 1 in currentPosition.
                if (position == 0) {
                    StatReporter.reportItemView(200, "", "", "", "");
                } else {
                    StatReporter.reportItemView(300, "", "", "", "");
                }
                tabLayout.getTitleView(currentPosition).setTextSize(16);
                tabLayout.getTitleView(position).setTextSize(20);
                currentPosition = position;
            }
        });
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.classify_viewpager);
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.classify_tab);
        rootView.findViewById(R.id.iv_classify_message).setOnClickListener(this);
        rootView.findViewById(R.id.iv_classify_search).setOnClickListener(this);
        dotView = rootView.findViewById(R.id.classify_dot);

        setupViewPager();
    }

    @Override
    protected void onUserVisibilityChanged(boolean isVisibleToUser) {
        // Only the hidden case acts. Videos are released only when the globally current player is
        // playing a URL held by this view's player and is not fullscreen, so fullscreen playback
        // continues. Any exception in this check is ignored, leaving playback unchanged.
        if (!isVisibleToUser) {
            try {
                JzvdStd mVideoPlayer = rootView.findViewById(R.id.video_player);
                if (mVideoPlayer != null && Jzvd.CURRENT_JZVD != null && mVideoPlayer.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    //read the state of playing video
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_classify_message:
                startActivity(new Intent(activity, MessageActivity.class));
                break;
            case R.id.iv_classify_search:
                startActivity(new Intent(activity, SearchActivity.class));
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new layout is inflated each time, so the pager and its page list are rebuilt along
        // with it.
        rootView = inflater.inflate(R.layout.fragment_classify, container, false);

        initViews();
        loadData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Asked on every resume, so the dot follows the latest server state; a failed request
        // leaves the dot as it was.
        ApiClient.getInstance(activity).getNewsDot(new ResponseCallback<NewsDotBean>() {
            @Override
            public void onSuccess(NewsDotBean response) {
                if (response != null) {
                    // An isdo of 1 shows the dot; any other value, or a null response, hides it.
                    if (response.getData().getIsdo() == 1) {
                        dotView.setVisibility(View.VISIBLE);
                    } else {
                        dotView.setVisibility(View.GONE);
                    }
                } else {
                    dotView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String errorResponse) {
            }


        }, GameUtils.buildRequestToken(activity));
    }
}
