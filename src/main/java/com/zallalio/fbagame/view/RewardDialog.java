/*
 * Shows a reward popup for an amount just earned, in one of two modes chosen by type: "1" (the
 * default) for coins, with a button to earn more, or any other value for cash, with that button
 * hidden. onCreate binds the views, loads a native ad, starts a short countdown that reveals the
 * close button, and fetches the user's current balance into the animated counter. The earn-more
 * button runs a member query for VIP users and a rewarded video for everyone else. On success it
 * replaces this dialog with a RewardResultDialog. The context must be an Activity, because it is
 * cast to one for requests and ads.
 */
package com.zallalio.fbagame.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.ad.callback.AdListener;
import com.zallalio.fbagame.ad.callback.TTRewardAdHandler;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.model.UserPointInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameUtils;

public class RewardDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String coinNum;
    private TextView countDownText;
    private ImageView closeButton;
    private CountNumberView coinCounter;
    private int position;
    private String type = "1";

    public RewardDialog(@NonNull Context context, String coinNum, int position, String type) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.position = position;
        this.coinNum = coinNum;
        this.type = type;
    }

    /**
     * The shorter constructor leaves type at its field default "1", so the dialog opens in coin
     * mode.
     */
    public RewardDialog(@NonNull Context context, String coinNum, int position) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.position = position;
        this.coinNum = coinNum;
    }

    /**
     * Fetches the user's points and shows either the coin total or the cash total, depending on
     * type. coinCounter is already bound here because onCreate finds it before calling this. A
     * failed request leaves the counter as the layout set it.
     */
    private void loadUserInfo() {
        ApiClient.getInstance(context).getUserPoints(new ResponseCallback<UserPointInfo>() {
            @Override
            public void onSuccess(UserPointInfo response) {
                if ("1".equals(type)) {
                    coinCounter.setText(response.getData().getFillmoeny());
                    // getFillmoeny may carry decimals; it is truncated.
                    coinCounter.animateInt((int) Float.parseFloat(response.getData().getFillmoeny()), "%1$01.0f");
                } else {
                    coinCounter.setText(response.getData().getCash());
                    // Cash is animated as a float with a two-decimal format, unlike the truncated
                    // integer used for coins.
                    coinCounter.animateFloat(Float.parseFloat(response.getData().getCash()), "%1$01.2f");
                }

            }

            @Override
            public void onFailure(String errorResponse) {

            }
        }, GameUtils.buildRequestToken((Activity) context));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reward_close:
                dismiss();
                break;
            case R.id.reward_btn_more:
                // VIP users skip the video: the dialog closes first, and the query's callback then
                // opens the result dialog with the amount it reports.
                if (App.getInstance().isVip()) {
                    dismiss();
                    GameUtils.queryCount(context, coinNum, position, new TTRewardAdHandler.CoinRewardListener() {
                        @Override
                        public void onSuccess(String coinNum) {
                            Dialog dialog = new RewardResultDialog(context, coinNum);
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    });
                } else {
                    // Non-VIP users watch a rewarded video. The amount is converted with
                    // parseIntSafe, and when the ad closes this dialog is swapped for the result
                    // dialog.
                    AdDispatcher.requestRewardVideo((Activity) context, position, GameUtils.parseIntSafe(coinNum), new AdListener() {
                        @Override
                        public void onAdClosed(String coinNum) {
                            RewardDialog.this.dismiss();
                            // The result shows this dialog's own coinNum field, not the value the
                            // ad callback passes in.
                            Dialog dialog = new RewardResultDialog(context, RewardDialog.this.coinNum);
                            // Back presses and outside taps can't dismiss the result dialog.
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }

                        @Override
                        public void onAdFailed(String errorCode) {
                            // If the ad fails, the dialog just closes and no result is shown.
                            RewardDialog.this.dismiss();
                        }
                    });
                }

                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reward);
        TextView tvMoneyStatus = (TextView) findViewById(R.id.tv_money_status);
        TextView tvDuihuan = (TextView) findViewById(R.id.tv_duihuan);
        TextView rewardTypeName = findViewById(R.id.reward_type_name);
        TextView rewardTitle = findViewById(R.id.reward_title);
        countDownText = (TextView) findViewById(R.id.reward_count_down);
        closeButton = (ImageView) findViewById(R.id.reward_close);
        TextView rewardCoin = (TextView) findViewById(R.id.reward_coin);
        coinCounter = (CountNumberView) findViewById(R.id.reward_my_coin);
        Button moreButton = (Button) findViewById(R.id.reward_btn_more);
        RelativeLayout nativeAdContainer = (RelativeLayout) findViewById(R.id.reward_native_ad_container);
        TextView rewardYuan = findViewById(R.id.reward_yuan);
        ImageView rewardSmallIcon = findViewById(R.id.reward_small_icon);
        rewardCoin.setText("+" + coinNum);
        // Coin mode keeps the layout's labels and shows the earn-more button. Other types swap in
        // cash labels, icon and unit, and hide the button.
        if (type.equals("1")) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            rewardTitle.setText("现金奖励");
            rewardTypeName.setText("现金");
            tvMoneyStatus.setText("我的现金:");
            tvDuihuan.setText("(可提现)");
            rewardSmallIcon.setImageResource(R.mipmap.icon_hear_money);
            rewardYuan.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
        }

        closeButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        AdDispatcher.showNativeAd(context, 250, nativeAdContainer);
        // The timer starts only after countDownText and closeButton are assigned above, because
        // its callbacks use both.
        countDownTimer.start();
        loadUserInfo();
    }

    /**
     * Counts down 3300 ms in 1000 ms steps. Integer division makes the ticks read 3, 2, 1
     * (3300/1000, about 2300/1000, about 1300/1000), and onFinish then replaces the number with
     * the close button.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3300, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            countDownText.setText(String.valueOf(millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            countDownText.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
        }
    };
}
