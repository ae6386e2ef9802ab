/*
 * A FrameLayout that pages through a banner of apps; each page shows a logo, a cover image, a tag
 * row, a size line and a progress button. setImageData gives the list to BannerPagerAdapter, which
 * builds each page on demand and records its ItemProgress in itemProgresses. The key is the app's
 * downurl for emulator entries and its sourceurl otherwise. When an AppDownloadState arrives on
 * the main thread, onEvent looks up that map to restyle the matching page, and BannerClickListener
 * does the same after a click. startAutoScroll and stopAutoScroll drive a self-repeating Handler
 * task that sweeps back and forth across the pages.
 */
package com.zallalio.fbagame.view;

import android.app.Activity;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.bean.AppDownloadState;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeCustBanner extends FrameLayout {
    private final Context context;
    private ViewPager viewPager;
    private BannerIndicator indicator;
    private AutoScrollTask autoScrollTask;//自动滚动执行对象
    /**
     * In milliseconds; used for the first delay and for every repeat.
     */
    private final int intervalMillis = 2000;//执行间隔

    /**
     * Bound to the looper of the thread that builds the view, so every scroll step runs on that
     * thread.
     */
    private final Handler handler = new Handler();
    /**
     * Kept between runs, so a stop and a restart carry on in the same direction.
     */
    private boolean scrollForward = true;//是否向前滚动
    /**
     * Together with midId, supplied by setLocation and passed on by every click; until setLocation
     * is called they stay 0 and null.
     */
    private int locationId;
    /**
     * Download URL to progress view. Entries are added when pages are built and only overwritten,
     * never removed. If two apps share a URL, the page built last owns the key.
     */
    private final Map<String, ItemProgress> itemProgresses = new HashMap<>();
    private String midId;

    public HomeCustBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Builds one page view per app up front with the same URL keying and tag splitting as
     * instantiateItem. The click labels run "w1", "w2" and so on by list order.
     */
    private List<View> createBannerViews(List<AppInfo> list, Activity activity) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            View view = activity.getLayoutInflater().inflate(R.layout.home_item_banner, null);
            String url = list.get(i).isIsEmu() ? list.get(i).getDownurl() : list.get(i).getSourceurl();
            TextView homeItemTv = view.findViewById(R.id.home_item_banner_name);
            TextView sizeTv = view.findViewById(R.id.home_item_banner_size);
            ImageView icon = view.findViewById(R.id.iv_home_item_banner_icon);
            ImageView takePhoto = view.findViewById(R.id.home_item_banner_bg);
            FlowTagView flowTagView = view.findViewById(R.id.tagView);
            ItemProgress itemProgress = view.findViewById(R.id.home_banner_ip_bar);
            itemProgress.setOnClickListener(new BannerClickListener(list.get(i), "w" + (i + 1)));
            itemProgresses.put(url, itemProgress);
            // A tips string without a comma becomes a single tag; for example "a,b" gives two
            // tags.
            String[] tenaStr = list.get(i).getSpecialtips().indexOf(",") == -1 ? new String[]{list.get(i).getSpecialtips()} : (list.get(i).getSpecialtips().split(","));
            flowTagView.setTags(tenaStr).refresh();
            ImageLoader2.loadRoundedImage(context, list.get(i).getLogo(), R.drawable.icon_default, R.drawable.icon_default, icon);
            ImageLoader2.loadImageWithRadius(context, list.get(i).getThumb(), R.drawable.icon_default, takePhoto, 8);
            homeItemTv.setText(list.get(i).getName());
            views.add(view);
        }
        return views;
    }

    private void initView() {
        // Inflating with this view as the root attaches the layout to the banner, so findViewById
        // on the banner itself reaches the indicator.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_cust_banner, this);
        viewPager = inflate.findViewById(R.id.cu_viewPage);
        indicator = findViewById(R.id.indicator);
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    public void setLocation(int locationId, String midId) {
        this.locationId = locationId;
        this.midId = midId;
    }

    /**
     * 开始自动滚动
     */
    public void startAutoScroll() {
        if (autoScrollTask == null) {
            autoScrollTask = new AutoScrollTask();
        }
        // Posts without first removing a pending run. stopAutoScroll removes every pending post of
        // the shared task, so one stop ends all queued steps.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppDownloadState event) {
        // Builds the key by the same rule the pages use, so only an app whose page is in the map
        // is restyled; events for other URLs return early.
        String url = event.getAppInfo().isIsEmu() ? event.getAppInfo().getDownurl() : event.getAppInfo().getSourceurl();
        if (!itemProgresses.containsKey(url))
            return;

        GameLaunchUtils.applyProgressStyle(event.getAppInfo().getAppStatus(), event.getAppInfo().getProgress(), itemProgresses.get(url),event.getAppInfo());

    }


    public void setImageData(List<AppInfo> imgLists) {

        // A null list keeps the current adapter and pages. Each non-null list gets a brand-new
        // adapter.
        if (imgLists != null) {

            BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(imgLists);
            // Setting the offscreen limit to the list size keeps every page alive, so each page's
            // progress view stays in the map and can receive events.
            viewPager.setOffscreenPageLimit(imgLists.size());//缓存数
            viewPager.setAdapter(bannerPagerAdapter);
            // Runs after setAdapter so the indicator is bound to the pager with its new adapter.
            indicator.setUpWidthViewPager(viewPager);
            bannerPagerAdapter.notifyDataSetChanged();
        }


    }


    /**
     * Pages are plain views. The view returned by instantiateItem is its own key object, which
     * isViewFromObject compares by identity and destroyItem removes.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        private final List<AppInfo> data;

        public BannerPagerAdapter(List<AppInfo> data) {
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

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {

            View view = View.inflate(context, R.layout.home_item_banner, null);
            String url = data.get(position).isIsEmu() ? data.get(position).getDownurl() : data.get(position).getSourceurl();
            TextView homeItemTv = view.findViewById(R.id.home_item_banner_name);
            TextView sizeTv = view.findViewById(R.id.home_item_banner_size);
            ImageView icon = view.findViewById(R.id.iv_home_item_banner_icon);
            ImageView takePhoto = view.findViewById(R.id.home_item_banner_bg);
            RelativeLayout rl_banner_title = view.findViewById(R.id.rl_banner_title);
            FlowTagView flowTagView = view.findViewById(R.id.tagView);
            ItemProgress itemProgress = view.findViewById(R.id.home_banner_ip_bar);
            ImageView jiaobiao = view.findViewById(R.id.iv_home_item_banner_jiaobiao);
            TextView tuijian = view.findViewById(R.id.tv_tuijian);

            // The corner badge shows only for emulator entries. For other entries, the recommend
            // label shows the head tips unless the entry is H5 or its head tips are null.
            if (data.get(position).isEmu()) {
                jiaobiao.setVisibility(VISIBLE);
                tuijian.setVisibility(GONE);
            }else {
                if (data.get(position).isIsh5()) {
                    tuijian.setVisibility(GONE);
                } else {
                    if (data.get(position).getHeadtips()!=null){
                        tuijian.setVisibility(VISIBLE);
                        tuijian.setText(data.get(position).getHeadtips());
                    }else{
                        tuijian.setVisibility(GONE);
                    }

                }
                jiaobiao.setVisibility(GONE);
            }

            // Runs over the whole list each time a page is built, before this page's status and
            // progress are read.
            GameLaunchUtils.prepareAppList(data);
            itemProgress.setOnClickListener(new BannerClickListener(data.get(position), "w" + (position + 1)));
            // Applies the current status at build time, so a rebuilt page shows progress without
            // waiting for the next event.
            GameLaunchUtils.applyProgressStyle(data.get(position).getAppStatus(), data.get(position).getProgress(), itemProgress,data.get(position));
            itemProgresses.put(url, itemProgress);
            flowTagView.setMaxLines(1);
            // Same comma rule as above, limited to one line of tags.
            String[] tenaStr = data.get(position).getSpecialtips().contains(",") ? data.get(position).getSpecialtips().split(",") : (new String[]{data.get(position).getSpecialtips()});
            flowTagView.setTags(tenaStr).refresh();
            ImageLoader2.loadRoundedImage(context, data.get(position).getLogo(), R.drawable.icon_default, R.drawable.icon_default, icon);
            ImageLoader2.loadImageWithRadius(context, data.get(position).getThumb(), R.drawable.icon_default, takePhoto, 8);
            // The cover image and the title row both open the detail screen with a one-based
            // label; for example, page 0 sends "w1".
            takePhoto.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameUtils.openAppDetail(context, data.get(position), locationId, "", midId, "w" + (position + 1));
                }
            });

            rl_banner_title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameUtils.openAppDetail(context, data.get(position), locationId, "", midId, "w" + (position + 1));
                }
            });
            homeItemTv.setText(data.get(position).getName());
            // The size line reads formatted tags, then size, then download count with the 次下载
            // suffix, all joined by " · ".
            sizeTv.setText(new StringBuffer().append(GameUtils.formatTags(data.get(position).getTagname())).append(" · " + data.get(position).getSize()).append(" · " + data.get(position).getDownloadcount() + "次下载"));
            container.addView(view);
            return view;
        }
    }

    /**
     * Registered in initView, but every callback is empty; page changes only move the pager.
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

    /**
     * 自动滚动任务
     */
    private class AutoScrollTask implements Runnable {
        @Override
        public void run() {
            // Reschedules before moving, so the chain continues until stopAutoScroll. The
            // direction turns at the last and the first page.
            handler.postDelayed(autoScrollTask, intervalMillis);
            int currentPage = viewPager.getCurrentItem();
            int count = viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
            // With three pages the sweep goes 0, 1, 2, 1, 0, 1. With one page, 0 >= count - 1
            // turns backward and targets -1, which setCurrentItem clamps back to 0.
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
     * Captures the app and its position label when the page is built. Emulator entries prepare the
     * emulator library before launching. H5 entries get position and mid set on the AppInfo before
     * opening. All others go straight to the launch path.
     */
    private class BannerClickListener implements View.OnClickListener {
        private final AppInfo appInfo;
        private final String position;

        public BannerClickListener(AppInfo tempInfo, String position) {
            appInfo = tempInfo;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (appInfo.isIsEmu()) {
                GameUtils.prepareEmuLibrary(context, appInfo);
                GameLaunchUtils.onItemClick(appInfo, context, locationId, midId, position);
                // Restyles from the status the launch call left on appInfo, using downurl just as
                // the emulator pages are keyed.
                GameLaunchUtils.applyProgressStyle(appInfo.getAppStatus(), appInfo.getProgress(), itemProgresses.get(appInfo.getDownurl()), appInfo);
            } else if (appInfo.isH5()) {
                appInfo.setPosition(position);
                appInfo.setMid(midId);
                GameUtils.openH5Game(context, locationId, appInfo);
            } else {
                GameLaunchUtils.onItemClick(appInfo, context, locationId, midId, position);
                // Non-emulator pages are keyed by sourceurl, so the lookup uses it here.
                GameLaunchUtils.applyProgressStyle(appInfo.getAppStatus(), appInfo.getProgress(), itemProgresses.get(appInfo.getSourceurl()), appInfo);
            }

        }
    }
}
