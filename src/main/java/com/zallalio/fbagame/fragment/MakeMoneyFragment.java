/*
 * Shows the user's cash and coin balances, a list of time-limited entries, a novice task section,
 * an online-reward countdown and a banner ad, and sends taps to other screens or dialogs.
 * initViews binds every view before loadData runs, and loadData schedules the banner and the
 * online-reward request on a shared Handler. Becoming visible, or tapping refresh, requests
 * points, time-limited entries and play tasks again. Network callbacks write into the views and
 * into cashBalance and coinBalance, which the exchange and store dialogs later read. onDestroyView
 * stops the countdown timer and clears the handler.
 */
package com.zallalio.fbagame.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.ad.callback.AdListener;
import com.zallalio.fbagame.activity.ActivityAdvance;
import com.zallalio.fbagame.activity.AppDownloadActivity;
import com.zallalio.fbagame.activity.LoginActivity;
import com.zallalio.fbagame.activity.LotteryActivity;
import com.zallalio.fbagame.activity.LuckyWheelActivity;
import com.zallalio.fbagame.activity.NewEverydayTaskActivity;
import com.zallalio.fbagame.adapter.NoviceAdapter;
import com.zallalio.fbagame.callback.PlayTaskListener;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.model.DataListBean;
import com.zallalio.fbagame.model.PlayTaskInfo;
import com.zallalio.fbagame.model.UserPointInfo;
import com.zallalio.fbagame.model.ZaixianBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.util.DensityUtil;
import com.zallalio.fbagame.util.ScreenUtil;
import com.zallalio.fbagame.util.StatReporter;
import com.zallalio.fbagame.view.CountNumberView;
import com.zallalio.fbagame.view.JinbiToCashDialog;
import com.zallalio.fbagame.view.OnlineRewardDialog;
import com.zallalio.fbagame.view.StoreBottomAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every control wired in initViews, and passes itself to
 * NoviceAdapter so that adapter can call back into the task methods.
 */
public class MakeMoneyFragment extends BaseFragment implements View.OnClickListener, PlayTaskListener {

    private TextView countDownText;
    private CountNumberView cashIncomeView, coinIncomeView;
    /**
     * Raw balance strings from the last status "1" points response. They stay null until one
     * arrives, which is why the coin-exchange tap returns early and the store dialog may receive
     * nulls.
     */
    private String cashBalance, coinBalance;
    private View noviceContainer, officialActivityView;
    private ImageView claimPackageImage;
    private RecyclerView welfareTasksList;
    /**
     * Backs TimeLimitedAdapter directly. It is refilled in place, so the adapter keeps holding the
     * same list reference.
     */
    private final List<AppInfo> timeLimitedList = new ArrayList<>();
    private TimeLimitedAdapter timeLimitedAdapter;
    /**
     * Counts down 3 × 60 × 1000 = 180000 ms, updating the label every 1000 ms. When it ends it
     * restores the claim text and shows the claim image, the same state loadOnlineReward sets when
     * the reward is already claimable.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(3 * 60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            countDownText.setText(GameUtils.formatMinuteSecond(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            countDownText.setText("免费领");
            claimPackageImage.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Holds the delayed banner and online-reward runnables, so onDestroyView can drop them all
     * with one call.
     */
    private final Handler handler = new Handler();

    /**
     * Forwards only status "1" responses to onTaskReady. A failure or any other status leaves the
     * novice section as it was.
     */
    private void loadPlayTasks() {
        ApiClient.getInstance(activity).getPlayTask(new ResponseCallback<PlayTaskInfo>() {
            @Override
            public void onSuccess(PlayTaskInfo playTaskInfo) {
                if ("1".equals(playTaskInfo.getStatus())) {
                    onTaskReady(playTaskInfo);
                }
            }

            @Override
            public void onFailure(String errorResponse) {
                //do nothing
            }
        }, GameUtils.buildRequestToken(activity), "6", "");
    }

    /**
     * Chooses the claim state from num and total. For example, num 3 with total 3 shows the claim
     * text and image at once. Num 2 with total 3 starts the countdown and hides the image. Num 0
     * cancels the timer and hides the image. A non-"1" status or a request failure also cancels
     * the timer and hides the image.
     */
    private void loadOnlineReward() {
        ApiClient.getInstance(activity).getOnlineInfo(new ResponseCallback<ZaixianBean>() {
            @Override
            public void onSuccess(ZaixianBean zaixianBean) {
                if ("1".equals(zaixianBean.getStatus())) {
                    if (zaixianBean.getData().getNum() > 0) {
                        if (zaixianBean.getData().getNum() == zaixianBean.getData().getTotal()) {
                            countDownText.setText("免费领");
                            claimPackageImage.setVisibility(View.VISIBLE);
                        } else {
                            countDownTimer.start();
                            claimPackageImage.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        countDownTimer.cancel();
                        claimPackageImage.setVisibility(View.INVISIBLE);
                    }
                } else {
                    countDownTimer.cancel();
                    claimPackageImage.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(String errorResponse) {
                countDownTimer.cancel();
                claimPackageImage.setVisibility(View.INVISIBLE);
            }
        }, GameUtils.buildRequestToken(activity));
    }

    /**
     * On status "1", stores both balances and animates the two counters toward them. Cash is
     * parsed as a float and shown with two decimals, so "12.5" ends as 12.50. Coins are parsed as
     * an int and shown with no decimals.
     */
    private void loadUserPoints() {
        ApiClient.getInstance(activity).getUserPoints(new ResponseCallback<UserPointInfo>() {
            @Override
            public void onSuccess(UserPointInfo userPointInfo) {
                if ("1".equals(userPointInfo.getStatus())) {
                    cashBalance = userPointInfo.getData().getCash();
                    cashIncomeView.setText(cashBalance);
                    cashIncomeView.animateFloat(Float.parseFloat(cashBalance), "%1$01.2f");

                    coinBalance = userPointInfo.getData().getFillmoeny();
                    coinIncomeView.setText(coinBalance);
                    coinIncomeView.animateInt(Integer.parseInt(coinBalance), "%1$01.0f");
                }
            }

            @Override
            public void onFailure(String errorResponse) {
                // do nothing
            }
        }, GameUtils.buildRequestToken(activity));
    }

    /**
     * Replaces the entries only when the response carries a non-empty list. A null or empty list,
     * another status, or a failure keeps the previous entries on screen.
     */
    private void loadTimeLimitedActivities() {
        ApiClient.getInstance(activity).getDataListByUnion(new ResponseCallback<DataListBean>() {
            @Override
            public void onSuccess(DataListBean dataListBean) {
                if ("1".equals(dataListBean.getStatus()) && dataListBean.getData() != null && !dataListBean.getData().isEmpty()) {
                    timeLimitedList.clear();
                    timeLimitedList.addAll(dataListBean.getData());
                    timeLimitedAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorResponse) {
                // do nothing
            }
        }, GameUtils.buildRequestToken(activity));
    }

    /**
     * Schedules the banner and starts the online-reward check. Both touch views, so this must run
     * after initViews.
     */
    @Override
    public void loadData() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The slot size comes from the screen width. For a width of 1080: (1080 − 48) / 4
                // = 258, truncated to int. The banner then gets 258 × 4 = 1032 wide and 258 high.
                int bannerWidth = (int)((ScreenUtil.getScreenWidth(activity) - 48.0f) / 4.0f);
                int bannerHeight = bannerWidth;
                AdDispatcher.showBannerAd(activity,
                        (ViewGroup)rootView.findViewById(R.id.makeMoneyBannerAdContainer),
                        bannerWidth * 4, bannerHeight);
            }
        }, 1000);

        // With a union id already stored, the reward state is requested at once. Otherwise there
        // is exactly one later attempt, 1000 ms on, which does not check the union id again.
        if (!TextUtils.isEmpty(AppPrefs.getUnionId(activity))) {
            loadOnlineReward();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadOnlineReward();
                }
            }, 1000);
        }
    }

    /**
     * Looks up every view the callbacks and click handler write to. It has to run before any
     * request is made, or those fields are still null.
     */
    @Override
    public void initViews() {
        rootView.findViewById(R.id.makeMoneyRefresh).setOnClickListener(this);
        countDownText = (TextView) rootView.findViewById(R.id.makeMoneyRedPackageCountDownTimer);
        cashIncomeView = (CountNumberView) rootView.findViewById(R.id.makeMoneyTodayCashIncome);
        coinIncomeView = (CountNumberView) rootView.findViewById(R.id.makeMoneyTodayCoinIncome);
        rootView.findViewById(R.id.makeMoneyCoinExchange).setOnClickListener(this);
        rootView.findViewById(R.id.makeMoneyGoToAdvance).setOnClickListener(this);
        rootView.findViewById(R.id.makeMoneyTurntable).setOnClickListener(this);
        rootView.findViewById(R.id.makeMoneyDrawLottery).setOnClickListener(this);
        rootView.findViewById(R.id.makeMoneyTry).setOnClickListener(this);
        rootView.findViewById(R.id.makeMoneyStore).setOnClickListener(this);

        officialActivityView = rootView.findViewById(R.id.makeMoneyOfficialActivity);
        rootView.findViewById(R.id.makeMoneyOfficialActivityIV).setOnClickListener(this);

        ImageView getImmediatelyImage = (ImageView)rootView.findViewById(R.id.makeMoneyGetImmediately);
        // With no pivot given, the image scales about its top-left corner. It grows to 1.2× over
        // 500 ms, then reverses, and repeats without end.
        Animation scaleAnimation = new ScaleAnimation(1.0f,1.2f,1.0f,1.2f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        getImmediatelyImage.startAnimation(scaleAnimation);

        RecyclerView timeLimitedView = (RecyclerView) rootView.findViewById(R.id.time_limitedActivities);
        timeLimitedView.setLayoutManager(new LinearLayoutManager(activity));
        timeLimitedAdapter = new TimeLimitedAdapter();
        timeLimitedView.setAdapter(timeLimitedAdapter);

        noviceContainer = rootView.findViewById(R.id.makeMoneyNoviceContainer);
        welfareTasksList = (RecyclerView)rootView.findViewById(R.id.makeMoneyWelfareTasks);

        claimPackageImage = (ImageView)rootView.findViewById(R.id.makeMoneyClaimRadPackageImg);
        // The claim image gets its drawable here. Its visibility is decided later, by the
        // online-reward response or by the timer.
        ImageLoader2.loadResourceDefault(R.drawable.income_center_claim_red_package, claimPackageImage);
        claimPackageImage.setOnClickListener(this);
    }

    /**
     * Requests the task list again, so a fresh status "1" response rebuilds the novice list
     * through onTaskReady.
     */
    @Override
    public void onTaskStart() {
        loadPlayTasks();
    }

    /**
     * Shows the novice section when at least one task has isexist "0", and hands the full list to
     * a new adapter. For example, tasks marked "1" and "0" show the section with both rows. Tasks
     * that are all "1" hide it. Null or empty data leaves the section's visibility unchanged.
     */
    @Override
    public void onTaskReady(PlayTaskInfo playTaskInfo) {
        if (playTaskInfo.getData() != null && !playTaskInfo.getData().isEmpty()) {
            boolean hasChallengePoints = false;
            for (PlayTaskInfo.PlayTaskBean playTaskBean : playTaskInfo.getData()) {
                if ("0".equals(playTaskBean.getIsexist())) {
                    hasChallengePoints = true;
                    break;
                }
            }
            if (hasChallengePoints) {
                noviceContainer.setVisibility(View.VISIBLE);
                welfareTasksList.setLayoutManager(new LinearLayoutManager(activity));
                welfareTasksList.setAdapter(new NoviceAdapter(activity, playTaskInfo.getData(), this));
            } else {
                noviceContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Most entries open their screen only for a logged-in user and send everyone else to
     * LoginActivity. The red-package image, the try entry and the store open without a login
     * check.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.makeMoneyRefresh:
                loadUserPoints();
                loadTimeLimitedActivities();
                loadPlayTasks();
                break;
            case R.id.makeMoneyCoinExchange:
                if (GameUtils.isLoggedIn(activity)) {
                    // coinBalance stays null until a points response succeeds, so the exchange
                    // dialog is not opened before then.
                    if (coinBalance == null) return;
                    Dialog dialog = new JinbiToCashDialog(activity, Integer.parseInt(coinBalance));
                    dialog.show();
                    // When the exchange dialog closes, the points are reloaded so the counters
                    // show the balance after the exchange.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            loadUserPoints();
                        }
                    });
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.makeMoneyTurntable://转盘
                StatReporter.reportItemView(56, "", "", "", "");
                if (GameUtils.isLoggedIn(activity)) {
                    startActivity(new Intent(activity, LuckyWheelActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.makeMoneyGoToAdvance:
                if (GameUtils.isLoggedIn(activity)) {//进阶
                    startActivity(new Intent(activity, ActivityAdvance.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.makeMoneyClaimRadPackageImg:
                StatReporter.reportItemView(51, "", "", "", "");
                // When the reward flow reports that its ad closed, the image is hidden at once.
                // Points and reward state are then reloaded, which either restarts the countdown
                // or shows the claim state again.
                new OnlineRewardDialog(activity, new AdListener() {
                    @Override
                    public void onAdClosed(String rewardCoin) {
                        claimPackageImage.setVisibility(View.INVISIBLE);
                        loadUserPoints();
                        loadOnlineReward();
                    }

                    @Override
                    public void onAdFailed(String error) {
                        //do nothing
                    }
                }).show();
                break;
            case R.id.makeMoneyDrawLottery:
                StatReporter.reportItemView(57, "", "", "", "");
                if (GameUtils.isLoggedIn(activity)) {
                    startActivity(new Intent(activity, LotteryActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.makeMoneyOfficialActivityIV:
                if (GameUtils.isLoggedIn(activity)) {
                    startActivity(new Intent(activity, NewEverydayTaskActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.makeMoneyTry:
                StatReporter.reportItemView(67, "", "", "", "");
                startActivity(new Intent(activity, AppDownloadActivity.class));
                break;
            case R.id.makeMoneyStore:
                StatReporter.reportItemView(58, "", "", "", "");
                // The store dialog gets the cached balance strings, which may still be null. It
                // cannot be dismissed by back or an outside tap.
                Dialog dialog = new StoreBottomAlertDialog(activity, coinBalance, cashBalance);
                dialog.setCancelable(false);
                dialog.show();
                break;
        }
    }

    /**
     * Inflates a new layout on every call, then runs initViews and loadData. If the fragment is
     * already visible, setUserVisibleHint(true) is called again, because an earlier call may have
     * arrived while rootView was null and skipped the loads.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_make_money, container, false);
        initViews();
        loadData();
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        return rootView;
    }

    /**
     * Cancels the timer and removes all pending runnables, so no tick, banner or reward request
     * reaches views after they are torn down.
     */
    @Override
    public void onDestroyView() {
        countDownTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Does nothing until the fragment is visible and its views exist. The official-activity entry
     * is shown only when Constants.OFFICIAL_ACTIVITY equals "1".
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && rootView != null) {
            loadUserPoints();
            loadTimeLimitedActivities();
            loadPlayTasks();
            if ("1".equals(Constants.OFFICIAL_ACTIVITY)) {
                officialActivityView.setVisibility(View.VISIBLE);
            } else {
                officialActivityView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads timeLimitedList directly, and binds only each entry's logo with a 10 dp corner radius.
     */
    private class TimeLimitedAdapter extends RecyclerView.Adapter<TimeLimitedViewHolder> {

        @Override
        public int getItemCount() {
            return timeLimitedList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull TimeLimitedViewHolder holder, int position) {
            ImageLoader2.loadRoundedRadius(timeLimitedList.get(position).getLogo(), holder.logoImage, DensityUtil.dipToPx(activity, 10.0f));
        }

        @NonNull
        @Override
        public TimeLimitedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final TimeLimitedViewHolder holder = new TimeLimitedViewHolder(LayoutInflater.from(activity)
                    .inflate(R.layout.item_time_limited_activities, parent, false));
            // One listener is attached per holder. The row is looked up by getAdapterPosition at
            // tap time, so a recycled holder opens the entry it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatReporter.reportItemView(60, "", "", "", "");
                    GameUtils.handleAppAction(timeLimitedList.get(holder.getAdapterPosition()), activity, "0", "0", "0");
                }
            });
            return holder;
        }
    }

    /**
     * Caches the logo view so binding does not repeat findViewById.
     */
    private static class TimeLimitedViewHolder extends RecyclerView.ViewHolder {
        private final ImageView logoImage;

        private TimeLimitedViewHolder(View itemView) {
            super(itemView);
            logoImage = (ImageView)itemView.findViewById(R.id.itemTimeLimitedActivitiesImg);
        }
    }

}
