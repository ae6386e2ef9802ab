/*
 * Shows one new game's promotional video or cover image with its rating, tags, size, summary and a
 * download button. onCreateView binds the views in initViews before loadData requests the game
 * detail, because the success callback writes straight into those views and stores the parsed
 * AppInfo that onClick and onEvent later read. Download progress arrives through EventBus on the
 * main thread and is copied into that same AppInfo before updateDownloadBar redraws the button.
 * Becoming visible on Wi-Fi injects a synthetic tap to start the video, and pausing or destroying
 * the view releases every player.
 */
package com.zallalio.fbagame.fragment;

import android.app.Instrumentation;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.jzvd.JZMediaSystem;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.bean.AppDownloadState;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.common.JsonUtils;
import com.zallalio.fbagame.common.Session;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.dao.AppInfoDaoHelper;
import com.zallalio.fbagame.model.AppBrief;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.util.NetworkUtil;
import com.zallalio.fbagame.util.DensityUtil;
import com.zallalio.fbagame.util.ScreenUtil;
import com.zallalio.fbagame.view.FlowTagView;
import com.zallalio.fbagame.view.ItemProgress;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新游视频播放界面
 */
public class NewGameOnlineFragment extends BaseFragment implements View.OnClickListener {
    private ImageView thumbImage;
    private JzvdStd videoPlayer;
    private TextView gradeText, nameText, tagSizeText, summaryText;
    private FlowTagView keywordTags;
    private RatingBar ratingBar;
    private ItemProgress progressBar;

    /**
     * Stays null until the detail loads, so no autoplay tap is injected before a video exists.
     */
    private String videoUrl;
    /**
     * Null until a detail response parses; onClick and onEvent return early while it is null.
     */
    private AppInfo appInfo;
    /**
     * Handed to GameLaunchUtils.refreshAppStatus before the button is first drawn from the loaded
     * detail.
     */
    private AppInfoDaoHelper daoHelper;

    /**
     * Android fragments need a public no-argument constructor so the framework can recreate them;
     * any input comes through the arguments bundle read in loadData.
     */
    public NewGameOnlineFragment() {

    }

    @Override
    protected void onUserVisibilityChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Autoplay needs all three: the player still shown (loadData hides it when there is no
            // video URL), a Wi-Fi connection, and a loaded URL.
            if (videoPlayer.getVisibility() == View.VISIBLE && NetworkUtil.isWifiConnected(activity) && !TextUtils.isEmpty(videoUrl)) {
                // The tap point is in screen pixels: on a 1080 px wide screen x is 540, and 114 dp
                // on a density-3 display gives y = 342.
                final int centerX = ScreenUtil.getScreenWidth(activity) / 2;
                final int centerY = DensityUtil.dipToPx(activity, 114.0F);
                // 模拟点击视频区域以自动开始播放
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the main thread because Instrumentation.sendPointerSync blocks
                        // until the event is handled and refuses to run on the main application
                        // thread.
                        try {
                            Thread.sleep(550);

                            Instrumentation inst = new Instrumentation();
                            inst.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, centerX, centerY, 0));

                            inst = new Instrumentation();
                            inst.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, centerX, centerY, 0));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run before loadData, since the network callback writes into the views it
        // binds.
        rootView = inflater.inflate(R.layout.item_new_game_online, container, false);
        initViews();
        loadData();
        return rootView;
    }

    @Override
    public void initViews() {
        // Registration here is undone in onDestroyView; events arriving before the detail loads
        // are ignored by onEvent.
        EventBusHelper.ensureRegistered(this);
        daoHelper = new AppInfoDaoHelper();
        rootView.findViewById(R.id.itemNewGameOnlineRoot).setOnClickListener(this);
        thumbImage = rootView.findViewById(R.id.itemNewGameOnlineImg);
        videoPlayer = rootView.findViewById(R.id.itemNewGameOnlineVideo);

        rootView.findViewById(R.id.commonGameHeaderImg).setVisibility(View.GONE);
        gradeText = rootView.findViewById(R.id.commonGameHeaderGrade);
        ratingBar = rootView.findViewById(R.id.commonGameHeaderRatingBar);
        nameText = rootView.findViewById(R.id.commonGameHeaderName);
        tagSizeText = rootView.findViewById(R.id.commonGameHeaderDesc);
        summaryText = rootView.findViewById(R.id.itemNewGameOnlineDesc);
        keywordTags = rootView.findViewById(R.id.commonGameHeaderKeywords);
        // Tag chips are sized from dimension resources and limited to five lines of wrapping.
        keywordTags.setTagTextSize(getResources().getDimensionPixelSize(R.dimen.kaka_12_dip));
        keywordTags.setMaxLines(5);
        keywordTags.setTagHeight(getResources().getDimensionPixelSize(R.dimen.kaka_20_dip));
        keywordTags.setTagSpacing(getResources().getDimensionPixelSize(R.dimen.kaka_5_dip), 0, getResources().getDimensionPixelSize(R.dimen.kaka_3_dip));

        progressBar = rootView.findViewById(R.id.itemNewGameOnlineProgressBar);
        progressBar.setFontColor(getResources().getColor(R.color.white));
        // Starting background and text shown until the detail response decides the real download
        // state.
        progressBar.setBackground(App.getContext().getResources().getDrawable(R.drawable.detail_progress_ing));
        progressBar.setText(getResources().getString(R.string.download_start));
        progressBar.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // The argument must be a String under "appid"; without a bundle or id no request is made
        // and the layout keeps its defaults.
        String appId = (String) bundle.getSerializable("appid");
        if (appId == null) {
            return;
        }
        // The user id is sent only for a logged-in session, otherwise null; a failed request
        // leaves the screen unchanged.
        ApiClient.getInstance(activity).getAppDetail(new ResponseCallback<AppBrief>() {
            @Override
            public void onSuccess(AppBrief appInfoResponse) {
                if (null == appInfoResponse) {
                    return;
                }
                // appInfo is assigned before the status check, so a parsed object can remain in
                // the field even when status is not 1 and the views are not filled.
                appInfo = JsonUtils.fromJson(appInfoResponse.list, AppInfo.class);
                if (appInfoResponse.status != 1 || appInfo == null) {
                    return;
                }
                videoUrl = appInfo.getAppshipin();
                // With a video URL the player shows the cover frame; otherwise the player is
                // hidden and the plain thumbnail is shown with 10 dp rounded corners.
                if (!TextUtils.isEmpty(videoUrl)) {
                    ImageLoader2.loadPlainImage(appInfo.getAppshipinfenmian(), videoPlayer.thumbImageView);
                    videoPlayer.setUp(videoUrl,
                            "", 0, JZMediaSystem.class);
                    Jzvd.setVideoImageDisplayType(1);
                } else {
                    videoPlayer.setVisibility(View.GONE);
                    thumbImage.setVisibility(View.VISIBLE);
                    ImageLoader2.loadRoundedRadius(appInfo.getThumb(), thumbImage, DensityUtil.dipToPx(activity, 10.0F));
                }

                gradeText.setText(appInfo.getPingfen());
                // The score is halved for the five-star bar, so "8.6" gives 4.3 stars.
                ratingBar.setRating(GameUtils.parseFloatSafe(appInfo.getPingfen()) / 2);
                nameText.setText(appInfo.getName());
                String tagname = appInfo.getTagname();
                String tag = null;

                // Keeps at most the first two comma-separated tags, joined by two spaces:
                // "RPG,Action,Fighting" has its first comma at 3 and last at 10, so the text is
                // cut at 10 to "RPG,Action" and becomes "RPG  Action".
                if (!TextUtils.isEmpty(tagname)) {
                    if (tagname.contains(",")) {
                        int indexOf = tagname.indexOf(",");
                        String substring;
                        // A single comma means there are exactly two tags, so the whole string is
                        // kept.
                        if (indexOf == tagname.lastIndexOf(",")) {
                            substring = tagname;
                        } else {
                            substring = tagname.substring(0, tagname.indexOf(",", indexOf + 1));
                        }
                        tag = substring.replace(",", "  ");
                    } else {
                        tag = tagname;
                    }
                }

                String gradeValue;
                // The size follows the tags, for example "RPG  Action  120MB", or stands alone
                // when there are no tags.
                if (TextUtils.isEmpty(tag)) {
                    gradeValue = appInfo.getSize();
                } else {
                    gradeValue = tag + "  " + appInfo.getSize();
                }
                tagSizeText.setText(gradeValue);
                String specialtips = appInfo.getSpecialtips();
                if (!TextUtils.isEmpty(specialtips)) {
                    String[] strings;
                    // Text without a comma becomes a one-element array; otherwise each
                    // comma-separated value becomes a tag chip.
                    if (!specialtips.contains(",")) {
                        strings = new String[1];
                        strings[0] = specialtips;
                    } else {
                        strings = specialtips.split(",");
                    }
                    keywordTags.setTags(strings, false).refresh();
                }
                // The summary arrives as HTML and is reduced to trimmed plain text.
                summaryText.setText(Html.fromHtml(appInfo.summary).toString().trim());
                appInfo.setIsEmu(appInfo.isEmu());
                /*刷新APP状态*/
                GameLaunchUtils.refreshAppStatus(appInfo, daoHelper);
                // Emulator games and games with a download URL key on that URL; others fall back
                // to the app id. An empty result leaves the button on its initial start text.
                String downloadUrl = appInfo.isEmu() || !TextUtils.isEmpty(appInfo.getDownurl()) ?
                        appInfo.getDownurl() : appInfo.getId();
                if (TextUtils.isEmpty(downloadUrl)) {
                    return;
                }
                // H5 games run in a page rather than being downloaded, so the button shows the
                // launch text instead of any download state.
                if (appInfo.isH5()) {
                    progressBar.setText(activity.getResources().getString(R.string.download_qidong));
                } else {
                    updateDownloadBar(progressBar, appInfo);
                }
            }

            @Override
            public void onFailure(String errorResponse) {

            }
        }, appId, GameUtils.getDeviceIdentifier(activity), Session.getInstance().isLogin() ? Session.getInstance().getUserId() : null);
    }

    /**
     * 更新应用的下载/安装状态
     */
    private void updateDownloadBar(ItemProgress progressBar, AppInfo info) {
        // Reads status, progress, speed and sizes from info, so onEvent copies all of them before
        // calling here.
        int appStatus = info.getAppStatus();
        String speed = "0 B/s";
        // Speed is shown only while downloading and only if the sizes are consistent or a speed
        // was reported; info.speed is multiplied by 1024 before formatting, so a value of 512 is
        // formatted from 524288 bytes.
        if (3 == appStatus) {
            if ((info.mTotalSize > 0 && info.mTotalSize >= info.mCurrentSize) || info.speed > 0) {
                speed = Formatter.formatFileSize(App.getContext(), info.speed * 1024) + "/s";
            }
        }
        float progress = info.getProgress();
        // The highlighted background is used only for a fresh start with no progress; the update,
        // launch and unpacking branches below set it again.
        if (1 == appStatus && progress <= 0) {
            progressBar.setBackground(App.getContext().getResources().getDrawable(R.drawable.detail_progress_ing));
        } else {
            progressBar.setBackground(App.getContext().getResources().getDrawable(R.drawable.detail_progress_normal));
        }
        // Status 1 shows "continue" once partial progress exists, else "start".
        if (1 == appStatus) {
            progressBar.setProgress(progress);
            if (progress > 0) {
                progressBar.setText(App.getContext().getResources().getString(R.string.download_continue));
            } else {
                progressBar.setText(App.getContext().getResources().getString(R.string.download_start));
            }
        } else if (6 == appStatus) {
            progressBar.setProgress(progress);
            progressBar.setText("等待..");
        } else if (3 == appStatus) {
            progressBar.setProgressWithSpeed(progress, speed);
        } else if (2 == appStatus) {
            progressBar.setProgress(progress);
            progressBar.setText("继续");
        } else if (9 == appStatus) {
            progressBar.setProgress(progress);
            progressBar.setText("失败");
        } else if (4 == appStatus) {
            progressBar.setProgress(progress);
            // The bar is forced full before showing the install text, whatever progress was
            // reported.
            progressBar.setProgress(100);
            progressBar.setText(App.getContext().getResources().getString(R.string.download_install));
        } else if (7 == appStatus) {
            progressBar.setProgress(progress);
            progressBar.setText("更新");
            progressBar.setBackground(App.getContext().getResources().getDrawable(R.drawable.detail_progress_ing));
        } else if (5 == appStatus) {
            progressBar.setText("启动");
            progressBar.setBackground(App.getContext().getResources().getDrawable(R.drawable.detail_progress_ing));
        } else if (8 == appStatus) {
            progressBar.setText("解压中");
            progressBar.setBackground(App.getContext().getResources().getDrawable(R.drawable.detail_progress_ing));
        } else {
            progressBar.setProgress(progress);
            progressBar.setText(App.getContext().getResources().getString(R.string.download_start));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the card opens the game's detail screen once the detail has loaded.
            case R.id.itemNewGameOnlineRoot:
                if (appInfo != null) {
                    GameUtils.openSoftDetail(activity, appInfo.getId());
                }
                break;
            // The button launches by game type: emulator games first get their emulator library
            // prepared, H5 games open in a page, and the rest go through the common launch
            // handler.
            case R.id.itemNewGameOnlineProgressBar:
                if (appInfo == null) {
                    return;
                }
                if (appInfo.isEmu()) {// 模拟器游戏
                    GameUtils.prepareEmuLibrary(activity, appInfo);
                    GameLaunchUtils.onItemClick(appInfo, activity, 991, "", "");
                    break;
                }
                if (appInfo.isH5()) {//h5游戏
                    GameUtils.openH5Game(activity, 991, appInfo);
                    break;
                }
                GameLaunchUtils.onItemClick(appInfo, activity, 991, "", "");
                break;
        }
    }

    @Override
    public void onPause() {
        // releaseAllVideos is static and resets every player, so playback starts over from the
        // simulated tap when the page is shown again.
        Jzvd.releaseAllVideos();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        Jzvd.releaseAllVideos();
        // Pairs with the registration in initViews so no events reach this fragment after its
        // views are gone.
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppDownloadState downloadState) {
        if (appInfo == null) {
            return;
        }
        // Events are matched by download URL, both sides trimmed. Events that arrive before the
        // detail has loaded are dropped because appInfo is still null.
        if (GameUtils.trimSafe(appInfo.getDownurl()).equals(GameUtils.trimSafe(downloadState.getAppInfo().getDownurl()))) {
            // ThreadMode.MAIN delivers this on the main thread, so the copied fields can be
            // redrawn into the views directly.
            appInfo.setAppStatus(downloadState.getAppInfo().getAppStatus());
            appInfo.setProgress(downloadState.getAppInfo().getProgress());
            appInfo.setDownloadId(downloadState.getAppInfo().getDownloadId());
            appInfo.speed = downloadState.getAppInfo().speed;
            appInfo.mTotalSize = downloadState.getAppInfo().mTotalSize;
            appInfo.mCurrentSize = downloadState.getAppInfo().mCurrentSize;
            updateDownloadBar(progressBar, appInfo);
        }
    }
}
