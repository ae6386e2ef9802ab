/*
 * Shows the result of a reward: the amount gained, the user's updated coin or cash balance, a
 * native ad, and a short countdown before the close button appears. type 1 (the default) means
 * coins; any other value switches the labels, unit and icon to cash. loadUserInfo also refreshes
 * the app-wide VIP flag from the same response. As in RewardDialog, the context must be an
 * Activity, because it is cast to one for the request token.
 */
package com.zallalio.fbagame.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.model.UserPointInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameUtils;

public class RewardResultDialog extends Dialog implements View.OnClickListener {
    private final Context context;
    private final String coinNum;
    private TextView countDownText;
    private ImageView closeButton;
    private CountNumberView coinCounter;
    private int type = 1;//1 金币  其他 现金

    public RewardResultDialog(@NonNull Context context, String coinNum) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.coinNum = coinNum;
    }

    public RewardResultDialog(@NonNull Context context, String coinNum, int type) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.coinNum = coinNum;
        this.type = type;
    }

    /**
     * Fetches point info and updates the counter and the VIP flag only when status is "1" and data
     * is present. Any other status, or a failure, changes nothing. The trailing 11 is passed to
     * the request as is.
     */
    private void loadUserInfo() {
        ApiClient.getInstance(context).getReadPointInfo(new ResponseCallback<UserPointInfo>() {
            @Override
            public void onSuccess(UserPointInfo response) {
                if (response.getStatus().equals("1") && response.getData() != null) {
                    // Cash is parsed as a float and shown with two decimals; coins take the
                    // truncated integer path below.
                    if (type != 1) {
                        String cash = response.getData().getCash();
                        coinCounter.setText(cash);
                        coinCounter.animateFloat(Float.parseFloat(cash), "%1$01.2f");
                    } else {
                        String fillmoeny = response.getData().getFillmoeny();
                        coinCounter.setText(fillmoeny);
                        // fillmoeny may carry decimals and is truncated; cash must parse as a float.
                        coinCounter.animateInt((int) Float.parseFloat(fillmoeny), "%1$01.0f");
                    }
                    // VIP becomes true only when membertime has more than one character. A null
                    // value, "" or a single character such as "0" all clear it.
                    if (response.getData().getMembertime() != null) {
                        if (response.getData().getMembertime().length() > 1) {
                            App.getInstance().setVip(true);
                        } else {
                            App.getInstance().setVip(false);
                        }
                    } else {
                        App.getInstance().setVip(false);
                    }
                }
            }

            @Override
            public void onFailure(String errorResponse) {

            }
        }, GameUtils.buildRequestToken((Activity) context), 11);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reward_result_close:
                dismiss();
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reward_result);
        ImageView ivCash = findViewById(R.id.iv_cash);
        TextView tvMoneyName = findViewById(R.id.tv_money_name);
        TextView tv_money_tip = findViewById(R.id.tv_money_tip);
        TextView rewardResultDialogUnit = findViewById(R.id.rewardResultDialogUnit);
        // Only non-coin types change the static labels; type 1 keeps what the layout defines.
        if (type != 1) {
            tvMoneyName.setText("我的现金:");
            tv_money_tip.setText("(可提现)");
            rewardResultDialogUnit.setText("现金");
            findViewById(R.id.tv_status).setVisibility(View.VISIBLE);
            ivCash.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_jinbi_duihuan));
        }
        countDownText = (TextView) findViewById(R.id.reward_result_count_down);
        closeButton = (ImageView) findViewById(R.id.reward_result_close);
        TextView rewardCoin = (TextView) findViewById(R.id.reward_result_coin);
        coinCounter = (CountNumberView) findViewById(R.id.reward_result_my_coin);
        TextView rewardTitle = (TextView) findViewById(R.id.reward_result_title);
        rewardCoin.setText("+" + coinNum);
        // The title is fixed here whatever the type.
        rewardTitle.setText("视频奖励");
        closeButton.setOnClickListener(this);
        // coinCounter is bound just above, before the request is sent, so the callback always has
        // a counter to update.
        loadUserInfo();
        AdDispatcher.showNativeAd(context, 250, (ViewGroup) findViewById(R.id.reward_result_native_ad_container));
        countDownTimer.start();
    }

    /**
     * Same timing as RewardDialog: 3300 ms in 1000 ms steps shows 3, 2, 1, then hides the number
     * and shows the close button.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(3300, 1000) {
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
