/*
 * Backs a tabbed ViewPager with a replaceable list of fragments and parallel tab titles.
 * setFragments removes the old fragments from the FragmentManager, installs the new list and
 * notifies. Because getItemPosition returns POSITION_NONE, the pager drops and re-requests every
 * page on that notification.
 */
package com.zallalio.fbagame.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SoftDetailPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<String> tabNames;

    private List<Fragment> fragments;

    FragmentManager fragmentManager;

    public SoftDetailPagerAdapter(FragmentManager fm, ArrayList<String> tabNames, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.tabNames = tabNames;
        this.fragments = fragments;
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        if (this.fragments != null && fragments != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f :
                    this.fragments) {
                ft.remove(f);
            }
            ft.commit();
            // Runs the removal now, so the old fragments are gone before the pager rebuilds pages
            // from the new list.
            fragmentManager.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // tabNames is indexed like fragments, so it needs an entry for every fragment position.
        return tabNames.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
