/*
 * Shows a paged carousel of featured games. Each page pairs a JzvdStd video player with the game's
 * icon, name, tags, an info line and an ItemProgress button. setData installs a VideoPagerAdapter
 * whose instantiateItem fills one page and records its ItemProgress in progressMap under the
 * game's download URL. ItemClickListener and the EventBus handler onEvent look buttons up by that
 * URL, so click results and download progress reach the right page. setLocation supplies the
 * locationId and midId that the click handlers pass on, so it should run before pages are tapped.
 */
package com.zallalio.fbagame.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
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

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.bean.AppDownloadState;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jzvd.JZMediaSystem;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页精选视频
 */
public class HomeVideoBanner extends FrameLayout {
    private View rootView;
    private Context context;
    BannerIndicator indicator;
    private ViewPager viewPager;
    private final int interval = 2000;
    private AutoScrollTask autoScrollTask;
    private Handler handler = new Handler();
    private boolean forward = true;
    /**
     * Keyed by downurl when isIsEmu is true and by sourceurl otherwise; every writer and reader
     * here picks the key by that rule. Entries are only added or replaced, never removed in this
     * class.
     */
    private Map<String, ItemProgress> progressMap = new HashMap<>();
    /**
     * mid goes to the emulator, H5 and title-tap paths, while midId from setLocation goes only to
     * the plain game path.
     */
    String mid;
    String midId;
    private Activity activity;
    int locationId;

    public HomeVideoBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private List<View> buildItemViews(List<AppInfo> list, Activity activity) {
        List<View> viewList = new ArrayList<>();
        for(int i=0;i<list.size();i++){
            View v = activity.getLayoutInflater().inflate(R.layout.item_home_video,null);
            TextView tvjiesao = v.findViewById(R.id.home_item_banner_name);
            TextView tvziti = v.findViewById(R.id.home_item_banner_size);
            ImageView ivlogo = v.findViewById(R.id.iv_home_item_banner_icon);
            JzvdStd videoPlayer = v.findViewById(R.id.video_player);
            Glide.with(App.getContext())
                    .load(list.get(i).getAdlogo())
                    .into(videoPlayer.thumbImageView);
            videoPlayer.setUp(list.get(i).getAdvideoaddr(), "", 0, JZMediaSystem.class);
            Jzvd.setVideoImageDisplayType(1);
            FlowTagView tagView = v.findViewById(R.id.tagView);
            String tempString = list.get(i).getSpecialtips();
            String[] tagTextArr;
            if(tempString .indexOf(",") == -1){
                tagTextArr = new String[]{tempString};
            }
            else{
                tagTextArr = tempString.split(",");
            }
            tagView.setTags(tagTextArr).refresh();
            ImageLoader2.loadRoundedImage(context,list.get(i).getLogo(), R.drawable.icon_default, R.drawable.icon_default, ivlogo);
            tvjiesao.setText(list.get(i).getName());
            viewList.add(v);
        }
        return viewList;
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_cust_banner, this);
        viewPager = (ViewPager) rootView.findViewById(R.id.cu_viewPage);
        indicator = findViewById(R.id.indicator);
        viewPager.addOnPageChangeListener(new HomeVideoBanner.PageChangeListener());
    }
    @RequiresApi(api = 16)
    public void setData(List<AppInfo> data, Activity activity, String mid) {
        this.mid = mid;
        this.activity = activity;
        // A null list keeps the current adapter. The offscreen limit equals the item count, so
        // every page stays built while paging, along with its player and its progressMap entry.
        if(data!=null){
            appList = data;
            PagerAdapter adapter = new HomeVideoBanner.VideoPagerAdapter(data);
            viewPager.setOffscreenPageLimit(data.size());
            viewPager.setAdapter(adapter);
            indicator.setUpWidthViewPager(viewPager);
            adapter.notifyDataSetChanged();
        }
    }

    public void setLocation(int locationid,String midid){
        this.locationId = locationid;
        this.midId = midid;
    }

    private class VideoPagerAdapter extends PagerAdapter {

        /**
         * 轮播数据
         */
        private List<AppInfo> items;

        public VideoPagerAdapter(List<AppInfo> items) {
            this.items = items;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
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

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View view = View.inflate(context,R.layout.item_home_video,null);
            String usrdUrl;
            // This key must follow the same rule as ItemClickListener and onEvent, or later
            // progress updates would not reach this page's button.
            if(items.get(position).isIsEmu()){
                usrdUrl = items.get(position).getDownurl();
            }
            else{
                usrdUrl = items.get(position).getSourceurl();
            }

            TextView tvjiesao = view.findViewById(R.id.home_item_banner_name);
            TextView tvziti = view.findViewById(R.id.home_item_banner_size);
            ImageView ivlogo = view.findViewById(R.id.iv_home_item_banner_icon);
            JzvdStd videoPlayer = view.findViewById(R.id.video_player);
            RelativeLayout rlTitle = view.findViewById(R.id.rl_home_video_title);
            ImageView ivJiaobiao = view.findViewById(R.id.iv_home_item_banner_jiaobiao);
            TextView tvTuijian = view.findViewById(R.id.tv_tuijian);
            // An isEmu item shows ivJiaobiao and hides tvTuijian. Other items hide ivJiaobiao and
            // show tvTuijian with headtips only when isIsh5 is false and headtips is non-null.
            if(items.get(position).isEmu()){
                ivJiaobiao.setVisibility(View.VISIBLE);
                tvTuijian.setVisibility(View.GONE);
            }
            else{
                if(items.get(position).isIsh5()){
                    tvTuijian.setVisibility(View.GONE);
                }
                else if(items.get(position).getHeadtips() != null){
                    tvTuijian.setVisibility(View.VISIBLE);
                    tvTuijian.setText(items.get(position).getHeadtips());
                }
                else{
                    tvTuijian.setVisibility(View.GONE);
                }
                ivJiaobiao.setVisibility(View.GONE);
            }
            // The thumbnail comes from getAdlogo, and DiskCacheStrategy.ALL keeps both the source
            // and the decoded image on disk. The player is then set up with getAdvideoaddr and the
            // JZMediaSystem engine.
            Glide.with(App.getContext())
                    .load(items.get(position).getAdlogo())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(videoPlayer.thumbImageView);
            videoPlayer.setUp(items.get(position).getAdvideoaddr(), "", 0, JZMediaSystem.class);
            Jzvd.setVideoImageDisplayType(1);
            FlowTagView tagView = view.findViewById(R.id.tagView);
            tagView.setMaxLines(1);
            String tempString = items.get(position).getSpecialtips();
            String[] tagTextArr;
            // Text without a comma becomes a one-element array; otherwise it is split on commas,
            // so "a,b" gives ["a","b"]. setMaxLines(1) above limits the tags to one row.
            if(tempString .indexOf(",") == -1){
                tagTextArr = new String[]{tempString};
            }
            else{
                tagTextArr = tempString.split(",");
            }
            tagView.setTags(tagTextArr).refresh();
            ImageLoader2.loadRoundedImage(context,items.get(position).getLogo(), R.drawable.icon_default, R.drawable.icon_default, ivlogo);
            tvjiesao.setText(items.get(position).getName());
            ItemProgress itemProgress = view.findViewById(R.id.video_ip_bar);
            // The listener captures this item and a 1-based slot label, for example "w1" for
            // position 0.
            itemProgress.setOnClickListener(new ItemClickListener(items.get(position),"w" + (position + 1)));
            GameLaunchUtils.prepareAppList(items);
            // prepareAppList receives the whole list each time a page is built. After that, this
            // item's current status and progress are painted onto its button.
            GameLaunchUtils.applyProgressStyle(items.get(position).getAppStatus(),items.get(position).getProgress(),itemProgress,items.get(position));

            rlTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen with locationId, mid and the same 1-based slot
                    // label, all read at tap time.
                    GameUtils.openAppDetail(context,items.get(position),locationId,"",mid,"w"+(position+1));
                }
            });
            // If two items share a URL, the page built later replaces the earlier one here, and
            // only that button receives event updates.
            progressMap.put(usrdUrl,itemProgress);
            // The line reads: the formatted tags, then " | ", the size, " | ", and finally the
            // download count followed by 次下载.
            tvziti.setText(new StringBuffer().append(GameUtils.formatTags(items.get(position).getTagname())).append(" | "+ items.get(position).getSize() + " | ").append(items.get(position).getDownloadcount() + "次下载"));
            container.addView(view);
            return view;
        }
    }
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

    public void startAutoScroll() {
        if (autoScrollTask == null) {
            autoScrollTask = new AutoScrollTask();
        }
        handler.postDelayed(autoScrollTask, interval);
    }

    public void stopAutoScroll() {
        if (autoScrollTask != null)
            handler.removeCallbacks(autoScrollTask);
    }

    private class AutoScrollTask implements Runnable {
        @Override
        public void run() {
            // Re-posting before moving keeps a fixed interval. With 2 pages the pager alternates
            // 0, 1, 0, 1, because index 1 is the last and index 0 is the first.
            handler.postDelayed(autoScrollTask, interval);
            int index = viewPager.getCurrentItem();
            int count = viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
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
    private List<AppInfo> appList;
    /**
     * Handles taps on a page's ItemProgress; position holds a slot label such as "w1", not a
     * numeric index.
     */
    private class ItemClickListener implements OnClickListener {
        private AppInfo appInfo;
        private String position;

        public ItemClickListener(AppInfo tempInfo, String position) {
            this.appInfo = tempInfo;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // For emulator games, prepareEmuLibrary runs before the launch call. The button is
            // then repainted at once from the item's status, found under its downurl key.
            if (appInfo.isIsEmu()) { //点击模拟器游戏
                GameUtils.prepareEmuLibrary(context,appInfo);
                GameLaunchUtils.onItemClick(appInfo,context,locationId,HomeVideoBanner.this.mid,position);
                GameLaunchUtils.applyProgressStyle(appInfo.getAppStatus(),appInfo.getProgress(),progressMap.get(appInfo.getDownurl()),appInfo);
            } else if (appInfo.isH5()) {
                appInfo.setPosition(position);
                appInfo.setMid(HomeVideoBanner.this.mid);
                GameUtils.openH5Game(context,locationId,appInfo);
            } else { //点击普通
                // For other games, midId is passed instead of mid, and the button is repainted
                // under the sourceurl key.
                GameLaunchUtils.onItemClick(appInfo,context,locationId,midId,position);
                GameLaunchUtils.applyProgressStyle(appInfo.getAppStatus(),appInfo.getProgress(),progressMap.get(appInfo.getSourceurl()),appInfo);
            }
        }
    }
    /**
     * Runs on the main thread because it changes views. It receives events only while this view is
     * registered with an EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppDownloadState event) {
        //判断当前下载的项是否在列表中，如果在，则修改对应的状态，否则，不理会。
        String key ;
        // Uses the same key rule as instantiateItem, so an event finds the button of the same
        // game.
        if(event.getAppInfo().isIsEmu()){
            key = event.getAppInfo().getDownurl();
        }
        else {
            key = event.getAppInfo().getSourceurl();
        }
        if (progressMap.containsKey(key)) {
            ItemProgress itemProgress = progressMap.get(key);
            GameLaunchUtils.applyProgressStyle(event.getAppInfo().getAppStatus(),event.getAppInfo().getProgress(),itemProgress,event.getAppInfo());
        }
    }
}
