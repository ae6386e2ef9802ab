/*
 * Shows the detail screen for one app or game, chosen by the "appid" intent extra. initView finds
 * the views, attaches one shared click listener and sets loading state 17. loadData then reads the
 * extras and calls loadAppBrief. Its callback either sets state 19 or runs setupTabs, which parses
 * the brief's list JSON into an AppInfo, builds the pager, refreshes that AppInfo through the DAO
 * helper and fills the progress button and header. After that, AppDownloadState events keep the
 * stored appInfo and the button in step, and button clicks pass appInfo to the launch and emulator
 * helpers.
 */
package com.zallalio.fbagame.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.jzvd.JZMediaSystem;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.bean.AppDownloadState;
import com.zallalio.fbagame.event.CommentEnabledEvent;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.event.ReleaseVideoEvent;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.JsonUtils;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.common.Session;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.dao.AppInfoDaoHelper;
import com.zallalio.fbagame.fragment.SoftCommentFragment;
import com.zallalio.fbagame.fragment.SoftDetailHomeFragment;
import com.zallalio.fbagame.fragment.SoftDetailPlayFragment;
import com.zallalio.fbagame.model.AppBrief;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.DensityUtil;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.util.ResourceUtils;
import com.zallalio.fbagame.view.FlowTagView;
import com.zallalio.fbagame.view.ItemProgress;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * loadAppBrief's callback, setupTabs and bindHeaderInfo write to the view fields without null
 * checks, so initView must have assigned them before that callback runs.
 */
public class SoftDetailActivity extends BaseActivity {


    private ImageView backButton3;
    private ImageView downloadButton3;
    private ImageView headerImage;
    private ImageView cornerTagView;
    private TextView detailTitleView;
    private TextView redPointView;
    private TextView nameView;
    private TextView descView;
    private FlowTagView keywordsView;
    private TextView gradeView;
    private RatingBar ratingBar;
    private ItemProgress progressButton;
    private JzvdStd videoPlayer;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private AppBarLayout appBarLayout;
    private View toolbarView;
    private View toolbarBarrier;


    private FrameLayout loadingLayout;
    private ProgressBar loadingProgress;
    private LinearLayout noDataLayout;

    /**
     * Read from the "appid" extra. It is sent with the detail request and passed to the home and
     * comment fragments.
     */
    private String appId;
    /**
     * Read from the "net_type" extra. It only chooses which branch the progress button click
     * takes.
     */
    private String netType;
    /**
     * Null until setupTabs parses a brief. The click handler and onEvent check it for null, while
     * updateProgressButton and bindHeaderInfo assume it is set.
     */
    private AppInfo appInfo;
    /**
     * Created in initView and handed to GameLaunchUtils.refreshAppStatus in setupTabs.
     */
    private AppInfoDaoHelper appInfoDbHelper;

    /**
     * Last non-null detail response. Its list field holds the AppInfo JSON that setupTabs parses.
     */
    private AppBrief appBrief;

    /**
     * One listener is shared by the back, download, share, feedback, progress button and retry
     * views, and it dispatches on the clicked view's id.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.newSoftDetailBack:
                    finish();
                    break;
                case R.id.newSoftDetailDownload:
                    // Opens the download manager through TittleFragmentActivity, which picks its
                    // content from the "tag" extra.
                    Intent downloadIntent = new Intent(SoftDetailActivity.this, TittleFragmentActivity.class);
                    downloadIntent.putExtra("title", "下载管理");
                    downloadIntent.putExtra("tag", "download_fragment");
                    downloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(downloadIntent);
                    break;
                case R.id.newSoftDetailShare:
                    GameUtils.shareApp(SoftDetailActivity.this);
                    break;
                case R.id.newSoftDetailFeedback:
                    // Without a login, the tap opens LoginActivity and stops there, so the user
                    // must tap feedback again after logging in.
                    if (!GameUtils.isLoggedIn(SoftDetailActivity.this)) {
                        Intent intent = new Intent(SoftDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    // Before setupTabs has set appInfo there is no name or id to send, so the tap
                    // is ignored.
                    if (appInfo == null) {
                        return;
                    }

                    Intent feedbackIntent = new Intent(SoftDetailActivity.this, FeedBackActivity.class);
                    feedbackIntent.putExtra("app_name", appInfo.getName());
                    feedbackIntent.putExtra("app_id", appInfo.getId());
                    startActivity(feedbackIntent);
                    break;
                case R.id.newSoftDetailProgressBar:
                    {
                        // This branch runs only when the extra equals the literal "netType". In
                        // it, a game whose emulator library is missing or outdated has the library
                        // prepared and is then launched. With status 5 the screen closes, and
                        // otherwise the launch helper runs.
                        if (netType != null && netType.equals("netType")) {
                            if (appInfo == null) {
                                return;
                            }
                            // needsEmuDownload switches on the emulator type string, so a null
                            // type throws NullPointerException here.
                            if (needsEmuDownload(SoftDetailActivity.this, appInfo.getMoniqibaoming(), appInfo, GameUtils.parseIntSafe(appInfo.getMoniqibanbenhao()))) {
                                GameUtils.prepareEmuLibrary(SoftDetailActivity.this, appInfo);
                                GameLaunchUtils.onItemClick(appInfo, SoftDetailActivity.this, 500, "", "");
                            } else {
                                if (5 == appInfo.getAppStatus()) {
                                    finish();
                                } else {
                                    GameLaunchUtils.onItemClick(appInfo, SoftDetailActivity.this, 500, "", "");
                                }
                            }
                        } else {
                            if (appInfo == null) {
                                return;
                            }
                            // Outside the "netType" branch the path comes from appInfo's flags.
                            // Emulator games get the library prepared first, H5 games go to
                            // openH5Game, and all others go straight to the launch helper; each
                            // call receives 500.
                            if (appInfo.isEmu()) {
                                GameUtils.prepareEmuLibrary(SoftDetailActivity.this, appInfo);
                                GameLaunchUtils.onItemClick(appInfo, SoftDetailActivity.this, 500, "", "");

                            } else if (appInfo.isH5()) {
                                GameUtils.openH5Game(SoftDetailActivity.this, 500, appInfo);
                            } else {
                                GameLaunchUtils.onItemClick(appInfo, SoftDetailActivity.this, 500, "", "");
                            }
                        }
                        break;
                    }
                // Retry link: this shows loading state 17 again and repeats the request, and the
                // new callback then sets state 16 or 19.
                case R.id.loadingTVNoData:
                    GameUtils.updateLoadingState(17, loadingProgress, noDataLayout, loadingLayout);
                    loadAppBrief();
                    break;
            }
        }
    };

    /**
     * Compares the version stored in AppPrefs under the emulator package name with the version
     * string required by the AppInfo, as exact strings. No stored value counts as outdated. Stored
     * "3" against required "4" returns true, and "4" against "4" returns false.
     */
    private boolean isEmuOutdated(Context mContext, AppInfo tempInfo) {
        String installedVersion = AppPrefs.getEmuValue(mContext, tempInfo.getMoniqibaoming());

        if (installedVersion == null) return true;

        return !installedVersion.equals(tempInfo.getMoniqibanbenhao());
    }

    /**
     * Requests the detail for appId, sending the device identifier and the user id only while the
     * session is logged in (null otherwise). A null response, a status of 0, an empty list and a
     * failure all end in state 19. Any other response sets state 16 and builds the tabs.
     */
    private void loadAppBrief() {
        ApiClient.getInstance(SoftDetailActivity.this).getAppDetail(new ResponseCallback<AppBrief>() {
            @Override
            public void onSuccess(AppBrief response) {
                if (response != null) {
                    appBrief = response;
                    if (appBrief.status == 0 || TextUtils.isEmpty(appBrief.list)) {
                        GameUtils.updateLoadingState(19, loadingProgress, noDataLayout, loadingLayout);
                    } else {
                        GameUtils.updateLoadingState(16, loadingProgress, noDataLayout, loadingLayout);
                        // setupTabs can still return early when the list JSON does not parse,
                        // which leaves state 16 set with no tabs and no header.
                        setupTabs();
                    }
                } else {
                    GameUtils.updateLoadingState(19, loadingProgress, noDataLayout, loadingLayout);
                }
            }

            @Override
            public void onFailure(String errorResponse) {
                GameUtils.updateLoadingState(19, loadingProgress, noDataLayout, loadingLayout);
            }
        }, appId, GameUtils.getDeviceIdentifier(this), Session.getInstance().isLogin() ? Session.getInstance().getUserId() : null);
    }

    /**
     * Turns appInfo's numeric status into the button's fill, label and background. Any code not
     * listed falls to the final branch, which shows the download label. appInfo must be non-null.
     */
    private void updateProgressButton() {
        int appStatus = appInfo.getAppStatus();
        float progress;
        // The trailing spaces belong to the label. It stays at zero unless the size or speed check
        // below passes for status 3.
        String speedText = "0 B/s    ";
        if (3 == appStatus) {
            if (appInfo.mTotalSize > 0 && appInfo.mTotalSize >= appInfo.mCurrentSize || appInfo.speed > 0) {
                // Speed is multiplied by 1024 before formatting, so a speed field of 2 is
                // formatted as 2048 bytes.
                speedText = Formatter.formatFileSize(App.getContext(), appInfo.speed * 1024) + "/s    ";
            }
        }
        progress = appInfo.getProgress();
        // Only status 1 with no progress starts from detail_progress_ing. Everything else starts
        // from detail_progress_normal, which the status 7, 5 and 8 branches below replace again.
        if (1 == appStatus && progress <= 0) {
            progressButton.setBackground(App.getContext().getResources().getDrawable(R.drawable.detail_progress_ing));
        } else {
            progressButton.setBackground(App.getContext().getResources().getDrawable(R.drawable.detail_progress_normal));
        }

        if (1 == appStatus) {
            progressButton.setProgress(progress);
            if (progress > 0) {
                progressButton.setText("继续");
            } else {
                progressButton.setText("下载");
            }
        } else if (6 == appStatus) {
            progressButton.setProgress(progress);
            progressButton.setText("等待..");
        } else if (3 == appStatus) {
            progressButton.setProgressWithSpeed(progress, speedText);
        } else if (2 == appStatus) {
            progressButton.setProgress(progress);
            progressButton.setText("继续");
        } else if (9 == appStatus) {
            progressButton.setProgress(progress);
            progressButton.setText("失败");
        } else if (4 == appStatus) {
            progressButton.setProgress(progress);
            progressButton.setProgress(100);
            progressButton.setText("安装");
        } else if (7 == appStatus) {
            progressButton.setProgress(progress);
            progressButton.setText("更新");
            progressButton.setBackground(App.getContext().getResources().getDrawable(R.drawable.detail_progress_ing));
        } else if (5 == appStatus) {
            progressButton.setText("启动");
            progressButton.setBackground(App.getContext().getResources().getDrawable(R.drawable.detail_progress_ing));
            EventBusHelper.post(new CommentEnabledEvent());
        } else if (appStatus == 8) {
            progressButton.setText("解压中");
            progressButton.setBackground(App.getContext().getResources().getDrawable(R.drawable.detail_progress_ing));
        } else {
            progressButton.setProgress(progress);
            progressButton.setText("下载");
        }
    }

    /**
     * Builds two or three pages in this order: home, then a play page only when getKoflist is
     * non-null, then comments. Afterwards it refreshes appInfo and fills the button and header.
     */
    private void setupTabs() {
        AppInfo info = JsonUtils.fromJson(appBrief.list, AppInfo.class);
        if (info == null) {
            return;
        }

        final ArrayList<Fragment> fragments = new ArrayList<>();
        final ArrayList<String> titles = new ArrayList<>();

        titles.add("首页");
        Fragment homeFragment = new SoftDetailHomeFragment();
        Bundle homeArgs = new Bundle();
        homeArgs.putString("appid", appId);
        // The home fragment receives the parsed AppInfo object as a Serializable argument, not the
        // refreshed appInfo assigned below.
        homeArgs.putSerializable("appInfo", info);
        homeFragment.setArguments(homeArgs);
        fragments.add(homeFragment);

        if (info.getKoflist() != null) {
            titles.add("玩法");
            SoftDetailPlayFragment playFragment = new SoftDetailPlayFragment();
            // The play fragment gets its HTML through a setter instead of an arguments Bundle.
            playFragment.setHtmlContent(info.getKoflist());
            fragments.add(playFragment);
        }

        titles.add("评论");
        Fragment commentFragment = new SoftCommentFragment();
        Bundle commentArgs = new Bundle();
        commentArgs.putString("appid", appId);
        // A null score is sent as "0", so the comment fragment always gets a string.
        commentArgs.putString("pingfen", info.getPingfen() != null ? info.getPingfen() : "0");
        commentFragment.setArguments(commentArgs);
        fragments.add(commentFragment);

        // A limit of size minus one keeps every page alive. With three pages the limit is 2, so
        // from any page the other two stay attached.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        // The adapter reads the final lists captured here. Titles and fragments are added in step,
        // so index i names and returns the same page.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            @Nullable
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });

        tabLayout.setupWithViewPager(viewPager);

        info.setIsEmu(info.isEmu());

        // From here on, the click handler, onEvent and the header all work on the object returned
        // by refreshAppStatus.
        appInfo = GameLaunchUtils.refreshAppStatus(info, appInfoDbHelper);
        // emulator games and games with a download url are keyed by the url, others by their id
        String downloadId = appInfo.isEmu() || !TextUtils.isEmpty(appInfo.getDownurl()) ? appInfo.getDownurl() : appInfo.getId();

        // When the chosen key is empty, neither the button nor the header is filled, and both keep
        // their initView state.
        if (!TextUtils.isEmpty(downloadId)) {
            // H5 games skip updateProgressButton: the button gets the launch label and comments
            // are enabled at once.
            if (appInfo.isH5()) {
                progressButton.setText("启动");
                EventBusHelper.post(new CommentEnabledEvent());
            } else {
                updateProgressButton();
            }
            bindHeaderInfo();
        }
    }

    /**
     * For each of gba, gbc, fc, sfc, md, mame and fba, it creates that type's library directory if
     * absent. It then returns true when the file named by the emulator package under that type's
     * library path does not exist, and otherwise defers to isEmuOutdated. Any other type returns
     * false.
     */
    public boolean needsEmuDownload(Context mContext, String emuPackageName, final AppInfo tempInfo, int theCode) {
        String emuType = tempInfo.getMoniqileixing();
        switch (emuType) {
            case "gba":
                File dir = Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_GBA_LIB);
                if (!dir.exists()) {
                    dir.mkdir();
                }

                // For a gba game with package p, the file checked is the external public path
                // ROOT_DIR_EMU_GBA_LIB_SO + p. Every case below follows the same pattern with its
                // own constants.
                File gbaSoFile = Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_GBA_LIB_SO + tempInfo.getMoniqibaoming());
                if (!gbaSoFile.exists()) {
                    return true;
                } else {
                    return isEmuOutdated(mContext, tempInfo);
                }

            case "gbc":
                File gbcDir = Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_GBC_LIB);
                if (!gbcDir.exists()) {
                    gbcDir.mkdir();
                }

                File gbcSoFile = Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_GBC_LIB_SO + tempInfo.getMoniqibaoming());
                if (!gbcSoFile.exists()) {
                    return true;
                } else {
                    return isEmuOutdated(mContext, tempInfo);
                }

            case "fc":
                File fcDir = Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_FC_LIB);
                if (!fcDir.exists()) {
                    fcDir.mkdir();
                }

                File fcSoFile = Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_FC_LIB_SO + tempInfo.getMoniqibaoming());
                if (!fcSoFile.exists()) {
                    return true;
                } else {
                    return isEmuOutdated(mContext, tempInfo);
                }
            case "sfc":
                File sfcDir = Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_SFC_LIB);
                if (!sfcDir.exists()) {
                    sfcDir.mkdir();
                }

                File sfcSoFile = Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_SFC_LIB_SO + tempInfo.getMoniqibaoming());
                if (!sfcSoFile.exists()) {
                    return true;
                } else {
                    return isEmuOutdated(mContext, tempInfo);
                }
            case "md":
                File mdDir = Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_MD_LIB);
                if (!mdDir.exists()) {
                    mdDir.mkdir();
                }

                File mdSoFile = Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_MD_LIB_SO + tempInfo.getMoniqibaoming());
                if (!mdSoFile.exists()) {
                    return true;
                } else {
                    return isEmuOutdated(mContext, tempInfo);
                }
            case "mame":
                File mameDir = Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_MAME_LIB);
                if (!mameDir.exists()) {
                    mameDir.mkdir();
                }

                File mameSoFile = Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_MAME_LIB_SO + tempInfo.getMoniqibaoming());
                if (!mameSoFile.exists()) {
                    return true;
                } else {
                    return isEmuOutdated(mContext, tempInfo);
                }

            case "fba":
                File fbaDir = Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_FBA_LIB);
                if (!fbaDir.exists()) {
                    fbaDir.mkdir();
                }

                File fbaSoFile = Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_FBA_LIB_SO + tempInfo.getMoniqibaoming());
                if (!fbaSoFile.exists()) {
                    return true;
                } else {
                    return isEmuOutdated(mContext, tempInfo);
                }
        }
        // Reached only when the type matches none of the cases above.
        return false;
    }

    /**
     * The comment page is always added last, so the last index selects it: 2 with a play page, 1
     * without. getAdapter returns null until setupTabs has set it.
     */
    public void showLastTab() {
        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
    }

    /**
     * Fills the header from appInfo. With both a video URL and a cover image, the player is shown
     * and the toolbar style follows the app bar offset. With either missing, the player is hidden
     * and the toolbar is white.
     */
    public void bindHeaderInfo() {
        detailTitleView.setText(appInfo.getName());

        if (TextUtils.isEmpty(appInfo.getAppshipin()) || TextUtils.isEmpty(appInfo.getAppshipinfenmian())) {
            toolbarView.setBackgroundColor(Color.WHITE);
            videoPlayer.setVisibility(View.GONE);
        } else {
            videoPlayer.setVisibility(View.VISIBLE);
            ImageLoader2.loadPlainImage(appInfo.getAppshipinfenmian(), videoPlayer.thumbImageView);
            // Only the URL and cover are set here. Playback itself depends on the user, and
            // onPause, onDestroy and ReleaseVideoEvent release it again.
            videoPlayer.setUp(appInfo.getAppshipin(), "", 0, JZMediaSystem.class);
            Jzvd.setVideoImageDisplayType(1);

            // This starting style matches the uncollapsed state the listener below assumes, with
            // expanded false.
            backButton3.setImageResource(R.drawable.white_back);
            detailTitleView.setVisibility(View.GONE);
            downloadButton3.setImageResource(R.drawable.white_download);
            toolbarBarrier.setVisibility(View.GONE);

            // Each call adds another listener, so calling bindHeaderInfo twice leaves two
            // listeners toggling the same views.
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                // Records which style is applied, so views are restyled only when the offset
                // crosses the threshold and not on every callback.
                private boolean expanded = false;
                // AppBarLayout reports 0 when fully open and more negative values as it collapses.
                // If dipToPx gives 300, an offset of -200 keeps the transparent style and -350
                // switches to white with the title shown.
                private final int collapsedOffset = -DensityUtil.dipToPx(SoftDetailActivity.this, 150.0F);

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                    if (offset > collapsedOffset) {
                        if (expanded) {
                            detailTitleView.setVisibility(View.GONE);
                            toolbarView.setBackgroundColor(Color.TRANSPARENT);
                            backButton3.setImageResource(R.drawable.white_back);
                            downloadButton3.setImageResource(R.drawable.white_download);
                            toolbarBarrier.setVisibility(View.GONE);
                            expanded = false;
                        }
                    } else {
                        if (!expanded) {
                            detailTitleView.setVisibility(View.VISIBLE);
                            toolbarView.setBackgroundColor(Color.WHITE);
                            backButton3.setImageResource(R.drawable.black_back);
                            downloadButton3.setImageResource(R.drawable.black_download);
                            toolbarBarrier.setVisibility(View.VISIBLE);
                            expanded = true;
                        }
                    }
                }
            });
        }

        ImageLoader2.loadRoundedRadius(appInfo.getLogo(), headerImage, DensityUtil.dipToPx(this, 10.0F));
        if (appInfo.isEmu()) {
            cornerTagView.setVisibility(View.VISIBLE);
        } else {
            cornerTagView.setVisibility(View.GONE);
        }
        nameView.setText(GameUtils.trimSafe(appInfo.getName()));

        if (appInfo.isH5()) {
            // H5 games show only the formatted count with its label. Others get the count plus " |
            // " and the size when a size is present, for example the count followed by " | 20M".
            descView.setText(GameUtils.formatCount(appInfo.getDownloadcount(), "人气值"));
        } else {
            descView.setText(GameUtils.formatCount(appInfo.getDownloadcount(), "") + (!TextUtils.isEmpty(appInfo.getSize()) ? " | " + appInfo.getSize() : ""));
        }

        String specialTags = appInfo.getSpecialtips();
        if (!TextUtils.isEmpty(specialTags)) {
            // Tags come from splitting on commas, so "a,b," gives two tags because split drops
            // trailing empties. A string without commas becomes one tag, and an empty one leaves
            // the previous tags in place.
            final String[] tags = specialTags.contains(",") ? specialTags.split(",") : new String[]{specialTags};
            keywordsView.setTags(tags, false).refresh();
        }

        gradeView.setText(appInfo.getPingfen());
        // The score string is halved for the star bar, so "8" shows 4 stars.
        ratingBar.setRating(GameUtils.parseFloatSafe(appInfo.getPingfen()) / 2.0F);
    }

    /**
     * Video is released and the event bus registration undone before the superclass's own
     * teardown.
     */
    @Override
    protected void onDestroy() {
        Jzvd.releaseAllVideos();
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it writes to views. Copying status, progress, download id,
     * speed and sizes into the shared appInfo means the next click acts on the latest download
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppDownloadState event) {
        // Matches on download url, both sides trimmed. Events for other apps only affect the red
        // dot below.
        if (appInfo != null && GameUtils.trimSafe(appInfo.getDownurl()).equals(GameUtils.trimSafe(event.getAppInfo().getDownurl()))) {
            appInfo.setAppStatus(event.getAppInfo().getAppStatus());
            appInfo.setProgress(event.getAppInfo().getProgress());
            appInfo.setDownloadId(event.getAppInfo().getDownloadId());
            appInfo.speed = event.getAppInfo().speed;
            appInfo.mTotalSize = event.getAppInfo().mTotalSize;
            appInfo.mCurrentSize = event.getAppInfo().mCurrentSize;
            updateProgressButton();
        }
        // The red dot is redrawn for every status except 3, whether or not the event matched this
        // app.
        if (event.getAppInfo().getAppStatus() != 3) {
            ResourceUtils.showRedDot(redPointView);
        }
    }

    /**
     * Stops any playing video whenever the screen leaves the foreground. setUp is called again
     * only from bindHeaderInfo.
     */
    @Override
    public void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    /**
     * Refreshes the red dot on each return, for example after coming back from the download
     * manager opened from the toolbar.
     */
    @Override
    public void onResume() {
        super.onResume();
        ResourceUtils.showRedDot(redPointView);
    }

    /**
     * If the "appid" extra is missing, appId is null and is still sent with the request.
     */
    @Override
    public void loadData() {
        appId = getIntent().getStringExtra("appid");
        netType = getIntent().getStringExtra("net_type");

        loadAppBrief();
    }

    @Override
    public void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Registration happens before the layout is set. onEvent guards only appInfo, which stays
        // null until setupTabs runs on the same main thread.
        EventBusHelper.ensureRegistered(this);
        setContentView(R.layout.activity_new_soft_detail);
        AppPrefs.setHasOpenGame(App.getContext(), true);

        backButton3 = (ImageView) findViewById(R.id.newSoftDetailBack);
        backButton3.setOnClickListener(clickListener);
        detailTitleView = (TextView) findViewById(R.id.newSoftDetailTitle);
        downloadButton3 = (ImageView) findViewById(R.id.newSoftDetailDownload);
        downloadButton3.setOnClickListener(clickListener);
        redPointView = (TextView) findViewById(R.id.newSoftDetailRedPoint);
        toolbarBarrier = findViewById(R.id.newSOftDetailToolbarBarrier);
        ResourceUtils.showRedDot(redPointView);
        findViewById(R.id.newSoftDetailShare).setOnClickListener(clickListener);
        findViewById(R.id.newSoftDetailFeedback).setOnClickListener(clickListener);

        progressButton = (ItemProgress) findViewById(R.id.newSoftDetailProgressBar);
        progressButton.setFontColor(Color.WHITE);
        // The button shows this background and the download label until setupTabs fills it. A
        // click before then returns at the appInfo null check.
        progressButton.setBackground(App.getContext().getResources().getDrawable(R.drawable.detail_progress_ing));
        progressButton.setText("下载");
        progressButton.setOnClickListener(clickListener);

        videoPlayer = (JzvdStd) findViewById(R.id.newSoftDetailVideoPlayer);

        appBarLayout = (AppBarLayout) findViewById(R.id.newSoftDetailAppBarLayout);
        toolbarView = findViewById(R.id.newSoftDetailToolbar);
        tabLayout = (TabLayout) findViewById(R.id.newSoftDetailTab);
        viewPager = (ViewPager) findViewById(R.id.newSoftDetailViewPager);

        headerImage = (ImageView) findViewById(R.id.commonGameHeaderImg);
        cornerTagView = (ImageView) findViewById(R.id.commonGameHeaderCornerTag);
        nameView = (TextView) findViewById(R.id.commonGameHeaderName);
        descView = (TextView) findViewById(R.id.commonGameHeaderDesc);
        keywordsView = (FlowTagView) findViewById(R.id.commonGameHeaderKeywords);
        // The keyword tags are sized from dimension resources and capped at five lines.
        keywordsView.setTagTextSize(getResources().getDimensionPixelSize(R.dimen.kaka_12_dip));
        keywordsView.setMaxLines(5);
        keywordsView.setTagHeight(getResources().getDimensionPixelSize(R.dimen.kaka_20_dip));
        keywordsView.setTagSpacing(getResources().getDimensionPixelSize(R.dimen.kaka_5_dip), 0, getResources().getDimensionPixelSize(R.dimen.kaka_3_dip));

        gradeView = (TextView) findViewById(R.id.commonGameHeaderGrade);
        ratingBar = (RatingBar) findViewById(R.id.commonGameHeaderRatingBar);

        loadingLayout = (FrameLayout) findViewById(R.id.loadingRoot);
        loadingProgress = (ProgressBar) findViewById(R.id.loadingProgressBar);
        noDataLayout = (LinearLayout) findViewById(R.id.loadingLLNoData);
        findViewById(R.id.loadingTVNoData).setOnClickListener(clickListener);

        appInfoDbHelper = new AppInfoDaoHelper();

        // Loading state 17 stays until loadAppBrief's callback switches to 16 or 19.
        GameUtils.updateLoadingState(17, loadingProgress, noDataLayout, loadingLayout);
    }

    /**
     * Lets other screens stop this activity's video through the event bus, the same way onPause
     * does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReleaseVideoEvent event) {
        Jzvd.releaseAllVideos();
    }


}
