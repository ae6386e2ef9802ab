/*
 * A FrameLayout that pages through shortcut icons, with each page shown as a five-column grid.
 * setData takes a list of pages, each a list of icons, and sizes the pager from the first page. It
 * then creates IconPagerAdapter or gives the new data to the existing one. Each icon click reaches
 * the DownloadRequestListener built in instantiateItem, which reports through StatReporter and
 * opens a screen chosen by a numeric location code. startAutoScroll and stopAutoScroll drive a
 * Handler task that moves one page every interval and turns at either end.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.CustomizeActivity;
import com.zallalio.fbagame.activity.EmuClassifyActivity;
import com.zallalio.fbagame.activity.ModelListActivity;
import com.zallalio.fbagame.activity.RankActivity;
import com.zallalio.fbagame.activity.SubjectContentActivity;
import com.zallalio.fbagame.activity.TittleFragmentActivity;
import com.zallalio.fbagame.adapter.HomeIconAdapter;
import com.zallalio.fbagame.callback.DownloadRequestListener;
import com.zallalio.fbagame.model.HomeIconInfo;
import com.zallalio.fbagame.util.DensityUtil;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.StatReporter;

import java.util.List;

public class HomeIconBanner extends FrameLayout {
    private final Context context;
    private ViewPager viewPager;
    BannerIndicator indicator;
    private AutoScrollTask autoScrollTask;//自动滚动执行对象
    /**
     * In milliseconds; the same delay is used for the first post and for every repeat.
     */
    private final int intervalMillis = 2000;//执行间隔
    private View rootView;
    /**
     * Bound to the looper of the thread that builds the view, so the scroll steps run there.
     */
    private Handler handler = new Handler();
    private boolean scrollForward = true;//是否向前滚动
    IconPagerAdapter adapter;

    /**
     * Stored even when setData receives null. Page grids read it when they are built, so pages
     * built later use the most recent activity.
     */
    private Activity activity;

    public HomeIconBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }
    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_icon_banner, this);
        viewPager = rootView.findViewById(R.id.cu_viewPage);
        indicator = findViewById(R.id.indicator);
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    public void setData(List<List<HomeIconInfo.HomeIconBean>> data, Activity activity) {
        this.activity = activity;
        if (data != null) {
            // The adapter is created only once. Later setData calls hand the new data to the
            // existing adapter; the height and the indicator follow each list.
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            // Height depends on the first page only. More than five icons (two rows) gives
            // 155dp with several pages or 135dp with one page; five or fewer gives 65dp. An
            // empty outer list gives 65dp.
            if (!data.isEmpty() && data.get(0).size()>5){
                if (data.size()<2){
                    layoutParams.height=DensityUtil.dipToPx(context,135f);
                }else{
                    layoutParams.height=DensityUtil.dipToPx(context,155f);
                }

            }else{
                layoutParams.height=DensityUtil.dipToPx(context,65f);

            }
            viewPager.setLayoutParams(layoutParams);
            if (adapter==null){
                adapter = new IconPagerAdapter(data);
                viewPager.setAdapter(adapter);
            } else {
                adapter.setData(data);
                adapter.notifyDataSetChanged();
            }
            // Runs on every non-null call, so the indicator follows the current page count.
            indicator.setUpWidthViewPager(viewPager);

        }


    }


    /**
     * 开始自动滚动
     */
    public void startAutoScroll() {
        if (autoScrollTask == null) {
            autoScrollTask = new AutoScrollTask();
        }
        // Adds a post each time without clearing a pending one; removeCallbacks in stopAutoScroll
        // clears all of them.
        handler.postDelayed(autoScrollTask, intervalMillis);
    }

    /**
     * 停止自动滚动
     */
    public void stopAutoScroll() {
        if (autoScrollTask != null) {
            handler.removeCallbacks(autoScrollTask);
        }
    }


    /**
     * 自动滚动任务
     */
    private class AutoScrollTask implements Runnable {
        @Override
        public void run() {
            // Reschedules before moving, so the chain runs until stopAutoScroll. The direction
            // turns at the last and the first page.
            handler.postDelayed(autoScrollTask, intervalMillis);
            int currentPage = viewPager.getCurrentItem();
            int count = viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
            // With two pages the sweep alternates 0, 1, 0, 1. With no adapter or no pages, the
            // target is -1, and setCurrentItem ignores or clamps it.
            if (currentPage >= count - 1) {
                scrollForward = false;
            } else if (currentPage <= 0) {
                scrollForward = true;
            }
            if (scrollForward) {
                currentPage = currentPage + 1;
            } else {
                currentPage = currentPage - 1;
            }
            viewPager.setCurrentItem(currentPage);
        }
    }

    /**
     * Holds the outer list by reference. setData swaps it, and the following notifyDataSetChanged
     * rebuilds the pages.
     */
    private class IconPagerAdapter extends PagerAdapter {

        private List<List<HomeIconInfo.HomeIconBean>> data;

        public IconPagerAdapter(List<List<HomeIconInfo.HomeIconBean>> data) {
            this.data = data;
        }


        public void setData(List<List<HomeIconInfo.HomeIconBean>> data) {
            this.data = data;
        }
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return data != null ? data.size() : 0;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged destroy and recreate every page,
            // so a replaced list shows at once instead of keeping the old grids.
            return PagerAdapter.POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(context, R.layout.item_recyclerview, null);
            // Each page gets its own RecyclerView with five columns. The spacing decoration is
            // added once per newly inflated view: 5 columns, spacing 20, no edge spacing.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
            RecyclerView recyclerView = view.findViewById(R.id.rv_home_icon);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(5, 20, false));
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(new HomeIconAdapter(activity, data.get(position), new DownloadRequestListener() {
                @Override
                public void onRequest(String location, String catid, String title, int positon) {
                    // Every click is reported with the catid and a one-based label before any
                    // navigation; for example, position 2 gives "w3".
                    StatReporter.reportItemView(102, "", "", catid, "w" + (positon + 1));

                    Intent intent = new Intent();
                    // location is parsed as a decimal integer. A non-numeric string throws
                    // NumberFormatException inside the click, and a code outside 1 to 9 only sends
                    // the report.
                    switch (Integer.parseInt(location)) {
                        // Codes 1, 2 and 6 all open ModelListActivity and differ only in the
                        // location extra: "300", "100" and "700".
                        case 1:
                            intent.setClass(context, ModelListActivity.class);
                            intent.putExtra("location", "300");
                            intent.putExtra("list_id", catid);
                            intent.putExtra("title", title);
                            context.startActivity(intent);
                            break;
                        case 2:
                            intent.setClass(context, ModelListActivity.class);
                            intent.putExtra("location", "100");
                            intent.putExtra("list_id", catid);
                            intent.putExtra("title", title);
                            context.startActivity(intent);
                            break;
                        case 3:
                            //专题列表
                            intent.setClass(context, TittleFragmentActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("location", "600");
                            intent.putExtra("tag", "subject_fragment");
                            intent.putExtra("list_id", catid);
                            context.startActivity(intent);
                            break;
                        case 4:
                            intent.setClass(context, SubjectContentActivity.class);
                            intent.putExtra("appid", catid);
                            context.startActivity(intent);
                            break;
                        case 5:
                            GameUtils.openSoftDetail(context, catid);
                            break;
                        case 6:
                            intent.setClass(context, ModelListActivity.class);
                            intent.putExtra("location", "700");
                            intent.putExtra("list_id", catid);
                            intent.putExtra("title", title);
                            context.startActivity(intent);
                            break;
                        case 7:
                            // Code 7 sends an extra report only for catid 13, 14 or 15, then
                            // always opens CustomizeActivity with the catid as id.
                            if ("14".equals(catid)) {
                                StatReporter.reportItemView(108, "", "", "", "");
                            }
                            if ("13".equals(catid)) {
                                StatReporter.reportItemView(109, "", "", "", "");
                            }
                            if ("15".equals(catid)) {
                                StatReporter.reportItemView(110, "", "", "", "");
                            }
                            intent.setClass(context, CustomizeActivity.class);
                            intent.putExtra("id", catid);
                            context.startActivity(intent);
                            break;
                        case 8:
                            // Codes 8 and 9 ignore catid and title and open fixed screens after
                            // their own report.
                            StatReporter.reportItemView(111, "", "", "", "");
                            intent.setClass(context, RankActivity.class);
                            context.startActivity(intent);
                            break;
                        //模拟器分类
                        case 9:
                            StatReporter.reportItemView(107, "", "", "", "");
                            intent.setClass(context, EmuClassifyActivity.class);
                            context.startActivity(intent);
                            break;
                    }
                }
            }));
            // The view is both added and returned, which matches the identity check in
            // isViewFromObject and the removal in destroyItem.
            container.addView(view);
            return view;
        }
    }

    /**
     * Registered in initView, but every callback is empty; the indicator is bound separately in
     * setData.
     */
    private static class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

}
