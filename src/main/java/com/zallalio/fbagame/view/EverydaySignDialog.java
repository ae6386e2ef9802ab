/*
 * Daily check-in dialog: on creation it inflates its layout and binds a horizontal RecyclerView to
 * an inner adapter. It then fetches the check-in days, the per-day prizes and the user's points
 * through ApiClient. When both the day list and the prizes arrive, the prizes are merged into
 * signList and the list is redrawn. The entry marked as today sets the signed-day count, which is
 * reported back through submitSign and shown in the headline texts. Today's reward amount enables
 * a button that plays a rewarded video and then opens a RewardResultDialog. Every request token is
 * built from the context cast to Activity, so the dialog must be created with an Activity.
 */
package com.zallalio.fbagame.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.ad.callback.AdListener;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.model.InfoIxInfo;
import com.zallalio.fbagame.model.OfflineBean;
import com.zallalio.fbagame.model.SignPrizeInfo;
import com.zallalio.fbagame.model.UserPointInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;

import java.util.ArrayList;
import java.util.List;

public class EverydaySignDialog extends Dialog {

    private TextView coinView;
    private TextView daysView;
    private RecyclerView recyclerView;
    private LinearLayout watchVideoButton;

    /**
     * Backing list for SignAdapter. It is filled only in the prize callback and is only ever
     * appended to, so each dialog loads it once, from onCreate.
     */
    private List<InfoIxInfo.InfoLxBean> signList = new ArrayList<>();
    private SignAdapter adapter;
    private Context context;

    /**
     * 1-based position of today's entry in signList, set once the day list and the prizes are
     * merged. It stays 0 until then and is sent as text by submitSign.
     */
    private int signedDays;
    /**
     * Reward text of today's entry. It is null until the sign data arrives, which is how the video
     * button tells that loading has not finished.
     */
    private String rewardCoin;
    /**
     * Value taken from getUserPoints, written only when that response carries data.
     */
    private String fillMoney;

    public EverydaySignDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog);
        this.context = context;
    }

    /**
     * Reports today's check-in with signedDays as text, e.g. "3" when today is the third entry.
     * Both outcomes are ignored, so nothing on screen depends on this call.
     */
    private void submitSign() {
        ApiClient.getInstance(context).signDay(new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
            }

            @Override
            public void onFailure(String errorResponse) {

            }
        }, GameUtils.buildRequestToken((Activity) context), signedDays + "");
    }

    /**
     * Sends two independent requests: the day list, with a nested prize request, and the user's
     * points. They may complete in any order and share only the fields they write.
     */
    private void loadSignInfo() {
        ApiClient.getInstance(context).getInfoIx(new ResponseCallback<InfoIxInfo>() {
            @Override
            public void onSuccess(final InfoIxInfo info) {
                // Only a status of "1" with a non-null day list goes on to fetch prizes; otherwise
                // nothing is shown and no toast appears.
                if ("1".equals(info.getStatus()) && null != info.getData()) {
                    ApiClient.getInstance(context).getSignPrize(new ResponseCallback<SignPrizeInfo>() {
                        @Override
                        public void onSuccess(SignPrizeInfo signTop) {
                            // The day list is added only after the prizes arrive, so the list and
                            // the prize merge below change together before the adapter is
                            // notified.
                            signList.addAll(info.getData());

                            // Each prize names its day with a 1-based num, so num 7 lands on index
                            // 6; a num outside 1..signList.size() throws
                            // IndexOutOfBoundsException.
                            for (int i = 0; i < signTop.getData().size(); i++) {
                                signList.get(signTop.getData().get(i).getNum() - 1).setPrize(signTop.getData().get(i).getReward());
                            }

                            // Requires adapter from initViews, which onCreate runs before
                            // loadData.
                            adapter.notifyDataSetChanged();
                            // Every entry flagged is_today sets the fields and posts a check-in.
                            // With several flags, the last one decides the texts, but each one
                            // triggers submitSign.
                            for (int i = 0; i < signList.size(); i++) {
                                if (signList.get(i).getIs_today() == 1) {
                                    signedDays = i + 1;

                                    submitSign();

                                    rewardCoin = signList.get(i).getReward();
                                    // The amount is wrapped in a font tag so Html.fromHtml renders
                                    // it in the highlight color inside "Congratulations, you got N
                                    // coins".
                                    String myCoinText = "恭喜获得 <font color=\"#FF5832\">" + rewardCoin + "</font> 金币";
                                    coinView.setText(Html.fromHtml(myCoinText));
                                    // The day count is highlighted the same way: today at index 2
                                    // renders "signed in 3 days", followed by a note that longer
                                    // streaks pay more.
                                    String myDaysText = "已签到 <font color=\"#FF5832\">" + signedDays + "</font> 天，连续签到天数越多奖励越丰厚";
                                    daysView.setText(Html.fromHtml(myDaysText));
                                }
                            }
                        }

                        @Override
                        public void onFailure(String errorResponse) {
                            BottomToast.showShort(context, "网络错误!");
                        }
                    }, GameUtils.buildRequestToken((Activity) context));
                }
            }

            @Override
            public void onFailure(String errorResponse) {
                BottomToast.showShort(context, "网络错误!");
            }
        }, GameUtils.buildRequestToken((Activity) context));

        // Runs alongside getInfoIx; a failure is ignored and fillMoney simply stays null.
        ApiClient.getInstance(context).getUserPoints(new ResponseCallback<UserPointInfo>() {
            @Override
            public void onSuccess(UserPointInfo response) {
                if (response != null && response.getData() != null) {
                    fillMoney = response.getData().getFillmoeny();
                }
            }

            @Override
            public void onFailure(String errorResponse) {

            }
        }, GameUtils.buildRequestToken((Activity) context));
    }

    private void loadData() {
        loadSignInfo();
    }

    private void setListeners() {
        findViewById(R.id.everyday_sign_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        watchVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before today's entry is found, rewardCoin is null, so a tap only shows a "please
                // try again later" toast.
                if (rewardCoin == null) {
                    BottomToast.showShort(context, "请稍后再试!");
                    return;
                }
                // Turns the reward text into an int; that same value goes to the video request and
                // to the result dialog.
                final int points = GameUtils.parseIntSafe(rewardCoin);
                AdDispatcher.requestRewardVideo((Activity) context, 3, points, new AdListener() {
                    @Override
                    public void onAdClosed(String result) {
                        // After the video closes, the check-in dialog goes away and a
                        // non-cancelable result dialog shows the same points.
                        dismiss();
                        Dialog dialog = new RewardResultDialog(context, String.valueOf(points));
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                    @Override
                    public void onAdFailed(String code) {
                    }
                });
            }
        });
    }

    /**
     * Must run before loadData, because the response handlers use coinView, daysView and adapter.
     */
    private void initViews() {
        coinView = (TextView) findViewById(R.id.everyday_sign_coin);
        daysView = (TextView) findViewById(R.id.everyday_sign_days);
        recyclerView = (RecyclerView) findViewById(R.id.everyday_sign_recycler_view);
        watchVideoButton = (LinearLayout) findViewById(R.id.everyday_sign_watch_video);
        RelativeLayout rlContainer = (RelativeLayout) findViewById(R.id.everyday_sign__container);
        // Fills the container with a native ad; 260 is passed through as given.
        AdDispatcher.showNativeAd(context, 260, rlContainer);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new SignAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_everyday_sign);
        initViews();
        loadData();
        setListeners();
    }

    /**
     * Shows a non-cancelable offline-earnings dialog only when the status is "1" and the data has
     * isdo 1. offlineBean and its status must be non-null.
     */
    public void showOfflineEarnings(OfflineBean offlineBean) {
        if (offlineBean.getStatus().equals("1")) {
            if (offlineBean.getData().getIsdo() == 1) {
                Dialog dialog = new OfflineEarningsDialog(context, offlineBean.getData());
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    private class SignViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootLayout;
        private TextView dayText;
        private ImageView coinIcon;
        private ImageView giftIcon;

        SignViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.item_everyday_sign_root);
            dayText = (TextView) itemView.findViewById(R.id.item_everyday_sign_day);
            coinIcon = (ImageView) itemView.findViewById(R.id.item_everyday_sign_coin);
            giftIcon = (ImageView) itemView.findViewById(R.id.item_everyday_sign_gift);
        }
    }

    private class SignAdapter extends RecyclerView.Adapter<SignViewHolder> {

        @Override
        public int getItemCount() {
            return signList.size();
        }

        /**
         * Days are labeled by position, so index 0 shows "1". A day that has a prize gets the
         * prize icon instead of the coin icon.
         */
        @Override
        public void onBindViewHolder(SignViewHolder holder, int position) {
            InfoIxInfo.InfoLxBean bean = signList.get(position);
            holder.dayText.setText(String.valueOf(position + 1));
            if (bean.getPrize() == null) {
                holder.coinIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.lottery_coin));
            } else {
                holder.coinIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_hear_money));
            }
            // The signed background is used when the day is done (isdo 1) or is today, so today's
            // cell looks signed even before isdo reports it.
            if (bean.getIsdo() == 1) {
                holder.rootLayout.setBackgroundResource(R.drawable.bg_item_everyday_signed);
            } else {
                holder.rootLayout.setBackgroundResource(R.drawable.bg_item_everyday_unsigned);
            }
            if (bean.getIs_today() == 1) {
                holder.rootLayout.setBackgroundResource(R.drawable.bg_item_everyday_signed);
            }
        }

        @Override
        public SignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(context).inflate(R.layout.item_everyday_sign_z, parent, false);
            return new SignViewHolder(root);
        }
    }

}
