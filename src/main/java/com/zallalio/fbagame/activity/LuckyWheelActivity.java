/*
 * Runs a daily lucky wheel. loadData fetches the remaining spin count and the prize list. The spin
 * button either spins at once or first asks for a rewarded ad, and each finished spin shows the
 * reward won. Prize images load on a pool thread and reach the wheel on the UI thread. Shared
 * fields track the spins left today (remainingSpins), whether one spin is currently granted
 * (adUnlocked, shown through usableNum) and whether a draw is in flight (requesting). Leaving
 * while a granted spin is unused asks for confirmation first.
 */
package com.zallalio.fbagame.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.common.thread.ThreadPools;
import com.zallalio.fbagame.model.LuckResponse;
import com.zallalio.fbagame.model.LuckZListInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.util.LookAdDialog;
import com.zallalio.fbagame.util.ScreenUtil;
import com.zallalio.fbagame.util.StatReporter;
import com.zallalio.fbagame.view.RewardDialog;
import com.zallalio.fbagame.view.turntableview.TurntableListener;
import com.zallalio.fbagame.view.turntableview.TurntableView;

import java.util.ArrayList;

/**
 * 幸运转盘页面
 */
public class LuckyWheelActivity extends BaseActivity {
    private TextView usableNumView;
    private LookAdDialog lookAdDialog;
    private TurntableView turntable;
    private ImageView nodeImage;
    private TextView remainingSpinsView;
    private LinearLayout rewardRecordLayout;
    /**
     * Spins available right now: 1 after the free first spin is granted or an ad is watched, and 0
     * after any completed spin.
     */
    private int usableNum;
    /**
     * Spins left today as reported by the server; 5 means none have been used, so the first spin
     * needs no ad, and 0 blocks the button.
     */
    private int remainingSpins;
    private Dialog friendlyTipsDialog;

    /**
     * Shows the reward only while this screen is on top, so a spin that ends after the user has
     * left pops no dialog; it reads rewardNum, which must be set before the call.
     */
    private void showRewardDialog(LuckResponse response) {
        if (!GameUtils.isTopActivity(this, LuckyWheelActivity.class.getName())) {
            return;
        }
        Dialog rewardDialog = new RewardDialog(this, rewardNum, 5, response.getData().getType());
        rewardDialog.setCancelable(false);
        rewardDialog.show();
    }

    private ArrayList<Bitmap> wheelBitmaps = new ArrayList<>();
    private ArrayList<String> wheelNames = new ArrayList<>();
    private ArrayList<String> wheelNums = new ArrayList<>();
    /**
     * Amount of the last reward, set in onResult just before showRewardDialog reads it.
     */
    private String rewardNum;
    /**
     * True while the granted spin is unused; loadData sets it when 5 spins remain, a watched ad
     * sets it, and a finished spin clears it.
     */
    private boolean adUnlocked = false;

    /**
     * 抽奖请求防抖标记：为 true 时点不进去
     */
    private boolean requesting = false;

    /**
     * Asks the server for a draw and animates the wheel to the result. requesting is set first and
     * cleared on every exit path (animation end, non-"1" status, network failure), so taps during
     * a draw are ignored.
     */
    private void spin() {
        if (requesting) {
            // 第一个请求未结束，丢弃所有后续触发
            return;
        }
        requesting = true;

        ApiClient.getInstance(this).getLuckResponse(new ResponseCallback<LuckResponse>() {

            @Override
            public void onSuccess(final LuckResponse response) {
                if (response.getStatus().equals("1")) {
                    // The server's prize id is passed offset by one, so id 0 is given to the wheel
                    // as 1.
                    turntable.startRotate(response.getData().getId() + 1, new TurntableListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onResult(int position, String name) {
                            // 动画结束，解锁
                            requesting = false;
                            // Counters change only after the animation ends: for example, 4 left
                            // with an ad-granted spin becomes 3 left and 0 usable, and the next
                            // tap asks for another ad.
                            usableNum = 0;
                            remainingSpins--;
                            // 剩余抽奖次数,可用次数
                            remainingSpinsView.setText(remainingSpins + "");
                            usableNumView.setText(usableNum + "");
                            adUnlocked = false;
                            rewardNum = response.getData().getNum();
                            showRewardDialog(response);
                        }
                    });
                } else {
                    requesting = false;
                    Toast.makeText(LuckyWheelActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String errorResponse) {
                requesting = false;
                BottomToast.showShort(LuckyWheelActivity.this, "网络错误!");
            }
        }, GameUtils.buildRequestToken(activity));

    }

    /**
     * 展示温馨提示弹窗
     */
    private void showFriendlyTipsDialog() {
        // Built on first use and kept; later calls only show it again.
        if (friendlyTipsDialog == null) {
            friendlyTipsDialog = new Dialog(this, R.style.PlayDialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_lottery_friendly_tips, null);
            friendlyTipsDialog.setContentView(view);

            Window dialogWindow = friendlyTipsDialog.getWindow();
            // Width is 80% of the screen width, for example 864 px on a 1080 px screen; height
            // follows the content.
            dialogWindow.setLayout((int) (ScreenUtil.getScreenWidth(this) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);

            // Not cancelable, so it closes only through its two buttons.
            friendlyTipsDialog.setCancelable(false);

            // 标题
            TextView dialogTitle = friendlyTipsDialog.findViewById(R.id.lottery_dialog_title);
            dialogTitle.setText("温馨提示");
            // 内容
            TextView dialogMsg = friendlyTipsDialog.findViewById(R.id.lottery_dialog_message);
            dialogMsg.setText("您当前可用1次抽奖机会\n退出当前页面抽奖机会将消失");
            // 退出按钮
            final TextView tvClose = friendlyTipsDialog.findViewById(R.id.tv_dialog_close);
            tvClose.setText("确定退出");
            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    friendlyTipsDialog.dismiss();
                    // Calls the base back handling directly, because calling this class's
                    // onBackPressed would hit the same check and reopen the dialog.
                    LuckyWheelActivity.super.onBackPressed();
                }
            });
            // 继续按钮
            final TextView tvAd = friendlyTipsDialog.findViewById(R.id.tv_dialog_ad);
            tvAd.setText("继续抽奖");
            tvAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    friendlyTipsDialog.dismiss();
                }
            });
        }
        friendlyTipsDialog.show();
    }

    /**
     * Warns only when a granted spin is unused and the day's count is already below 5; with all 5
     * left nothing is lost, since loadData grants the free spin whenever the server reports 5.
     */
    @Override
    public void onBackPressed() {
        // 检查是否需要提示退出
        if (adUnlocked && remainingSpins < 5) {
            showFriendlyTipsDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place for whatever the base
        // class runs during creation.
        setContentView(R.layout.activity_luckywheel);
        super.onCreate(savedInstanceState);
    }


    //加载奖品列表

    @Override
    protected void loadData() {
        ApiClient.getInstance(this).getLuckList(new ResponseCallback<LuckZListInfo>() {
            @Override
            public void onSuccess(final LuckZListInfo response) {
                // On any other status nothing is shown and the counts keep their current values.
                if (response.getStatus().equals("1")) {
                    //剩余的抽奖次数
                    remainingSpins = response.getNum();
                    // 剩余5次的时候可用抽奖次数为1
                    if (remainingSpins == 5) {
                        adUnlocked = true;
                        usableNum = 1;
                    } else {
                        usableNum = 0;
                    }
                    usableNumView.setText(usableNum + "");
                    remainingSpinsView.setText(remainingSpins + "");
                    // Images load on the pool thread. Names, bitmaps and counts are appended in
                    // the same order, so index i matches across the three lists, and the wheel
                    // receives them on the UI thread only after the loop ends.
                    ThreadPools.getFixedPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            for (LuckZListInfo.LuckZListBean dataBean : response.getData()) {
                                wheelBitmaps.add(ImageLoader2.loadBitmap(LuckyWheelActivity.this, dataBean.getImg()));
                                wheelNames.add(dataBean.getName());
                                wheelNums.add(dataBean.getNum());
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    turntable.setPrizeData(8, wheelNames, wheelBitmaps, wheelNums);
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onFailure(String errorResponse) {
                BottomToast.showShort(LuckyWheelActivity.this, "网络错误!");
            }
        }, GameUtils.buildRequestToken(activity));
    }

    @Override
    protected void initView() {
        usableNumView = (TextView) findViewById(R.id.tv_usable_num);
        rewardRecordLayout = (LinearLayout) findViewById(R.id.record_getting_reward);
        findViewById(R.id.iv_title_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit rule as onBackPressed, but a plain exit here calls finish.
                if (adUnlocked && remainingSpins < 5) {
                    // 展示温馨提示弹窗
                    showFriendlyTipsDialog();
                } else {
                    finish();
                }
            }
        });
        turntable = (TurntableView) findViewById(R.id.turntable);
        nodeImage = (ImageView) findViewById(R.id.iv_node); // 点击转动
        remainingSpinsView = (TextView) findViewById(R.id.tv_luck_num); // 剩余次数
        rewardRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LuckyWheelActivity.this, GettingRewardUI.class);
                startActivity(intent);
            }
        });
        // Checks run in order: with 0 left a toast is shown; with 5 left the free spin runs at
        // once; otherwise a granted spin is used, and with none granted the rewarded ad dialog
        // opens.
        nodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 上报
                StatReporter.reportItemView(13, "", "", "", "");
                // 剩余次数为 0 时
                if (remainingSpins == 0) {
                    BottomToast.showShort(LuckyWheelActivity.this, "今日次数已用完!");
                    return;
                }
                if (remainingSpins == 5) {
                    spin();
                }
                else if (adUnlocked) {
                    spin();
                } else if (!adUnlocked) {
                    // The ad dialog is created once and reused; a new success listener is set on
                    // it at each tap.
                    if (lookAdDialog == null) {// 激励视频
                        lookAdDialog = new LookAdDialog(LuckyWheelActivity.this);
                    }
                    lookAdDialog.setAdSuccessListener(new LookAdDialog.OnAdSuccessListener() {
                        @Override
                        public void success() {
                            // A watched ad grants exactly one spin, which the next tap uses.
                            usableNum = 1;
                            usableNumView.setText(usableNum + "");
                            lookAdDialog.dismiss();
                            adUnlocked = true;
                        }
                    });
                    lookAdDialog.show();
                }
            }
        });
    }
}
