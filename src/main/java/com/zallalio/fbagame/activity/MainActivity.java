/*
 * Hosts the app's tabbed home screen and handles how it was launched. onCreate reads "start_type"
 * and other extras to open a detail, browser, subject or customize screen, or to launch or install
 * a game, before it starts the user session. The session work is a chain of callbacks: union ID,
 * then points, avatar and red-packet rain, then offline earnings or the once-a-day sign-in dialog.
 * initView builds the visible tabs from Constants.MAIN_PAGE, and tabGroups and currentTab tie each
 * tab view to its pager position. rewardReady and rewardCountdown decide when the red-packet rain
 * dialog may open, and onResume refreshes the VIP discount window held in Constants.
 */
package com.zallalio.fbagame.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.ad.callback.AdListener;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.app.ApplicationApp;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.common.JsonUtils;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.dao.AppInfoDaoHelper;
import com.zallalio.fbagame.fragment.ChoiceFragment;
import com.zallalio.fbagame.fragment.HomeClassifyFragment;
import com.zallalio.fbagame.fragment.MakeMoneyFragment;
import com.zallalio.fbagame.fragment.MineFragment;
import com.zallalio.fbagame.fragment.MyGameFragment;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.model.CustomRecommendBean;
import com.zallalio.fbagame.model.DataListBean;
import com.zallalio.fbagame.model.GetHeadUrlBean;
import com.zallalio.fbagame.model.OfflineBean;
import com.zallalio.fbagame.model.PlayGameBean;
import com.zallalio.fbagame.model.UserIdBean;
import com.zallalio.fbagame.model.UserPointInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.receiver.AppInstallworkReceiver;
import com.zallalio.fbagame.receiver.BootReceiver;
import com.zallalio.fbagame.util.AbiHelper;
import com.zallalio.fbagame.util.AppUtils;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.CryptoUtil;
import com.zallalio.fbagame.util.FileUtils;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.util.NetworkUtil;
import com.zallalio.fbagame.util.StatReporter;
import com.zallalio.fbagame.view.FlowLikeView;
import com.zallalio.fbagame.view.NewEverydaySignDialog;
import com.zallalio.fbagame.view.NoScrollViewPager;
import com.zallalio.fbagame.view.OfflineEarningsDialog;
import com.zallalio.fbagame.view.RedEnvelopeRainDialog;

import java.io.File;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wang.switchy.hin2n.event.ShowViewHb;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are logical tab codes, not pager positions; selectTab turns a code into a position by
     * finding that tab's view in tabGroups, so hidden tabs do not shift the codes.
     */
    public static final int TAB_CLASSIFY = 0;//选择
    public static final int TAB_MAIN = 1;//首页
    public static final int TAB_STARTUP = 2;//游戏
    public static final int TAB_MAKE_MONEY = 3;//赚钱
    public static final int TAB_MINE = 4;//我的

    @Override
    protected void loadData() {
        // The remote logout, the automatic app downloads and the ad SDK permission request are
        // independent; none waits for another's result.
        logoutIfLoggedIn();
        autoInstallApps();
        TTAdSdk.getAdManager().requestPermissionIfNecessary(this);
    }

    private void logoutIfLoggedIn() {
        // A remote logout is sent only when the stored default content is neither null nor the
        // empty string; the empty string is also what a successful logout writes back.
        if(AppPrefs.getDefaultContent(App.getContext())!=null &&
                !"".equals(AppPrefs.getDefaultContent(App.getContext()))){
            logoutRemote();
        }
    }

    private void logoutRemote() {
        // The stored value is cleared only when the server answers status "1"; a failed or
        // rejected call leaves it in place, so the next logoutIfLoggedIn tries again.
        ApiClient.getInstance(this).invalidateRoom(new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean basebean) {
                if(basebean!=null && "1".equals(basebean.getStatus())){
                    AppPrefs.setDefaultContent(App.getContext(),"");
                }
            }

            @Override
            public void onFailure(String vsStr) {
            }
        },AppPrefs.getDefaultContent(App.getContext()));
    }

    private void autoInstallApps(){
        // Fetches list type "4" and hands each entry whose exts is "1" to dispatchDownloadClick
        // with the source tag "zdxz", but only while NetworkUtil reports network code "1"; the
        // network check is repeated for each entry.
        ApiClient.getInstance(this).getDataListByType(new ResponseCallback<DataListBean>() {
            @Override
            public void onSuccess(DataListBean t) {
                // A null list and a failed request both end here with no download started.
                if(t==null){
                    return;
                }
                List<AppInfo> apps = GameLaunchUtils.prepareAppList(t.getData());
                if(apps.size()>0){
                    for(int i=0;i<apps.size();i++){
                        if("1".equals(apps.get(i).getExts()) && NetworkUtil.getNetworkCode().equals("1")){
                            GameLaunchUtils.dispatchDownloadClick(apps.get(i), MainActivity.this,0,"zdxz","","");
                        }
                    }
                }
            }

            @Override
            public void onFailure(String vsStr) {
            }
        },"4","");
    }

    @Override
    protected void initView() {
        // Registration is needed for onShowView to receive ShowViewHb events; onDestroy undoes it.
        EventBusHelper.ensureRegistered(this);
        setContentView(R.layout.activity_main);

        AbiHelper.setup(this);
        
        // Unpacks the bundled flat.zip into the public external directory named by
        // Constants.ROOT_DIR_EMU_FLAT; a failure is only printed and the screen still builds.
        copyFlatAssets();

        BootReceiver bootReceiver = new BootReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Package added and removed broadcasts carry a "package:" data URI, so the filter matches
        // them only because the "package" data scheme is added below.
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        this.registerReceiver(bootReceiver, intentFilter);

        viewPager = (NoScrollViewPager) findViewById(R.id.main_vp);
        flowLikeView = (FlowLikeView) findViewById(R.id.flow_like_view);
        rewardContainer = findViewById(R.id.mainActivityOnlineRewardContainer);
        // The container, the small icon and the close button all go to onClick, which switches on
        // the view ID.
        rewardContainer.setOnClickListener(this);

        ImageLoader2.loadResourceDefault(R.drawable.income_center_chunli_divide_red_package, (ImageView) findViewById(R.id.mainActivityRedPackageRain));

        rewardShowIcon = (ImageView) findViewById(R.id.mainActivityRadPackageRainInvisible);
        rewardShowIcon.setOnClickListener(this);
        findViewById(R.id.mainActivityRadPackageRainClose).setOnClickListener(this);
        viewPager.setNoScroll(true);

        classifyTab = (ViewGroup) findViewById(R.id.ll_tab_classify);
        mainTab = (ViewGroup) findViewById(R.id.ll_tab_main_page);
        startupTab = (ViewGroup) findViewById(R.id.ll_tab_startup);
        makeMoneyTab = (ViewGroup) findViewById(R.id.ll_tab_make_money);
        mineTab = (ViewGroup) findViewById(R.id.ll_tab_mine);


        // The array order matches the TAB_* codes, so each number in MAIN_PAGE picks the tab with
        // that code; for example "1,3,4" gives tabGroups [mainTab, makeMoneyTab, mineTab].
        ViewGroup[] viewGroups = {classifyTab,mainTab, startupTab,makeMoneyTab, mineTab};
        if(TextUtils.isEmpty(Constants.MAIN_PAGE)){
            tabGroups.addAll(Arrays.asList(viewGroups));
        }else{
            try {
                // A value such as "," splits into zero parts and falls back to all five tabs; a
                // non-numeric part or an index outside 0–4 throws, and the catch clears any
                // partial list before the same fallback.
                String[] string = Constants.MAIN_PAGE.split(",");
                if (string.length != 0) {
                    for (String s : string) {
                        tabGroups.add(viewGroups[Integer.parseInt(s)]);
                    }
                }else{
                    tabGroups.addAll(Arrays.asList(viewGroups));
                }
            }catch (Exception e){
                tabGroups.clear();
                tabGroups.addAll(Arrays.asList(viewGroups));
            }
        }
        // One listener is shared by every visible tab; onTabClicked tells the tabs apart by their
        // position in tabGroups.
        final View.OnClickListener onClickListener = view -> onTabClicked(view);

        // Fragments are added in the fixed order classify, main, startup, make money, mine, but
        // tabGroups follows the order in MAIN_PAGE. Tab positions therefore match pager pages only
        // when MAIN_PAGE lists its indices in ascending order. Tabs not listed are hidden and get
        // no fragment or listener.
        if (tabGroups.contains(classifyTab)) {
            fragments.add(new ChoiceFragment());
            classifyTab.setOnClickListener(onClickListener);

        }else{
            classifyTab.setVisibility(View.GONE);
        }
        if (tabGroups.contains(mainTab)) {
            fragments.add(new HomeClassifyFragment());
            mainTab.setOnClickListener(onClickListener);

        }else{
            mainTab.setVisibility(View.GONE);
        }
        if (tabGroups.contains(startupTab)) {
            fragments.add(new MyGameFragment());
            startupTab.setOnClickListener(onClickListener);

        }else{
            startupTab.setVisibility(View.GONE);
        }
        if (tabGroups.contains(makeMoneyTab)) {
            fragments.add(new MakeMoneyFragment());
            makeMoneyTab.setOnClickListener(onClickListener);

        }else{
            makeMoneyTab.setVisibility(View.GONE);
        }
        if (tabGroups.contains(mineTab)) {
            fragments.add(new MineFragment());
            mineTab.setOnClickListener(onClickListener);

        }else{
            mineTab.setVisibility(View.GONE);
        }

        viewPager.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Asking for insets again each time the pager attaches a page view means pages
                // added later still get the window insets.
                ViewCompat.requestApplyInsets(parent);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });
        // The adapter serves the prebuilt fragments list, so page i is fragments.get(i) and the
        // page count is that list's size.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        // With a limit of size − 1 every page stays loaded; for example, 5 fragments give a limit
        // of 4. With a single fragment the value is 0, which ViewPager raises to its minimum of 1.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);

        // If the main tab is not among the configured tabs, selectTab falls back to position 0.
        selectTab(TAB_MAIN);

        // Volume keys on this screen adjust the music stream rather than the ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        AbiHelper.setup(this);

    }

    /**
     * Decides whether the red-packet rain entry is shown and when it becomes ready. With total 10,
     * cachrain 3 starts the countdown, cachrain 0 marks it ready at once, and cachrain 10 or −1
     * hides it.
     */
    private void fetchRedPacketRain() {
        ApiClient.getInstance(this).getPlayGame(new ResponseCallback<PlayGameBean>() {
            @Override
            public void onSuccess(PlayGameBean playGameBean) {
                if("1".equals(playGameBean.getStatus())){
                    if(playGameBean.getData().getCachrain()<0 || playGameBean.getData().getCachrain()>=playGameBean.getData().getTotal()){
                        // Hiding both the container and the icon removes every way into the rain
                        // dialog; cancelling the timer stops it from setting rewardReady later.
                        rewardCountdown.cancel();
                        rewardContainer.setVisibility(View.INVISIBLE);
                        rewardShowIcon.setVisibility(View.INVISIBLE);
                        return;
                    }
                    if(playGameBean.getData().getCachrain()==0){
                        rewardReady = true;
                    }else{
                        // start() runs the 100-second countdown from the beginning; onFinish then
                        // sets rewardReady.
                        rewardCountdown.start();
                    }
                }else{
                    // Any status other than "1" is handled like a failed request, and the entry is
                    // hidden.
                    rewardCountdown.cancel();
                    rewardContainer.setVisibility(View.INVISIBLE);
                    rewardShowIcon.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(String vsStr) {
                rewardCountdown.cancel();
                rewardContainer.setVisibility(View.INVISIBLE);
                rewardShowIcon.setVisibility(View.INVISIBLE);
            }
        }, GameUtils.buildRequestToken(this));
    }

    /**
     * Shows the non-cancellable offline earnings dialog when the server reports isdo 1. On every
     * other outcome, including failure, it shows the sign-in dialog at most once per day.
     */
    private void showOfflineEarnings() {
        ApiClient.getInstance(this).getOfflineInfo(new ResponseCallback<OfflineBean>() {
            @Override
            public void onSuccess(OfflineBean t) {
                if(t==null || !"1".equals(t.getStatus())){
                    // The flag is keyed by today's date and written before the dialog opens, so
                    // later calls on the same day skip it. The offline earnings path does not
                    // write this flag.
                    if(!AppPrefs.isFlagSet(MainActivity.this,GameUtils.getTodayDate())){
                        AppPrefs.setFlag(MainActivity.this,GameUtils.getTodayDate(),true);
                        showSignDialog();
                    }
                    return;
                }
                if(t.getData().getIsdo()==1){
                    Dialog dialog = new OfflineEarningsDialog(MainActivity.this, t.getData());
                    dialog.setCancelable(false);
                    dialog.show();
                }else{
                    if(!AppPrefs.isFlagSet(MainActivity.this,GameUtils.getTodayDate())){
                        AppPrefs.setFlag(MainActivity.this,GameUtils.getTodayDate(),true);
                        showSignDialog();
                    }
                }
            }

            @Override
            public void onFailure(String vsStr) {
                if(!AppPrefs.isFlagSet(MainActivity.this,GameUtils.getTodayDate())){
                    AppPrefs.setFlag(MainActivity.this,GameUtils.getTodayDate(),true);
                    showSignDialog();
                }
            }
        }, GameUtils.buildRequestToken(this));
    }

    /**
     * 初始化用户会话：手机标识、设备ID、启动上报等
     */
    private void initUserSession() {
        // 第一步：获取手机标识
        if (!GameUtils.hasLocalData(this)) {
            // The phone sign is requested only when GameUtils reports no local data. Its response
            // is read as JSON, and the "data" field becomes the sign ID.
            ApiClient.getInstance(this).getPhoneSign(new ResponseCallback<String>() {
                @Override
                public void onSuccess(String dataSign) {
                    if (dataSign == null) return;
                    String signId = JSON.parseObject(dataSign).getString("data");
                    // The same millisecond timestamp goes into CryptoUtil.sign and into the
                    // request, so the signature and the timestamp sent match. The getMmSign
                    // response is ignored.
                    String ts = String.valueOf(System.currentTimeMillis());
                    if (signId != null) {
                        ApiClient.getInstance(activity).getMmSign(new ResponseCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                            }

                            @Override
                            public void onFailure(String vsStr) {
                            }
                        }, CryptoUtil.sign(signId, ts), signId, ts);
                    }
                }

                @Override
                public void onFailure(String vsStr) {
                }
            });
        }

        // 第二步：上报启动游戏
        if (appInfo != null) {
            // When no AppInfo came with the intent, any non-zero start type reports "000000". That
            // happens when there is no apk URL or when its file does not exist. For example, start
            // type 2 with no "apkurl" reports "000000", while start type 5 with an existing apk
            // file reports nothing.
            StatReporter.reportDanbaoStart(appInfo.getId());
        } else if (startType != 0) {
            if (apkUrl != null && !"".equals(apkUrl)) {
                if (!GameUtils.fileExists(apkUrl)) {
                    StatReporter.reportDanbaoStart("000000");
                }
            } else {
                StatReporter.reportDanbaoStart("000000");
            }
        }

        // 第三步：获取设备唯一ID
        if (AppPrefs.getUnionId(this) == null) {
            // fetchAvatar reads the union ID from prefs, so both follow-up calls run only after
            // setUnionId. If this request fails, neither runs and, this launch, no offline
            // earnings or sign-in dialog follows.
            ApiClient.getInstance(this).getPhoneId(new ResponseCallback<UserIdBean>() {
                @Override
                public void onSuccess(UserIdBean t) {
                    AppPrefs.setUnionId(MainActivity.this, t.getData());
                    fetchUserPoints();
                    fetchAvatar();
                }

                @Override
                public void onFailure(String vsStr) {
                }
            });
        } else {
            fetchUserPoints();
            fetchAvatar();
        }
    }

    /**
     * 获取用户头像URL并缓存
     */
    private void fetchAvatar() {
        // The logo URL is cached only when the status is "1" and both the data and its logo are
        // non-null; otherwise the earlier cached value stays.
        ApiClient.getInstance(this).getHeadUrl(new ResponseCallback<GetHeadUrlBean>() {
            @Override
            public void onSuccess(GetHeadUrlBean t) {
                if ("1".equals(t.getStatus())) {
                    if (t.getData() == null) return;
                    if (t.getData().getLogo() == null) return;
                    AppPrefs.setImageHeadUrl(MainActivity.this, t.getData().getLogo());
                }
            }

            @Override
            public void onFailure(String vsStr) {
            }
        }, AppPrefs.getUnionId(this));
    }

    /**
     * 获取用户积分信息（会员状态），同时检查红包信息
     */
    private void fetchUserPoints() {
        // Both outcomes end in showOfflineEarnings, so the offline or sign-in dialog chain runs
        // whether or not the points request succeeds.
        ApiClient.getInstance(this).getReadPointInfo(new ResponseCallback<UserPointInfo>() {
            @Override
            public void onFailure(String vsStr) {
                showOfflineEarnings();
            }

            @Override
            public void onSuccess(UserPointInfo userPointInfo) {
                // VIP is set when membertime has more than one character; for example, "" or "0"
                // gives no VIP. The red-packet rain check runs only for a status "1" reply that
                // has data.
                if ("1".equals(userPointInfo.getStatus()) && userPointInfo.getData() != null) {
                    fetchRedPacketRain();
                    if (userPointInfo.getData().getMembertime() != null) {
                        App.getInstance().setVip(userPointInfo.getData().getMembertime().length() > 1);
                    } else {
                        App.getInstance().setVip(false);
                    }
                }
                showOfflineEarnings();
            }
        }, GameUtils.buildRequestToken(this), 1);
    }

    /**
     * 获取VIP折扣配置
     */
    private void fetchVipDiscount() {
        // Requests recommend category "8". The first entry's actionvalue JSON is parsed into a
        // VipDiscount, which is stored in Constants.VIP_DISCOUNT even when parsing yields null.
        ApiClient.getInstance(this).getCustomRecommend(new ResponseCallback<CustomRecommendBean>() {
            @Override
            public void onSuccess(CustomRecommendBean customRecommendBean) {
                if (customRecommendBean != null && "1".equals(customRecommendBean.getStatus())) {
                    List<CustomRecommendBean.DataBean> list = customRecommendBean.getData();
                    if (list != null && !list.isEmpty()) {
                        CustomRecommendBean.VipDiscount vipDiscount = JsonUtils.fromJson(list.get(0).getActionvalue(), CustomRecommendBean.VipDiscount.class);
                        Constants.VIP_DISCOUNT = vipDiscount;
                        if (vipDiscount != null) {
                            // Times are read in the "yyyy/MM/dd/HH:mm" pattern in the device's
                            // default time zone.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd/HH:mm", Locale.CHINA);
                            Date startDate = null;
                            Date endDate = null;
                            try {
                                startDate = formatter.parse(Constants.VIP_DISCOUNT.getStartime());
                                endDate = formatter.parse(Constants.VIP_DISCOUNT.getEndtime());
                            } catch (ParseException e) {
                            }
                            Date now = new Date();
                            // The dates are published only while the current time lies strictly
                            // between a start and a later end; any other outcome, including an
                            // empty list or a failed request, sets both dates to null.
                            if (startDate != null && endDate != null && endDate.after(startDate) && now.after(startDate) && now.before(endDate)) {
                                Constants.VIP_DISCOUNT_START_DATE = startDate;
                                Constants.VIP_DISCOUNT_END_DATE = endDate;
                            } else {
                                Constants.VIP_DISCOUNT_START_DATE = null;
                                Constants.VIP_DISCOUNT_END_DATE = null;
                            }
                        } else {
                            Constants.VIP_DISCOUNT_START_DATE = null;
                            Constants.VIP_DISCOUNT_END_DATE = null;
                        }
                        return;
                    }
                }
                Constants.VIP_DISCOUNT_START_DATE = null;
                Constants.VIP_DISCOUNT_END_DATE = null;
            }

            @Override
            public void onFailure(String errorResponse) {
                Constants.VIP_DISCOUNT_START_DATE = null;
                Constants.VIP_DISCOUNT_END_DATE = null;
            }
        }, "8");
    }

    /**
     * 显示每日签到弹窗
     */
    private void showSignDialog() {
        // A dialog that cannot be cancelled closes only through its own controls.
        Dialog dialog = new NewEverydaySignDialog(MainActivity.this);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 注册应用安装监听，安装完成后自动启动应用
     */
    private void registerInstallReceiver() {
        // The callback receives a package name. When that package is installed, it opens through
        // ReceiverIntentUI with the stored launcher name, or is launched directly if there is
        // none. Unregistering after the first match means later package events are ignored, and
        // any exception is dropped.
        AppInstallworkReceiver.register(this, new AppInstallworkReceiver.PackageCallback() {
            @Override
            public void onPackageChanged(String stateData) {
                try {
                    if (AppUtils.hasInstalledPackage(MainActivity.this, stateData)) {
                        if (launcherName != null && launcherName.length() > 0) {
                            Intent intent = new Intent(App.getInstance(), ReceiverIntentUI.class);
                            // Starting an activity from the application context requires
                            // FLAG_ACTIVITY_NEW_TASK.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("packName", stateData);
                            intent.putExtra("luncher", launcherName);
                            App.getInstance().startActivity(intent);
                        } else {
                            AppUtils.launchApp(MainActivity.this, stateData);
                        }
                        AppInstallworkReceiver.unregister(MainActivity.this);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 启动模拟器游戏（模拟器未安装时从本地文件安装或跳转详情页）
     */
    private void launchApp(AppInfo appInfo) {
        // Used for "nds" and "n64" games, which need a separate emulator package. If that package
        // is already installed, the game is marked as downloaded and launched.
        if (AppUtils.isPackageInstalled(this, appInfo.getMoniqibaoming())) {
            GameUtils.markAsDownloaded(appInfo, AppInfoDaoHelper.getInstance());
            GameLaunchUtils.launchGame(appInfo, this);
            return;
        }
        File file = new File(GameUtils.getEmuFilePath(appInfo.getMoniqibaoming() + ".apk",appInfo));
        if (file.exists()) {
            // The callback does not check which package changed: the first package event after the
            // emulator apk install starts opens ReceiverIntentUI with the AppInfo, then
            // unregisters.
            AppInstallworkReceiver.register(this, new AppInstallworkReceiver.PackageCallback() {
                @Override
                public void onPackageChanged(String stateData) {
                    Intent intent = new Intent(App.getInstance(), ReceiverIntentUI.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("info", appInfo);
                    App.getInstance().startActivity(intent);
                    AppInstallworkReceiver.unregister(MainActivity.this);
                }
            });
            AppUtils.installApk(App.getContext(), file.getPath());
        } else {
            // With neither the emulator installed nor its apk on disk, the user is sent to the
            // game's detail page.
            Intent intent = new Intent(this, SoftDetailActivity.class);
            intent.putExtra("appid", appInfo.getId());
            startActivity(intent);
        }
    }

    private ViewGroup classifyTab;
    private ViewGroup mainTab;
    private ViewGroup startupTab;
    private ViewGroup makeMoneyTab;
    private ViewGroup mineTab;

    /**
     * apkUrl and launcherName are set only by a start type 5 intent and are read by
     * initUserSession and registerInstallReceiver.
     */
    private String apkUrl;
    private String launcherName;

    /**
     * This is also set only for start type 5; when non-null, initUserSession reports its ID as the
     * started game.
     */
    private AppInfo appInfo;

    /**
     * The rain entry shows either the full container or the small icon, and onClick swaps between
     * them.
     */
    private View rewardContainer;
    private ImageView rewardShowIcon;
    private FlowLikeView flowLikeView;

    /**
     * 解压 flat 资源文件到外部存储
     */
    private void copyFlatAssets() {
        try {
            FileUtils.unzipAsset(this, "flat.zip",
                    Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_FLAT).getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Page i of the pager is fragments.get(i); initView fills this list once.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private NoScrollViewPager viewPager;

    /**
     * 0 means a normal launch with no routing and no startup report.
     */
    private int startType = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 处理启动类型
        startType = getIntent().getIntExtra("start_type", 0);
        // The "id" extra is used only by start type 4; the other types read "appid".
        String appid = getIntent().getStringExtra("id");
        // 1 opens a detail page, 2 opens "appid" as a URL in the browser, 3 opens a subject page,
        // 4 opens the customize screen and 5 launches a game or apk. Other values route nowhere.
        switch (startType) {
            case 1: {
                Bundle bundle = new Bundle();
                bundle.putString("appid", getIntent().getStringExtra("appid"));
                startActivity(new Intent(getApplicationContext(), SoftDetailActivity.class).putExtras(bundle));
                break;
            }
            case 2:
                GameUtils.openUrlInBrowser(App.getContext(), getIntent().getStringExtra("appid"));
                break;
            case 3:
                Intent intent = new Intent();
                //前一个参数context，后一个Class
                intent.setClass(MainActivity.this, SubjectContentActivity.class);
                intent.putExtra("appid", getIntent().getStringExtra("appid"));
                startActivity(intent);
                break;
            case 4: {
                Intent intent1 = new Intent(this, CustomizeActivity.class);
                intent1.putExtra("id", appid);
                startActivity(intent1);
                break;
            }
            case 5: {
                try {
                    appInfo = (AppInfo) getIntent().getSerializableExtra("appinfo");
                    apkUrl = getIntent().getStringExtra("apkurl");
                    String packName = getIntent().getStringExtra("packName");
                    launcherName = getIntent().getStringExtra("luncher");
                    String appName = getIntent().getStringExtra("appName");
                    // A game with AppInfo launches only if its emulator library and game zip are
                    // both present; otherwise it goes to its detail page.
                    if (appInfo != null) {
                        if ("nds".equals(appInfo.getMoniqileixing()) || "n64".equals(appInfo.getMoniqileixing())) {
                            launchApp(appInfo);
                        } else {
                            if (GameUtils.checkEmuLibrary(App.getContext(), appInfo) && GameUtils.isGameZipExists(
                                    appInfo.getMoniqileixing(), appInfo.getSourceurl(), appInfo)) {
                                GameUtils.markAsDownloaded(appInfo, AppInfoDaoHelper.getInstance());
                                GameLaunchUtils.launchGame(appInfo, this);
                            } else {
                                Intent intent2 = new Intent(this, SoftDetailActivity.class);
                                intent2.putExtra("appid", appInfo.getId());
                                startActivity(intent2);
                            }
                        }
                    } else if (apkUrl != null && !"".equals(apkUrl)) {
                        // An existing apk whose package is installed is opened directly. One not
                        // yet installed is installed with registerInstallReceiver watching, so it
                        // opens once installed. A missing file or empty URL shows AppStartIntentUI
                        // with the app name.
                        if (GameUtils.fileExists(apkUrl)) {
                            if (AppUtils.hasInstalledPackage(MainActivity.this, packName)) {
                                if (launcherName != null && launcherName.length() > 0) {
                                    AppUtils.openOrInstall(MainActivity.this, packName, launcherName);
                                } else {
                                    AppUtils.launchApp(MainActivity.this,packName);
                                }
                            } else {
                                registerInstallReceiver();
                                AppUtils.installApk(MainActivity.this, apkUrl);
                            }
                        } else {
                            Intent intentTemp = new Intent(this, AppStartIntentUI.class);
                            intentTemp.putExtra("appName", appName);
                            startActivity(intentTemp);
                        }
                    } else {
                        Intent intentTemp = new Intent(this, AppStartIntentUI.class);
                        intentTemp.putExtra("appName", appName);
                        startActivity(intentTemp);
                    }
                } catch (Exception e) {
                }
                // An exception in start type 5 is dropped, and session setup below still runs.
                break;
            }
        }
        // 启动类型和游戏信息读出后再初始化会话，启动上报才能用到它们
        initUserSession();
        //记录安装成功
        AppPrefs.setHasOpenGame(App.getContext(),true);
        //百度统计
        StatService.start(this);
        //上报安装成功
        StatReporter.reportInstallSuccess();
        // All routing and session requests are issued before the superclass's onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    /**
     * Maps a tab code to a pager position, falling back to 0 when that tab is hidden or the code
     * is unknown. For example, with MAIN_PAGE "3,4", TAB_MAIN gives −1 and then 0, which selects
     * the make-money tab.
     */
    public void selectTab(int tabCode) {
        if (!tabGroups.isEmpty()) {
            int i;
            switch (tabCode) {
                case TAB_CLASSIFY: {
                    i = tabGroups.indexOf(classifyTab);
                    break;
                }
                case TAB_MAIN: {
                    i = tabGroups.indexOf(mainTab);
                    break;
                }
                case TAB_STARTUP: {
                    i = tabGroups.indexOf(startupTab);
                    break;
                }
                case TAB_MAKE_MONEY: {
                    i = tabGroups.indexOf(makeMoneyTab);
                    break;
                }
                case TAB_MINE: {
                    i = tabGroups.indexOf(mineTab);
                    break;
                }
                default: {
                    i = -1;
                    break;
                }
            }
            if (i == -1) {
                i = 0;
            }
            if (i != currentTab) {
                viewPager.setCurrentItem(i);
                // currentTab is −1 only before the first selection, when there is no previous tab
                // to re-enable.
                if (currentTab != -1) {
                    ViewGroup viewGroup = tabGroups.get(currentTab);
                    for (int i2 = 0; i2 < viewGroup.getChildCount(); i2++) {
                        viewGroup.getChildAt(i2).setEnabled(true);
                    }
                }
                ViewGroup viewGroup2 = tabGroups.get(i);
                // Disabling the children of the chosen tab marks it as selected; the previous
                // tab's children were enabled again above.
                for (int i3 = 0; i3 < viewGroup2.getChildCount(); i3++) {
                    viewGroup2.getChildAt(i3).setEnabled(false);
                }
                currentTab = i;
            }
        }
    }


    private void onTabClicked(View view) {
        // This relies on currentTab already being set: initView calls selectTab before any click
        // can arrive, and tabGroups is never empty there.
        int indexOf = tabGroups.indexOf(view);
        if (indexOf != currentTab) {
            viewPager.setCurrentItem(indexOf);
            ViewGroup g = tabGroups.get(currentTab);
            for (int i = 0; i < g.getChildCount(); i++) {
                g.getChildAt(i).setEnabled(true);
            }
            ViewGroup g2 = tabGroups.get(indexOf);
            for (int i2 = 0; i2 < g2.getChildCount(); i2++) {
                g2.getChildAt(i2).setEnabled(false);
            }
            currentTab = indexOf;
        }
    }

    /**
     * An entry's index here is its pager position; currentTab holds the selected index, or −1
     * before any selection.
     */
    private final List<ViewGroup> tabGroups = new ArrayList<>();
    private int currentTab = -1;

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mainActivityRadPackageRainInvisible:
                // The small icon opens the full rain container, and the close button reverses that
                // swap.
                rewardContainer.setVisibility(View.VISIBLE);
                rewardShowIcon.setVisibility(View.INVISIBLE);
                break;
            case R.id.mainActivityRadPackageRainClose:
                rewardContainer.setVisibility(View.INVISIBLE);
                rewardShowIcon.setVisibility(View.VISIBLE);
                break;
            case R.id.mainActivityOnlineRewardContainer:
                // The dialog opens only after the server reported the rain ready or the countdown
                // finished; otherwise a toast asks the user to wait.
                if(rewardReady){
                    RedEnvelopeRainDialog redEnvelopeRainDialog = new RedEnvelopeRainDialog(this);
                    redEnvelopeRainDialog.setOnRainListener(new RedEnvelopeRainDialog.RedEnvelopeListener() {
                        @Override
                        public void onButtonClick() {
                            // The button plays a rewarded video, and the dialog is told only when
                            // the ad closes; a failed ad is ignored.
                            AdDispatcher.requestRewardVideoSimple(MainActivity.this, new AdListener() {
                                @Override
                                public void onAdClosed(String counter) {
                                    redEnvelopeRainDialog.onRewardAdClosed();
                                }

                                @Override
                                public void onAdFailed(String code) {

                                }
                            });
                        }

                        @Override
                        public void onRequestDone() {
                            // Clearing the flag and asking the server again either restarts the
                            // countdown, marks the rain ready or hides the entry.
                            rewardReady = false;
                            fetchRedPacketRain();
                        }
                    });
                    redEnvelopeRainDialog.show();
                }else{
                    BottomToast.showShort(this,"红包雨每3分钟降临一次，稍后再来！");
                }
        }
    }

    private boolean rewardReady = false;
    /**
     * Runs for 100,000 ms with 1,000 ms ticks that do nothing; only the finish, 100 seconds after
     * start(), matters.
     */
    private final CountDownTimer rewardCountdown = new CountDownTimer(100000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            rewardReady = true;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A second back press within 1,500 ms ends the process; otherwise a hint is shown.
        // lastBackPressTime starts at 0, so the first press always shows the hint. For example,
        // presses 1.2 s apart exit, while presses 2 s apart show the hint again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 双击退出应用
            if ((System.currentTimeMillis() - lastBackPressTime) < 1500) {
                ApplicationApp application = (ApplicationApp) getApplication();
                System.exit(0);
                finish();
            } else {
                BottomToast.showLongRes(this, R.string.warn_exit_hint);
            }
            // The timestamp is updated on every press, so each hint opens a new 1.5-second window.
            lastBackPressTime = System.currentTimeMillis();
            // Returning true consumes the back key, so it never closes the activity the default
            // way.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private long lastBackPressTime;


    @Override
    public void onResume() {
        super.onResume();
        // The VIP discount window is requested again on every resume, so the dates in Constants
        // follow the server and the current time.
        fetchVipDiscount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowView(ShowViewHb showViewHb){
        if(null != flowLikeView){
            flowLikeView.setVisibility(View.VISIBLE);
            flowLikeView.addLike(showViewHb.getNumber()+"");
        }
    }

    /**
     * A marker with no members that applies to parameters and is kept only in source, not in the
     * compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface ParamAnnotation {
    }
}
