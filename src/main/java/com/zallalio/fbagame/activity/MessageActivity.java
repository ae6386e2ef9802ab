/*
 * Shows two tabs, notifications and activities, each backed by a fragment in a ViewPager linked to
 * a TabLayout, and opens on the tab given by the "index" extra.
 */
package com.zallalio.fbagame.activity;

import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.fragment.HuoDongFragment;
import com.zallalio.fbagame.fragment.MessageFragment;
import com.zallalio.fbagame.util.StatReporter;

import java.util.ArrayList;

public class MessageActivity extends BaseActivity {

    /**
     * Titles are matched to pageFragments by position, so both must keep the same order and
     * length.
     */
    private final String[] tabTitles = {"通知", "活动"};
    private final ArrayList<Fragment> pageFragments = new ArrayList<>();


    @Override
    protected void initView() {
        StatReporter.reportItemView(104, "", "", "", "");
        // initView sets its own layout before it looks up views.
        setContentView(R.layout.activity_message);
        TabLayout tabLayout = findViewById(R.id.msg_tab);
        ViewPager viewPager = findViewById(R.id.msg_pager);


        pageFragments.add(new MessageFragment());
        pageFragments.add(new HuoDongFragment());

        // All fragments are created up front and returned by position, so getItem never builds new
        // ones.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return pageFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return pageFragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
// pager绑定tab
        tabLayout.setupWithViewPager(viewPager);
        // A missing extra defaults to 0, the notifications tab.
        viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));

        findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * No data is loaded at this level.
     */
    @Override
    protected void loadData() {

    }
}
