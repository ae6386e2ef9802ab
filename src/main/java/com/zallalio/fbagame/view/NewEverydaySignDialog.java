/*
 * Shows the daily sign-in dialog. onCreate binds the views, places a native ad in the container
 * and starts a short countdown that replaces the countdown text with the close button. It then
 * loads the day list, merges the prize list into it by day number, and fills rewardList for
 * SignAdapter. For the entry flagged as today it records signDay and reward, shows them and
 * submits the sign-in. CenteredLayoutManager draws the days in two centred rows. The watch button
 * needs reward to be loaded and ends by replacing this dialog with a RewardResultDialog.
 */
package com.zallalio.fbagame.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.ad.callback.AdListener;
import com.zallalio.fbagame.ad.callback.TTRewardAdHandler;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.model.InfoIxInfo;
import com.zallalio.fbagame.model.SignPrizeInfo;
import com.zallalio.fbagame.model.UserPointInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版签到弹窗
 */
public class NewEverydaySignDialog extends Dialog implements View.OnClickListener {

    private LinearLayout watchLayout;
    private ImageView closeButton;
    private TextView countDownText;
    private TextView coinText;
    private TextView dayText;
    private RecyclerView recyclerView;
    /**
     * One-based day number of the entry flagged as today, set in loadSignData and sent by
     * submitSign; for example, today at index 2 gives 3.
     */
    private int signDay;
    /**
     * Used as the dialog context and, through casts, as an Activity for request tokens and ads, so
     * it must be an Activity.
     */
    private Context context;
    /**
     * Today's reward text; it stays null until the sign data loads, and onClick refuses the watch
     * action while it is null.
     */
    private String reward;
    private String fillMoney;

    public NewEverydaySignDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog);
        this.context = context;
    }

    /**
     * Reports today's day number to the server; both outcomes are ignored, so nothing on screen
     * depends on this call.
     */
    private void submitSign() {
        ApiClient.getInstance(context).signDay(new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {

            }

            @Override
            public void onFailure(String errorResponse) {

            }
        }, GameUtils.buildRequestToken((Activity) context), signDay + "");
    }

    /**
     * Starts two independent requests: the day list, whose success callback then requests the
     * prize list, and the user's points, which run in parallel and may finish before or after the
     * list.
     */
    private void loadSignData() {
        ApiClient.getInstance(context).getInfoIx(new ResponseCallback<InfoIxInfo>() {

            @Override
            public void onFailure(String errorResponse) {
                BottomToast.showShort(context, "网络错误!");
            }

            @Override()
            public void onSuccess(final InfoIxInfo info) {
                // Only a status of "1" with non-null data goes on; any other response leaves the
                // list empty and reward null.
                if ("1".equals(info.getStatus())) {
                    if (info.getData() != null) {
                        // Prizes are fetched only after the day list exists, because they are
                        // written onto its entries.
                        ApiClient.getInstance(context).getSignPrize(new ResponseCallback<SignPrizeInfo>() {
                            @Override
                            public void onSuccess(SignPrizeInfo signTop) {
                                // Each prize entry names a one-based day in getNum, so it is
                                // written to index num - 1: num 7 lands on the seventh day. num
                                // must lie between 1 and the size of the day list.
                                for (int i = 0; i < signTop.getData().size(); i++) {
                                    info.getData().get(signTop.getData().get(i).getNum() - 1)
                                            .setPrize(signTop.getData().get(i).getReward());
                                }
                                // The list is filled once, after the prizes are merged, so the
                                // adapter never shows days without their tags.
                                rewardList.addAll(info.getData());
                                adapter.notifyDataSetChanged();
                                // Every entry flagged as today triggers a submission and
                                // overwrites the shown values, so with one such entry the dialog
                                // shows exactly that day.
                                for (int i = 0; i < rewardList.size(); i++) {
                                    if (rewardList.get(i).getIs_today() == 1) {
                                        signDay = i + 1;
                                        submitSign();
                                        reward = rewardList.get(i).getReward();
                                        coinText.setText(reward);
                                        dayText.setText(String.valueOf(signDay));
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
            }
        }, GameUtils.buildRequestToken((Activity) context));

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

    private SignAdapter adapter;

    /**
     * Backing list for SignAdapter, filled in the prize callback; until then it is empty and the
     * grid shows nothing.
     */
    private List<InfoIxInfo.InfoLxBean> rewardList = new ArrayList<>();

    private void bindClickListeners() {
        closeButton.setOnClickListener(this);
        watchLayout.setOnClickListener(this);
    }

    private void initViews() {
        // Runs 3300 ms with one-second ticks. millisUntilFinished / 1000 truncates, so the first
        // tick at about 3300 ms shows 3, then 2 and 1. Without the extra 300 ms, a slight drift
        // below 3000 would make the first value 2.
        new CountDownTimer(1000 * 3 + 300, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                countDownText.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // The close button appears only when the countdown ends, which keeps the dialog
                // open for those seconds.
                countDownText.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
            }
        }.start();


        recyclerView.setLayoutManager(new CenteredLayoutManager());
        adapter = new SignAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Binds one cell per day from rewardList; position + 1 is the day number, so index 0 reads as
     * 第1天.
     */
    private class SignAdapter extends RecyclerView.Adapter<SignAdapter.SignViewHolder> {

        @NonNull
        @Override
        public SignViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_new_everyday_sign, viewGroup, false);
            return new SignViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SignViewHolder holder, int position) {
            InfoIxInfo.InfoLxBean bean = rewardList.get(position);
            holder.dayText.setText("第" + (position + 1) + "天");
            // Done days and today both get the "yes" background; today's check runs second, so it
            // wins even when isdo is not 1.
            if (bean.getIsdo() == 1) {
                holder.baseboard.setBackgroundResource(R.drawable.bg_item_new_everyday_sign_yes);
            } else {
                holder.baseboard.setBackgroundResource(R.drawable.bg_item_new_everyday_sign_no);
            }
            if (bean.getIs_today() == 1) {
                holder.baseboard.setBackgroundResource(R.drawable.bg_item_new_everyday_sign_yes);
            }
            // A missing or empty prize hides the tag with INVISIBLE, which keeps its space, so
            // cells with and without a tag measure alike; the layout manager sizes every cell from
            // the first one.
            if (bean.getPrize() != null && bean.getPrize().length() > 0) {
                holder.tagText.setVisibility(View.VISIBLE);
                // Prize strings of five or more characters are parsed and divided by 10000 with
                // integer division: "50000" becomes "+5元" and "15000" becomes "+1元". Shorter
                // strings are shown as they are.
                if (bean.getPrize().length() >= 5) {
                    holder.tagText.setText("+" + GameUtils.parseIntSafe(bean.getPrize()) / 10_000 + "元");
                } else {
                    holder.tagText.setText(bean.getPrize());
                }

            } else {
                holder.tagText.setVisibility(View.INVISIBLE);
            }
            holder.rewardText.setText("金币x" + bean.getReward());
        }

        @Override
        public int getItemCount() {
            return rewardList.size();
        }

        private class SignViewHolder extends RecyclerView.ViewHolder {
            private View baseboard;
            private TextView dayText;
            private TextView tagText;
            private TextView rewardText;

            private SignViewHolder(@NonNull View itemView) {
                super(itemView);
                baseboard = itemView.findViewById(R.id.item_new_everyday_sign_baseboard);
                dayText = itemView.findViewById(R.id.item_new_everyday_sign_day);
                tagText = itemView.findViewById(R.id.item_new_everyday_sign_tag);
                rewardText = itemView.findViewById(R.id.item_new_everyday_sign_reward);
            }
        }
    }

    /**
     * Lays all items out in two horizontally centred rows of equal cells, taking the cell width
     * and height from the first child.
     */
    private static class CenteredLayoutManager extends RecyclerView.LayoutManager {

        public CenteredLayoutManager() {
            super();
        }

        @Override
        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
            return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            super.onLayoutChildren(recycler, state);
            // Pre-layout passes and an empty adapter only recycle every child; only a real pass
            // with items places views.
            if (getItemCount() > 0 && !state.isPreLayout()) {
                // Existing children go to scrap first, so getViewForPosition can reuse them
                // instead of adding new views on top of old ones.
                detachAndScrapAttachedViews(recycler);
                int width = getWidth();

                int topLineHorizontalOffset = 0;
                int bottomLineHorizontalOffset = 0;
                int itemWidth = 0, itemHeight = 0;
                // The top row takes the smaller half: 7 items give 3 on top and 4 below, and 1
                // item gives 0 on top and 1 below.
                int lineSize = getItemCount() / 2;
                int bottomLineSize = getItemCount() - lineSize;

                // 两行居中排列：前一半在上行，其余在下行
                for (int i = 0; i < getItemCount(); i++) {
                    View view = recycler.getViewForPosition(i);
                    addView(view);
                    measureChildWithMargins(view, 0, 0);
                    if (i == 0) {
                        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                        itemWidth = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
                        itemHeight = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
                        // These offsets centre each row. With width 1080 and cell width 150, the
                        // top row starts at (1080 - 450) / 2 = 315 and the bottom row at (1080 -
                        // 600) / 2 = 240. A row wider than the view gets a negative offset and
                        // spills past both edges.
                        topLineHorizontalOffset = (width - itemWidth * lineSize) / 2;
                        bottomLineHorizontalOffset = (width - itemWidth * bottomLineSize) / 2;
                    }
                    if (i < lineSize) {
                        // The top row spans 0 to itemHeight and the bottom row itemHeight to 2 *
                        // itemHeight; each placed cell moves its row's offset on by one cell
                        // width.
                        layoutDecoratedWithMargins(view, topLineHorizontalOffset, 0, topLineHorizontalOffset + itemWidth, itemHeight);
                        topLineHorizontalOffset = topLineHorizontalOffset + itemWidth;
                    } else {
                        layoutDecoratedWithMargins(view, bottomLineHorizontalOffset, itemHeight, bottomLineHorizontalOffset + itemWidth, 2 * itemHeight);
                        bottomLineHorizontalOffset = bottomLineHorizontalOffset + itemWidth;
                    }
                }
            } else {
                removeAndRecycleAllViews(recycler);
            }
        }

        /**
         * Auto-measure lets RecyclerView size itself from this layout pass, so a wrap_content list
         * grows to fit both rows.
         */
        @Override
        public boolean isAutoMeasureEnabled() {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_everyday_sign_close:
                dismiss();
                break;
            case R.id.new_everyday_sign_watch://看广告领取
                // reward is null until the day list and prizes load, so an early tap only shows a
                // toast.
                if (reward == null) {
                    BottomToast.showShort(context, "请稍后再试!");
                    return;
                }
                final int coins = GameUtils.parseIntSafe(reward);
                // VIP users go through GameUtils.queryCount and everyone else through a rewarded
                // video. Both paths pass 3 and the parsed coin count, and both end by closing this
                // dialog and showing the result.
                if (App.getInstance().isVip()) {
                    GameUtils.queryCount(context, coins + "", 3, new TTRewardAdHandler.CoinRewardListener() {
                        @Override
                        public void onSuccess(String count) {
                            dismiss();
                            RewardResultDialog rewardResultDialog = new RewardResultDialog(context, coins + "");
                            rewardResultDialog.setCancelable(false);
                            rewardResultDialog.show();
                        }
                    });
                } else {
                    AdDispatcher.requestRewardVideo((Activity) context, 3, coins, new AdListener() {
                        @Override
                        public void onAdClosed(String count) {
                            // Dismissing before showing the result keeps only one dialog on
                            // screen; the result dialog cannot be cancelled by back or outside
                            // taps.
                            dismiss();
                            RewardResultDialog rewardResultDialog = new RewardResultDialog(context, coins + "");
                            rewardResultDialog.setCancelable(false);
                            rewardResultDialog.show();
                        }

                        // A failed ad leaves this dialog open, so the user can tap again.
                        @Override
                        public void onAdFailed(String error) {

                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_everyday_sign);
        countDownText = findViewById(R.id.new_everyday_sign_count_down);
        closeButton = findViewById(R.id.new_everyday_sign_close);
        coinText = findViewById(R.id.new_everyday_sign_coin);
        dayText = findViewById(R.id.new_everyday_sign_day);
        recyclerView = findViewById(R.id.new_everyday_sign_recycler_view);
        watchLayout = findViewById(R.id.new_everyday_sign_watch);

        ViewGroup containerView = findViewById(R.id.new_everyday_sign_container);
        // The native ad is requested into the container before any sign data is loaded.
        AdDispatcher.showNativeAd(context, 250, containerView);
        // initViews must run before loadSignData, because the data callbacks call
        // adapter.notifyDataSetChanged and need the adapter to exist.
        initViews();
        loadSignData();
        bindClickListeners();
    }

}
