/*
 * Hosts a SlidingTabLayout over a ViewPager whose pages come from the fragments list and whose tab
 * titles come from the titles list, both read by the inner lazy pager adapter. initViews inflates
 * the tab layout, binds the two views and calls setupViewPager, which attaches a new adapter built
 * on getFragmentManager and links the tabs to the pager. addTabTitle adds a title chosen from the
 * DAO's download queries and returns this fragment. The adapter takes its page count from
 * fragments and its titles from titles by the same position, so the two lists must line up index
 * for index.
 */
package com.zallalio.fbagame.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.adapter.LazyFragmentPagerAdapter;
import com.zallalio.fbagame.dao.AppInfoDaoHelper;

import java.util.ArrayList;
import java.util.List;

public class DownloadTabFragment extends BaseFragment implements LazyFragmentPagerAdapter.LazyLoadable {
    Unbinder unbinder;
    @BindView(R.id.bt_tab)
    SlidingTabLayout btTab;
    @BindView(R.id.bt_viewpager)
    ViewPager btViewpager;
    public HomePagerAdapter pagerAdapter;
    List<String> titles = new ArrayList<>();
    AppInfoDaoHelper daoHelper = new AppInfoDaoHelper();
    private List<Fragment> fragments = new ArrayList<>();

    private void setupViewPager() {
        if (titles == null) return;
        for (int i = 0; i < titles.size(); i++) {
        }
        pagerAdapter = new HomePagerAdapter(getFragmentManager());
        btViewpager.setAdapter(pagerAdapter);
        btTab.setViewPager(btViewpager);
    }


    @Override
    public void loadData() {

    }

    @Override
    public void initViews() {
        // Inflates with the BaseFragment activity's inflater and no parent, replacing any earlier
        // rootView before binding.
        rootView = activity.getLayoutInflater().inflate(R.layout.fragment_tab, null);
        unbinder = ButterKnife.bind(this, rootView);
        // Keeps up to three pages on each side of the current one alive.
        btViewpager.setOffscreenPageLimit(3);
        setupViewPager();
    }

    /**
     * The queries are checked in order and at most one title is added per call: the first one that
     * returns a non-null list, for download-list, status 4 or status 5 in that order.
     */
    public Fragment addTabTitle() {
        if (daoHelper.getDownloadListApp() != null) {
            titles.add("下载中(%s)");
        } else if (daoHelper.getAppByStatus(4) != null) {
            titles.add("待安装(%s)");
        } else if (daoHelper.getAppByStatus(5) != null) {
            titles.add("下载历史(%s)");
        }
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requires initViews to have run, since unbinder is assigned only there.
        unbinder.unbind();
    }

    public class HomePagerAdapter extends LazyFragmentPagerAdapter {
        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected Fragment createFragment(ViewGroup container, int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as changed on
            // notifyDataSetChanged, so pages are rebuilt rather than kept at their old positions.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
