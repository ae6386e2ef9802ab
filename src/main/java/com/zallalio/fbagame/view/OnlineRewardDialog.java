/*
 * Shows the online-reward dialog with a native ad, today's used and total reward counts from the
 * server, a close button and a watch-video button. Watching a video, through the VIP path or the
 * ad path, dismisses the dialog. It then passes the result to the caller's AdListener and shows a
 * RewardResultDialog that the back key cannot close.
 */
package com.zallalio.fbagame.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.ad.callback.AdListener;
import com.zallalio.fbagame.ad.callback.TTRewardAdHandler;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.model.ZaixianBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;

public class OnlineRewardDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    /**
     * Caller's listener; it gets the reward amount when a video completes and the error when a
     * non-VIP ad fails.
     */
    private final AdListener adListener;

    public OnlineRewardDialog(@NonNull Context context, @NonNull AdListener adListener) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.adListener = adListener;
    }

    private TextView timesText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_online_reward);

        timesText = (TextView) findViewById(R.id.online_reward_times);
        RelativeLayout container = (RelativeLayout) findViewById(R.id.online_reward_container);
        AdDispatcher.showNativeAd(context, 260, container);
        loadTodayTimes();

        findViewById(R.id.online_reward_close).setOnClickListener(this);
        findViewById(R.id.online_reward_watch_video).setOnClickListener(this);
    }

    /**
     * On status "1" with data, the text reads today's count as num/total. Other statuses leave the
     * text unchanged, and a failed request shows a fixed network-error toast.
     */
    private void loadTodayTimes() {
        ApiClient.getInstance(context).getOnlineInfo(new ResponseCallback<ZaixianBean>() {
            @Override
            public void onSuccess(ZaixianBean response) {
                if ("1".equals(response.getStatus())) {
                    if (response.getData() != null) {
                        timesText.setText("今日" + response.getData().getNum() + "/" +
                                response.getData().getTotal() + "次");
                    }
                }
            }

            @Override
            public void onFailure(String errorResponse) {
                BottomToast.showShort(context, "网络错误!");
            }
        }, GameUtils.buildRequestToken((Activity) context));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.online_reward_close) {
            dismiss();
        }
        if (view.getId() == R.id.online_reward_watch_video) {
            // Both paths use reward type 1 and the amount Constants.USER_ONELINE. The VIP path
            // shows the server-returned num, and the ad path shows the constant amount.
            if (App.getInstance().isVip()) {
                GameUtils.queryCount(context, "" + Constants.USER_ONELINE, 1,
                        new TTRewardAdHandler.CoinRewardListener() {
                            @Override
                            public void onSuccess(String num) {
                                dismiss();
                                if (adListener != null) {
                                    adListener.onAdClosed(num);
                                }
                                Dialog dialog = new RewardResultDialog(context, num);
                                dialog.setCancelable(false);
                                dialog.show();
                            }
                        });
            } else {
                AdDispatcher.requestRewardVideo((Activity) context, 1, Constants.USER_ONELINE,
                        new AdListener() {
                            @Override
                            public void onAdClosed(String num) {
                                dismiss();
                                if (adListener != null) {
                                    adListener.onAdClosed(num);
                                }
                                Dialog dialog = new RewardResultDialog(context, "" + Constants.USER_ONELINE);
                                dialog.setCancelable(false);
                                dialog.show();
                            }

                            @Override
                            public void onAdFailed(String error) {
                                if (adListener != null) {
                                    adListener.onAdFailed(error);
                                }
                            }
                        });
            }
        }
    }
}
