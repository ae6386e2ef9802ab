/*
 * Shows the coins earned while the user was away, a remaining count, a native ad and a button to
 * watch a video for a reward. onCreate binds the views, starts a short countdown that gives way to
 * the close button, then fills in data and wires the clicks. Closing, or dismissing the reward
 * result that follows a video, shows the daily sign-in dialog the first time either happens on a
 * given day. A preference flag keyed by today's date tracks this. VIP users get the reward through
 * GameUtils.queryCount, and others watch a reward video through AdDispatcher.
 */
package com.zallalio.fbagame.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.ad.callback.AdListener;
import com.zallalio.fbagame.ad.callback.TTRewardAdHandler;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.model.OfflineBean;
import com.zallalio.fbagame.model.UserPointInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameUtils;

public class OfflineEarningsDialog extends Dialog {

    private final Context context;
    private final OfflineBean.DataBean data;
    /**
     * Offline coin amount from data; shown in the coin text and sent as the reward amount for the
     * video.
     */
    private int earnedPoints;

    public OfflineEarningsDialog(@NonNull Context context, OfflineBean.DataBean data) {
        super(context, R.style.PlayDialog);
        this.context = context;
        this.data = data;
    }

    private TextView countDownText;
    private ImageView closeButton;
    private TextView coinText;
    private LinearLayout videoButton;
    private TextView restText;
    private RelativeLayout container;

    /**
     * Must run after onCreate has found the views. The remaining count is appended to restText's
     * existing text as a coloured span, so only the number changes colour.
     */
    private void bindData() {
        earnedPoints = data.getPoint();
        coinText.setText("+" + earnedPoints + "金币");
        SpannableString spanRest = new SpannableString(String.valueOf(data.getNum()));
        spanRest.setSpan(new ForegroundColorSpan(0xFFFF3001), 0, spanRest.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        restText.append(spanRest);

        AdDispatcher.showNativeAd(context, 260, container);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The date-keyed flag is set before the dialog is shown, so the sign-in dialog
                // appears at most once per day from this path.
                if (!AppPrefs.isFlagSet(context, GameUtils.getTodayDate())) {
                    AppPrefs.setFlag(context, GameUtils.getTodayDate(), true);
                    showDailySignDialog();
                }
            }
        });

        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both paths use reward type 2 and end the same way. The result dialog shows the
                // server-returned num for VIP users and the local earnedPoints for others.
                if (App.getInstance().isVip()) {
                    GameUtils.queryCount(context, earnedPoints + "", 2,
                            new TTRewardAdHandler.CoinRewardListener() {
                                @Override
                                public void onSuccess(final String num) {
                                    dismiss();
                                    // Refreshes the user's points; the response is not used here.
                                    ApiClient.getInstance(context).getUserPoints(new ResponseCallback<UserPointInfo>() {
                                        @Override
                                        public void onSuccess(UserPointInfo response) {

                                        }

                                        @Override
                                        public void onFailure(String errorResponse) {

                                        }
                                    }, GameUtils.buildRequestToken((Activity) context));
                                    Dialog dialog = new RewardResultDialog(context, "" + num);
                                    // The back key cannot close the result dialog, so it ends only
                                    // through its own controls, and then the dismiss listener runs
                                    // the daily sign-in check.
                                    dialog.setCancelable(false);
                                    dialog.setOnDismissListener(new OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            if (!AppPrefs.isFlagSet(context, GameUtils.getTodayDate())) {
                                                AppPrefs.setFlag(context, GameUtils.getTodayDate(), true);
                                                showDailySignDialog();
                                            }
                                        }
                                    });
                                    dialog.show();
                                }
                            });
                } else {
                    AdDispatcher.requestRewardVideo((Activity) context, 2, earnedPoints,
                            new AdListener() {
                                @Override
                                public void onAdClosed(String num) {
                                    dismiss();
                                    ApiClient.getInstance(context).getUserPoints(new ResponseCallback<UserPointInfo>() {
                                        @Override
                                        public void onSuccess(UserPointInfo response) {

                                        }

                                        @Override
                                        public void onFailure(String errorResponse) {

                                        }
                                    }, GameUtils.buildRequestToken((Activity) context));
                                    Dialog dialog = new RewardResultDialog(context, "" + earnedPoints);
                                    dialog.setCancelable(false);
                                    dialog.setOnDismissListener(new OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            if (!AppPrefs.isFlagSet(context, GameUtils.getTodayDate())) {
                                                AppPrefs.setFlag(context, GameUtils.getTodayDate(), true);
                                                showDailySignDialog();
                                            }
                                        }
                                    });
                                    dialog.show();
                                }

                                // A failed ad leaves this dialog open with no message.
                                @Override
                                public void onAdFailed(String error) {

                                }
                            });

                }

            }
        });
    }

    private void showDailySignDialog() {
        Dialog dialog = new NewEverydaySignDialog(context);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Counts down about 3.3 seconds in one-second ticks, showing the whole seconds left. When it
     * finishes, it hides the number and shows the close button.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_offline_earnings);

        countDownText = (TextView) findViewById(R.id.offline_earnings_count_down);
        closeButton = (ImageView) findViewById(R.id.offline_earnings_close);
        coinText = (TextView) findViewById(R.id.offline_earnings_coin);
        videoButton = (LinearLayout) findViewById(R.id.offline_earnings_video);
        restText = (TextView) findViewById(R.id.offline_earnings_rest);
        container = (RelativeLayout) findViewById(R.id.offline_earnings_container);

        // Started only after the views are looked up, since the timer callbacks write to
        // countDownText and closeButton.
        countDownTimer.start();

        bindData();
        bindListeners();
    }
}
