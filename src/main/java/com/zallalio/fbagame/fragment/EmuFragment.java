/*
 * Shows one tab per emulator sub-category. setChildList stores the child categories and returns
 * this fragment, and must run before the view is created. onCreateView inflates the shared tab
 * layout once, then initViews binds the views and setupViewPager builds one tab fragment per child
 * through FragmentFactory, using its getArrchildidd value and category name. Pages come from
 * fragments and titles from childList at the same position, so both stay in the same order. If
 * childList is null, no adapter is attached.
 */
package com.zallalio.fbagame.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.adapter.LazyFragmentPagerAdapter;
import com.zallalio.fbagame.common.FragmentFactory;
import com.zallalio.fbagame.model.EmuClassifyInfo;

import java.util.ArrayList;
import java.util.List;

public class EmuFragment extends BaseFragment implements LazyFragmentPagerAdapter.LazyLoadable {
    Unbinder unbinder;

    @BindView(R.id.bt_tab)
    SlidingTabLayout btTab;
    @BindView(R.id.bt_viewpager)
    ViewPager btViewpager;
    public HomePagerAdapter pagerAdapter;
    List<EmuClassifyInfo.ChildBean> childList;

    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void loadData() {

    }

    private void setupViewPager() {
        if (childList == null) return;
        // Clearing before rebuilding stops a repeated onCreateView from adding a second set of
        // pages.
        this.fragments.clear();
        for (int i = 0; i < childList.size(); i++) {
            this.fragments.add(FragmentFactory.createTabFragment(childList.get(i).getArrchildidd(), childList.get(i).getCatname()));
        }
        // The child fragment manager is used because the tab pages are nested inside this
        // fragment.
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        btViewpager.setAdapter(pagerAdapter);
        btTab.setViewPager(btViewpager);
    }

    @Override
    public void initViews() {
        unbinder = ButterKnife.bind(this, rootView);
        btViewpager.setOffscreenPageLimit(3);
        setupViewPager();
    }

    public Fragment setChildList(List<EmuClassifyInfo.ChildBean> childList) {
        this.childList = childList;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation; only the first call inflates it, and
        // initViews then binds the views again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tab, container, false);
        }
        initViews();
        loadData();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
            // Titles are read from childList, which setupViewPager used in the same order to build
            // fragments.
            return childList.get(position).getCatname();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the
            // old ones in place.
            return PagerAdapter.POSITION_NONE;
        }
    }


}
