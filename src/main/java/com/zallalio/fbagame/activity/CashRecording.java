/*
 * Shows cash records in two tabs inside a ViewPager linked to a TabLayout; each tab is a
 * CashFragment created with type 1 or 2 and paired with the title 收支 or 兑换. Unlike the other
 * screens, this one sets its layout inside initView, which BaseActivity calls after its own
 * toolbar lookups.
 */
package com.zallalio.fbagame.activity;

import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.fragment.CashFragment;
import com.zallalio.fbagame.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class CashRecording extends BaseActivity {

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_income_cash);

        StatusBarUtils.setStatusBarColor2(CashRecording.this, getResources().getColor(R.color.main_tab_text_orange));

        TabLayout mTabLayout = findViewById(R.id.income_tab);
        ViewPager mViewPager = findViewById(R.id.income_pager);

        String[] titles = new String[]{"收支", "兑换"};

        // The fragments are created once and held in this list; getCount is fixed at 2 to match
        // both this list and the titles array.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(CashFragment.newInstance(1));
        fragments.add(CashFragment.newInstance(2));

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @NonNull
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // The back arrow only finishes the activity.
        findViewById(R.id.income_back).setOnClickListener((v) -> onBackClick(v));
    }
}
