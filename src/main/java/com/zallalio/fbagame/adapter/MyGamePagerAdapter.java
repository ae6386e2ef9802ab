/*
 * Feeds a ViewPager with a list of fragments and a parallel list of tab titles, which must be
 * index-aligned. getItemPosition returns POSITION_NONE, so each notifyDataSetChanged makes the
 * pager drop every page and request it again from getItem.
 */
package com.zallalio.fbagame.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class MyGamePagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<String> tabNames;
    private ArrayList<Fragment> fragments=null;

    public MyGamePagerAdapter(FragmentManager fm, ArrayList<String> tabNames,ArrayList<Fragment> fragments) {
        super(fm);
        this.tabNames = tabNames;
        this.fragments=fragments;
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
        // Needs tabNames to be at least as long as fragments, or the titles of the last tabs
        // throw.
        return tabNames.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

}
