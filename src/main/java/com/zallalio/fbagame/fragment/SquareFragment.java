/*
 * Hosts a two-tab pager in which initViews builds a recommend page and a hodgepodge page as child
 * fragments, serves them through a FragmentPagerAdapter to a ViewPager, and links a
 * SlidingTabLayout to it. The selected tab's title is enlarged to 20 and, on each page change, the
 * previous one drops back to 16. selectedPosition remembers which title is currently large. A stat
 * event is reported for the newly selected page. The publish button opens the publish screen for
 * logged-in users and otherwise shows a login prompt dialog.
 */
package com.zallalio.fbagame.fragment;

import android.app.Dialog;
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
import android.view.Window;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.LoginActivity;
import com.zallalio.fbagame.activity.PublishDynamicConditionActivity;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ScreenUtil;
import com.zallalio.fbagame.util.StatReporter;

import java.util.ArrayList;
import java.util.List;

public class SquareFragment extends BaseFragment {

    private View contentView;
    /**
     * Titles are read by page position, so their order must match the order in which initViews
     * adds the fragments: recommend first, then hodgepodge.
     */
    private final String[] tabTitles = new String[]{"推荐", "大杂烩"};
    /**
     * Rebuilt on each initViews call and cleared first, so creating the view again does not double
     * the pages.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the tab whose title is currently at size 20. It starts at 0 to match the first
     * title enlarged right after setViewPager.
     */
    private int selectedPosition = 0;

    @Override
    public void initViews() {
        // Reads from contentView, so this may only run after onCreateView has inflated it.
        final SlidingTabLayout tabLayout = (SlidingTabLayout) contentView.findViewById(R.id.square_tab);
        ViewPager viewPager = (ViewPager) contentView.findViewById(R.id.square_view_pager);
        fragments.clear();
        fragments.add(new SquareRecommendFragment());
        fragments.add(new SquareHodgepodgeFragment());
        // The child fragment manager ties the pages to this fragment. getItem returns the
        // instances already held in fragments instead of creating new ones.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public
            @Nullable
            CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        // The title views read on the following lines belong to the tab layout that is linked to
        // the pager here, so this call comes first.
        tabLayout.setViewPager(viewPager);
        //初始化标题字体大小
        tabLayout.getTitleView(0).setTextSize(20);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each tab reports its own stat item code. Any position other than 0 or 1 reports
                // nothing.
                if (position == 0) {
                    StatReporter.reportItemView(90, "", "", "", "");
                } else if (position == 1) {
                    StatReporter.reportItemView(91, "", "", "", "");
                }
                // The old title is shrunk before the new one is enlarged. Moving from tab 0 to tab
                // 1 sets title 0 to 16 and title 1 to 20, and then selectedPosition becomes 1.
                tabLayout.getTitleView(selectedPosition).setTextSize(16);
                tabLayout.getTitleView(position).setTextSize(20);
                selectedPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        contentView.findViewById(R.id.square_publish_dynamic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a logged-in user reaches the publish screen. Everyone else gets the dialog
                // built below.
                if (GameUtils.isLoggedIn(activity)){
                    startActivity(new Intent(activity, PublishDynamicConditionActivity.class));
                }else {
                    final Dialog dialog = new Dialog(activity, R.style.alert_dialog);
                    dialog.setContentView(R.layout.dialog_custom_alert_dialog);
                    ((TextView) dialog.findViewById(R.id.custom_alert_dialog_title)).setText("温馨提示");
                    ((TextView) dialog.findViewById(R.id.custom_alert_dialog_message)).setText("根据《互联网跟帖评论服务管理规定》社区发帖/回帖/回复需登录绑定手机号码！是否前往登录绑定？");
                    final TextView cancel = (TextView) dialog.findViewById(R.id.custom_alert_dialog_negative_button);
                    cancel.setText("稍后绑定");
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    final TextView confirm = (TextView) dialog.findViewById(R.id.custom_alert_dialog_positive_button);
                    confirm.setText("立即绑定");
                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            startActivity(new Intent(activity, LoginActivity.class));
                        }
                    });
                    // Because the dialog is not cancelable, a back press or an outside touch
                    // leaves it open, and only the two buttons dismiss it.
                    dialog.setCancelable(false);
                    final Window window = dialog.getWindow();
                    // If the dialog has no window, the prompt is never shown and the tap has no
                    // visible effect.
                    if (window != null) {
                        window.setLayout(ScreenUtil.getDialogWidth(activity, 32), ViewGroup.LayoutParams.WRAP_CONTENT);
                        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_10dp));
                        dialog.show();
                    }
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_square, container, false);
        // initViews runs before loadData so that the views and the pager exist first. loadData is
        // empty in this class.
        initViews();
        loadData();
        return contentView;
    }

    @Override
    public void loadData() {
    }
}
