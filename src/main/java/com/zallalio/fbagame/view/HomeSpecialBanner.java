/*
 * Shows a paged carousel of topic entries. The constructor inflates layout_special_banner into
 * this FrameLayout and wires up the ViewPager and its BannerIndicator. setData then installs a
 * BannerPagerAdapter whose pages show a rounded logo, a name and a summary. Tapping a page's image
 * records a stat with the current mid and starts SubjectContentActivity, passing the entry's id as
 * the "appid" extra. startAutoScroll and stopAutoScroll drive AutoScrollTask on a Handler; it has
 * nothing to move until setData has set an adapter.
 */
package com.zallalio.fbagame.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.SubjectContentActivity;
import com.zallalio.fbagame.model.HomeItemBannerBean;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.util.StatReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页专题轮播
 */
public class HomeSpecialBanner extends FrameLayout {
    private View rootView;
    private Context context;
    BannerIndicator indicator;
    private ViewPager viewPager;
    private final int interval = 2000;
    private AutoScrollTask autoScrollTask;
    /**
     * Built with the looper of the constructing thread, so AutoScrollTask runs on the thread that
     * created the view, where changing the ViewPager is allowed.
     */
    private Handler handler = new Handler();
    /**
     * Direction is kept across AutoScrollTask runs and flips only when the pager sits on the first
     * or last page.
     */
    private boolean forward = true;
    /**
     * Read at tap time, so the stat report uses the value from the latest setData call.
     */
    String mid;
    Activity activity;
    public HomeSpecialBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();

    }

    private List<View> buildItemViews(List<HomeItemBannerBean> list, Activity activity) {
        this.activity = activity;
        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            View v = activity.getLayoutInflater().inflate(R.layout.home_item_img, null);
            TextView tv = v.findViewById(R.id.home_item_banner_tv);
            ImageView ivbg = v.findViewById(R.id.home_item_banner_bg);
            ImageLoader2.loadImageWithRadius(context,list.get(i).getLogo(), R.drawable.icon_default, ivbg,8);
            tv.setText(list.get(i).getName());
            viewList.add(v);
        }
        return viewList;
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_special_banner, this);
        viewPager = (ViewPager) rootView.findViewById(R.id.cu_viewPage);
        indicator = findViewById(R.id.indicator);
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    /**
     * A null list keeps the previous adapter, and an empty list installs one with zero pages. An
     * offscreen limit equal to the item count keeps every page built, so paging never re-inflates
     * a page or reloads its image; ViewPager raises values under 1 to 1. The indicator is linked
     * after setAdapter so it sees the new page count.
     */
    public void setData(List<HomeItemBannerBean> data, Activity activity, String mid) {
        this.mid = mid;
        if (data != null) {
            PagerAdapter adapter = new BannerPagerAdapter(data);
            viewPager.setOffscreenPageLimit(data.size());
            viewPager.setAdapter(adapter);
            indicator.setUpWidthViewPager(viewPager);
            adapter.notifyDataSetChanged();
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {

        /**
         * 轮播数据
         */
        private List<HomeItemBannerBean> items;

        public BannerPagerAdapter(List<HomeItemBannerBean> items) {
            this.items = items;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem returns the page view itself as the key, so removing that view is
            // all the cleanup needed.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = View.inflate(context,R.layout.home_item_img,null);
            TextView tv = view.findViewById(R.id.home_item_banner_tv);
            ImageView ivbg = view.findViewById(R.id.home_item_banner_bg);
            TextView summary = view.findViewById(R.id.home_item_banner_sum);
            ImageLoader2.loadImageWithRadius(context,items.get(position).getLogo(), R.drawable.icon_default, ivbg,8);
            tv.setText(items.get(position).getName());
            summary.setText(items.get(position).getSummary());
            ivbg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The slot label is 1-based: position 0 reports "w1" and position 2 reports
                    // "w3".
                    StatReporter.reportItemView(100,"",""+items.get(position).getId(),mid,"w"+(position+1));
                    Intent intent = new Intent();
                    intent.setClass(context,SubjectContentActivity.class);
                    intent.putExtra("appid",""+items.get(position).getId());
                    context.startActivity(intent);
                }
            });
            container.addView(view);
            return view;
        }
    }
    /**
     * Registered in initViews, but every callback is empty, so page changes do nothing here.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Each call posts the shared task once more, and every run re-posts itself. Two calls without
     * stopAutoScroll in between therefore leave two chains, each moving the pager once per
     * interval.
     */
    public void startAutoScroll() {
        if (autoScrollTask == null) {
            autoScrollTask = new AutoScrollTask();
        }
        handler.postDelayed(autoScrollTask, interval);
    }

    /**
     * removeCallbacks drops every pending post of the task, so one call ends all chains. Before
     * any startAutoScroll the task is null and nothing happens.
     */
    public void stopAutoScroll() {
        if (autoScrollTask != null)
            handler.removeCallbacks(autoScrollTask);
    }

    private class AutoScrollTask implements Runnable {
        @Override
        public void run() {
            // Re-posting first keeps the loop running every interval; the direction turns at the
            // last and the first page.
            handler.postDelayed(autoScrollTask, interval);
            int index = viewPager.getCurrentItem();
            int count = viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
            // Trace with 3 pages: 0 goes to 1 and 1 goes to 2. At 2 the direction turns, so it
            // goes to 1 and then 0, where it turns again. With a single page, index 0 is already
            // the last, so -1 is requested and ViewPager clamps it to 0.
            if (index >= count - 1) {
                forward = false;
            } else if (index <= 0) {
                forward = true;
            }
            if (forward) {
                index++;
            } else {
                index--;
            }
            viewPager.setCurrentItem(index);
        }
    }
}
