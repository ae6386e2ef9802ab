/*
 * Shows a daily task screen with three repeatable tasks (a rewarded video, a red packet dialog and
 * a scratch card dialog) and three treasure boxes that unlock at 3, 6 and 9 completed tasks.
 * initView binds the views and registers for event-bus events, and loadData starts the first
 * refresh through loadTaskInfo. loadTaskInfo fetches the per-task counts from the server, stores
 * them in the shared fields, and redraws the task buttons, box images, box labels and tip line.
 * onClick reads those fields and the task button texts to decide whether a box or task may start.
 * The reward dialog's dismissal and any ItemTypeHolder event call loadTaskInfo again, so the
 * screen follows the server's counts.
 */
package com.zallalio.fbagame.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.ad.callback.AdListener;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.bean.ItemTypeHolder;
import com.zallalio.fbagame.model.ScrachBean;
import com.zallalio.fbagame.model.TreasureBoxTaskBean;
import com.zallalio.fbagame.model.WatchVideoBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ScratchDialog;
import com.zallalio.fbagame.util.ScreenUtil;
import com.zallalio.fbagame.util.StatReporter;
import com.zallalio.fbagame.view.OpenBoxDialog;
import com.zallalio.fbagame.view.OpenRedPacketDialog;
import com.zallalio.fbagame.view.RewardResultDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewEverydayTaskActivity extends BaseActivity implements View.OnClickListener {
    private ImageView boxOneImage;
    private ImageView boxTwoImage;
    private ImageView boxThreeImage;
    private TextView boxOneClaim;
    private TextView boxTwoClaim;
    private TextView boxThreeClaim;
    private TextView taskOneButton;
    private TextView taskTwoButton;
    private TextView taskThreeButton;
    private TextView tipsText;
    /**
     * Sum of the three per-task counts from the last successful loadTaskInfo; onClick compares it
     * with 3, 6 and 9 to allow each box, and stays 0 until the first successful load.
     */
    private int completedCount;
    // number of treasure boxes already opened
    private int boxState;
    /**
     * Per-task counts from the server; a value from 0 to 2 leaves that task's button on the join
     * text, while 3 or more or a negative value marks it completed.
     */
    private int videoPoints;
    private int redEnvelopePoints;
    private int scratchPoints;

    /**
     * Boxes open strictly in order: box one needs boxState 0, box two needs 1 and box three needs
     * 2, each with its own minimum count. For example, boxState 1 with completedCount 7 lets only
     * box two open. The task buttons act only while their visible text equals the join string set
     * by loadTaskInfo.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.newEverydayBoxOneClaim:
                if (boxState == 0 && completedCount >= 3) {
                    StatReporter.reportItemView(61, "", "", "", "");
                    OpenBoxDialog dialog = new OpenBoxDialog(activity, completedCount, 1);
                    // With cancelable off, the Back key does not dismiss the box dialog.
                    dialog.setCancelable(false);
                    dialog.show();
                }
                break;
            case R.id.newEverydayBoxThreeClaim:
                if (boxState == 2 && completedCount >= 9) {
                    StatReporter.reportItemView(61, "", "", "", "");
                    OpenBoxDialog dialog = new OpenBoxDialog(activity, completedCount, 3);
                    dialog.setCancelable(false);
                    dialog.show();
                }
                break;
            case R.id.newEverydayBoxTwoClaim:
                if (boxState == 1 && completedCount >= 6) {
                    StatReporter.reportItemView(61, "", "", "", "");
                    OpenBoxDialog dialog = new OpenBoxDialog(activity, completedCount, 2);
                    dialog.setCancelable(false);
                    dialog.show();
                }
                break;
            case R.id.newEverydayTaskBack:
                finish();
                break;
            case R.id.taskOneGo:
                // The button text is the only gate here, and loadTaskInfo sets it to the join
                // string only while videoPoints is between 0 and 2.
                if (getResources().getString(R.string.join).equals(String.valueOf(taskOneButton.getText()))) {
                    StatReporter.reportItemView(62, "", "", "", "");
                    // The reward is requested from the server only after the video closes;
                    // onAdFailed is empty, so a failed ad leaves the counts and the screen
                    // unchanged.
                    AdDispatcher.requestRewardVideoSimple(activity, new AdListener() {
                        @Override
                        public void onAdClosed(String advert_num) {
                            ApiClient.getInstance(activity).getWatchVideoList(new ResponseCallback<WatchVideoBean>() {
                                @Override
                                public void onSuccess(WatchVideoBean responseData) {
                                    WatchVideoBean.Data data = responseData.getData();
                                    String type = data.getType();
                                    // Only type "1" shows a result dialog, and that dialog's
                                    // dismissal reloads the task info, so the counts and buttons
                                    // update after the reward has been shown.
                                    if ("1".equals(type)) {
                                        RewardResultDialog dialog = new RewardResultDialog(activity, data.getNum());
                                        dialog.setCancelable(false);
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog2) {
                                                loadTaskInfo();
                                            }
                                        });
                                        dialog.show();
                                    }
                                }

                                @Override
                                public void onFailure(String errorResponse) {
                                    // On failure the server's error text is shown and the screen
                                    // is still reloaded, so it resyncs with the server's counts.
                                    BottomToast.showShort(activity, errorResponse);
                                    loadTaskInfo();
                                }
                            }, GameUtils.buildRequestToken(activity));
                        }

                        @Override
                        public void onAdFailed(String advert_num) {
                        }
                    });
                }
                break;
            case R.id.taskThreeGo:
                if (getResources().getString(R.string.join).equals(String.valueOf(taskThreeButton.getText()))) {
                    // Scratch info is fetched before anything opens: status "1" shows the
                    // ScratchDialog, and any other status shows the server's message instead.
                    ApiClient.getInstance(activity).getScratchInfo(new ResponseCallback<ScrachBean>() {
                        @Override
                        public void onSuccess(ScrachBean responseData) {
                            if ("1".equals(responseData.getStatus())) {
                                new ScratchDialog(activity).show();
                            } else {
                                BottomToast.showShort(activity, responseData.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(String errorResponse) {
                            BottomToast.showShort(activity, errorResponse);
                        }
                    }, GameUtils.buildRequestToken(activity));
                    return;
                }
                return;
            case R.id.taskTwoGo:
                if (getResources().getString(R.string.join).equals(String.valueOf(taskTwoButton.getText()))) {
                    StatReporter.reportItemView(63, "", "", "", "");
                    // The dialog receives the number of red packets left for today, which is 3
                    // minus the current count; for example, redEnvelopePoints 1 passes 2.
                    OpenRedPacketDialog dialog2 = new OpenRedPacketDialog(activity, 3 - redEnvelopePoints);
                    dialog2.show();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Unregistering here balances ensureRegistered in initView, so ItemTypeHolder events stop
     * reaching this activity once it is destroyed.
     */
    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    /**
     * Any ItemTypeHolder event, delivered on the main thread, triggers a full reload; the holder's
     * contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemTypeHolder holder) {
        loadTaskInfo();
    }

    @Override
    protected void loadData() {
        loadTaskInfo();
        // The screen width minus 24 px is split into quarters and truncated to an int. For
        // example, a width of 1080 gives (1080-24)/4 = 264, so the ad call receives 1056 and 264.
        int bannerMargin = (int) ((ScreenUtil.getScreenWidth(this) - 24.0f) / 4.0f);
        AdDispatcher.showBannerAd(this, (ViewGroup) findViewById(R.id.new_everyday_task_ad_container), bannerMargin * 4, bannerMargin);
    }

    @Override
    protected void initView() {
        // Registration is undone in onDestroy.
        EventBusHelper.ensureRegistered(this);
        setContentView(R.layout.activity_new_everyday_task);
        findViewById(R.id.newEverydayTaskBack).setOnClickListener(this);
        tipsText = (TextView) findViewById(R.id.newEverydayTaskTips);
        boxOneImage = (ImageView) findViewById(R.id.newEverydayBoxOneImg);
        boxOneClaim = (TextView) findViewById(R.id.newEverydayBoxOneClaim);
        boxTwoImage = (ImageView) findViewById(R.id.newEverydayBoxTwoImg);
        boxTwoClaim = (TextView) findViewById(R.id.newEverydayBoxTwoClaim);
        boxThreeImage = (ImageView) findViewById(R.id.newEverydayBoxThreeImg);
        boxThreeClaim = (TextView) findViewById(R.id.newEverydayBoxThreeClaim);
        boxOneClaim.setOnClickListener(this);
        boxTwoClaim.setOnClickListener(this);
        boxThreeClaim.setOnClickListener(this);
        taskOneButton = (TextView) findViewById(R.id.taskOneGo);
        taskTwoButton = (TextView) findViewById(R.id.taskTwoGo);
        taskThreeButton = (TextView) findViewById(R.id.taskThreeGo);
        taskOneButton.setOnClickListener(this);
        taskTwoButton.setOnClickListener(this);
        taskThreeButton.setOnClickListener(this);
    }

    /**
     * Fetches the counts and redraws the whole screen. A status other than "1", or a failure,
     * leaves every field and view as it was. The method writes to views assigned in initView, so
     * it must run after initView.
     */
    private void loadTaskInfo() {
        ApiClient.getInstance(activity).getTreasureTask(new ResponseCallback<TreasureBoxTaskBean>() {
            @Override
            public void onSuccess(TreasureBoxTaskBean responseData) {
                if ("1".equals(responseData.getStatus())) {
                    TreasureBoxTaskBean.Data data = responseData.getData();
                    boxState = data.getTreasurebox();
                    videoPoints = data.getWatchvideoleadpoints();
                    redEnvelopePoints = data.getApartredenvelopes();
                    scratchPoints = data.getGgk();
                    // For example, counts of 2, 1 and 3 give 6, which selects the six-task box
                    // branch below.
                    completedCount = videoPoints + redEnvelopePoints + scratchPoints;
                    String tipsText2 = "*每日可完成九次任务，今天已完成" + completedCount + "次";
                    SpannableString spannable = new SpannableString(tipsText2);
                    // The prefix contains no ASCII digits, so indexOf finds the count itself. The
                    // span runs from the count's first digit up to, but not including, the final
                    // character. For example, with a count of 6 only the "6" is coloured.
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FBC12D")), tipsText2.indexOf(completedCount + ""), tipsText2.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    NewEverydayTaskActivity.this.tipsText.setText(spannable);
                    // The highest threshold reached picks the branch, and boxes above that
                    // threshold are not touched, so they keep their layout look. Within a branch,
                    // every box whose index is at most boxState shows as opened with a done label,
                    // and the others show as unopened with 领取.
                    if (completedCount >= 9) {
                        // The yellow background marks the claim button of each box the count has
                        // unlocked.
                        boxOneClaim.setBackgroundResource(R.drawable.bg_new_everyday_task_yellow_btn);
                        boxTwoClaim.setBackgroundResource(R.drawable.bg_new_everyday_task_yellow_btn);
                        boxThreeClaim.setBackgroundResource(R.drawable.bg_new_everyday_task_yellow_btn);
                        if (boxState == 0) {
                            boxOneImage.setImageResource(R.drawable.new_everyday_task_box_unopened);
                            boxTwoImage.setImageResource(R.drawable.new_everyday_task_box_unopened);
                            boxThreeImage.setImageResource(R.drawable.new_everyday_task_box_unopened);
                            boxOneClaim.setText("领取");
                            boxTwoClaim.setText("领取");
                            boxThreeClaim.setText("领取");
                        } else if (boxState == 1) {
                            boxOneImage.setImageResource(R.drawable.new_everyday_task_box_opened);
                            boxTwoImage.setImageResource(R.drawable.new_everyday_task_box_unopened);
                            boxThreeImage.setImageResource(R.drawable.new_everyday_task_box_unopened);
                            boxOneClaim.setText("已领取");
                            boxTwoClaim.setText("领取");
                            boxThreeClaim.setText("领取");
                        } else if (boxState == 2) {
                            boxOneImage.setImageResource(R.drawable.new_everyday_task_box_opened);
                            boxTwoImage.setImageResource(R.drawable.new_everyday_task_box_opened);
                            boxThreeImage.setImageResource(R.drawable.new_everyday_task_box_unopened);
                            boxOneClaim.setText("已领取");
                            boxTwoClaim.setText("已领取");
                            boxThreeClaim.setText("领取");
                        } else {
                            boxOneImage.setImageResource(R.drawable.new_everyday_task_box_opened);
                            boxTwoImage.setImageResource(R.drawable.new_everyday_task_box_opened);
                            boxThreeImage.setImageResource(R.drawable.new_everyday_task_box_opened);
                            boxOneClaim.setText("已领取");
                            boxTwoClaim.setText("已领取");
                            boxThreeClaim.setText("已领取");
                        }
                    } else if (completedCount >= 6) {
                        boxOneClaim.setBackgroundResource(R.drawable.bg_new_everyday_task_yellow_btn);
                        boxTwoClaim.setBackgroundResource(R.drawable.bg_new_everyday_task_yellow_btn);
                        if (boxState == 0) {
                            boxOneImage.setImageResource(R.drawable.new_everyday_task_box_unopened);
                            boxTwoImage.setImageResource(R.drawable.new_everyday_task_box_unopened);
                            boxOneClaim.setText("领取");
                            boxTwoClaim.setText("领取");
                        } else if (boxState == 1) {
                            boxOneImage.setImageResource(R.drawable.new_everyday_task_box_opened);
                            boxTwoImage.setImageResource(R.drawable.new_everyday_task_box_unopened);
                            boxOneClaim.setText("已完成");
                            boxTwoClaim.setText("领取");
                        } else {
                            boxOneImage.setImageResource(R.drawable.new_everyday_task_box_opened);
                            boxTwoImage.setImageResource(R.drawable.new_everyday_task_box_opened);
                            boxOneClaim.setText("已完成");
                            boxTwoClaim.setText("已完成");
                        }
                    } else if (completedCount >= 3) {
                        boxOneClaim.setBackgroundResource(R.drawable.bg_new_everyday_task_yellow_btn);
                        if (boxState == 0) {
                            boxOneImage.setImageResource(R.drawable.new_everyday_task_box_unopened);
                            boxOneClaim.setText("领取");
                        } else {
                            boxOneImage.setImageResource(R.drawable.new_everyday_task_box_opened);
                            boxOneClaim.setText("已完成");
                        }
                    }
                    // The same rule applies to all three task buttons: a count outside 0 to 2
                    // shows the completed text on gray, which also stops onClick from acting on
                    // that button.
                    if (videoPoints < 0 || videoPoints >= 3) {
                        taskOneButton.setText(getResources().getString(R.string.completed));
                        taskOneButton.setBackgroundResource(R.drawable.bg_new_everyday_task_gray_btn);
                    } else {
                        taskOneButton.setText(getResources().getString(R.string.join));
                        taskOneButton.setBackgroundResource(R.drawable.bg_new_everyday_task_yellow_btn);
                    }
                    if (redEnvelopePoints < 0 || redEnvelopePoints >= 3) {
                        taskTwoButton.setText(getResources().getString(R.string.completed));
                        taskTwoButton.setBackgroundResource(R.drawable.bg_new_everyday_task_gray_btn);
                    } else {
                        taskTwoButton.setText(getResources().getString(R.string.join));
                        taskTwoButton.setBackgroundResource(R.drawable.bg_new_everyday_task_yellow_btn);
                    }
                    if (scratchPoints < 0 || scratchPoints >= 3) {
                        taskThreeButton.setText(getResources().getString(R.string.completed));
                        taskThreeButton.setBackgroundResource(R.drawable.bg_new_everyday_task_gray_btn);
                    } else {
                        taskThreeButton.setText(getResources().getString(R.string.join));
                        taskThreeButton.setBackgroundResource(R.drawable.bg_new_everyday_task_yellow_btn);
                    }
                }
            }

            @Override
            public void onFailure(String errorResponse) {
            }
        }, GameUtils.buildRequestToken(activity));
    }
}
