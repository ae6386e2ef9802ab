/*
 * Shows a two-tab detail screen in which IncomeFragment instances created with types 1 and 2 sit
 * in a ViewPager, and the TabLayout builds its tabs and titles from that pager.
 */
package com.zallalio.fbagame.activity;

import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.fragment.IncomeFragment;
import com.zallalio.fbagame.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益明细
 */
public class IncomeRecording extends BaseActivity {

    @Override
    public void loadData() {
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_income_recording);
        StatusBarUtils.setStatusBarColor2(this, getResources().getColor(R.color.main_tab_text_orange));

        ImageView income_back = findViewById(R.id.income_back);
        TabLayout tabLayout = findViewById(R.id.income_tab);
        ViewPager viewPager = findViewById(R.id.income_pager);

        // Titles and fragments are matched by index, and getCount uses the titles' length, so both
        // lists must keep the same size and order.
        String[] titles = new String[]{"收入", "支出"};

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(IncomeFragment.newInstance(1));
        fragments.add(IncomeFragment.newInstance(2));

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getCount() {
                return titles.length;
            }
        });

        // The tabs are created from the adapter's page titles and stay in step with page swipes.
        tabLayout.setupWithViewPager(viewPager);
        // Tapping the back icon finishes the activity, which returns to the previous screen.
        income_back.setOnClickListener(v -> onBackClick(v));

    }

    private void onBackClick(View v) {
        finish();
    }

}
