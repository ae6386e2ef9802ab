/*
 * Shows the reward a user just earned, counts down briefly before the close button appears, and
 * loads the user's current points into an animated counter. rewardType "1" marks a coin reward and
 * keeps the button that plays a rewarded video for more; any other value labels the reward as cash
 * and hides that button. Finishing that video closes this dialog and opens a RewardResultDialog
 * with the amount the ad layer reports. The Context must be an Activity, since both the points
 * request and the video request cast it.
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
import com.zallalio.fbagame.model.UserPointInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameUtils;

/**
 * 激励视频奖励弹窗提示
 */
public class TaskRewardDialog extends Dialog implements View.OnClickListener {
    private ImageView closeButton;
    private TextView typeNameView;
    private TextView titleView;
    private TextView countDownView;
    private TextView coinView;
    private CountNumberView myCoinView;
    private Button moreButton;

    private int coinNum, position;
    private Context context;
    private RelativeLayout adContainer;
    /**
     * Stays "1", the coin reward, when the three-argument constructor is used; the four-argument
     * one must receive a non-null type because onCreate calls equals on it.
     */
    private String rewardType = "1";

    public TaskRewardDialog(@NonNull Context context, int coinNum, int position) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.position = position;
        this.coinNum = coinNum;
    }

    public TaskRewardDialog(@NonNull Context context, int coinNum, int position, String type) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.position = position;
        this.coinNum = coinNum;
        this.rewardType = type;
    }

    /**
     * Built with the object but only started at the end of onCreate, after countDownView and
     * closeButton are bound, since its callbacks use both.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3300, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder: 2300 ms left shows "2", and the first tick
            // near 3300 ms shows "3".
            countDownView.setText(String.valueOf(millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            countDownView.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
        }
    };

    private void loadUserPoint() {
        ApiClient.getInstance(context).getUserPoints(new ResponseCallback<UserPointInfo>() {
            @Override
            public void onSuccess(UserPointInfo response) {
                if (myCoinView != null) {
                    myCoinView.setText(response.getData().getFillmoeny());
                    // The points value may carry decimals; it is truncated. The "%1$01.0f" format
                    // shows it as a whole number.
                    myCoinView.animateInt((int) Float.parseFloat(response.getData().getFillmoeny()), "%1$01.0f");
                }


            }

            // On failure the counter keeps whatever the layout shows.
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
                // position and coinNum are passed on to the ad layer; if the ad fails nothing
                // happens and this dialog stays open.
                AdDispatcher.requestRewardVideo((Activity) context, position, coinNum, new AdListener() {
                    @Override
                    public void onAdClosed(String num) {
                        dismiss();
                        Dialog dialog = new RewardResultDialog(context, num);
                        // Not cancelable, so the back key and outside touches do not close the
                        // result dialog.
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                    @Override
                    public void onAdFailed(String error) {

                    }
                });
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_task_reward);

        typeNameView = (TextView) findViewById(R.id.reward_type_name);
        titleView = (TextView) findViewById(R.id.reward_title);
        countDownView = (TextView) findViewById(R.id.reward_count_down);
        closeButton = (ImageView) findViewById(R.id.reward_close);
        coinView = (TextView) findViewById(R.id.reward_coin);
        myCoinView = (CountNumberView) findViewById(R.id.reward_my_coin);
        moreButton = (Button) findViewById(R.id.reward_btn_more);
        adContainer = (RelativeLayout) findViewById(R.id.reward_native_ad_container);
        coinView.setText("+" + coinNum);


        if (rewardType.equals("1")) {
            titleView.setText("金币奖励");
            typeNameView.setText("金币");
            moreButton.setVisibility(View.VISIBLE);
        } else {
            typeNameView.setText("现金");
            titleView.setText("现金奖励");
            moreButton.setVisibility(View.GONE);

        }

        closeButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        AdDispatcher.showNativeAd(context, 250, adContainer);
        countDownTimer.start();
        // Runs after the timer starts; the points label fills in whenever the request returns.
        loadUserPoint();
    }
}
