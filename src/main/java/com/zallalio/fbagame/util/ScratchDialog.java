/*
 * onCreate builds a hidden card view and a video button, then asynchronously fetches today's card.
 * The card is stored only when the server answers with status "1". Until then a tap on the button
 * does nothing. A watched video hides the button, reveals the card and claims the reward by the
 * stored card's id. A successful claim posts an ItemTypeHolder event and shows the amount in a
 * RewardResultDialog. Any failure along the way ends in a toast.
 */
package com.zallalio.fbagame.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.ad.callback.AdListener;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.bean.ItemTypeHolder;
import com.zallalio.fbagame.model.ScrachBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.view.RewardResultDialog;
import com.zallalio.fbagame.view.ScratchCardView;

/**
 * 刮刮卡：打开时取得今天的卡，看完激励视频后露出卡面并领取奖励
 */
public class ScratchDialog extends ColumnDialog {

    private ScrachBean scrachBean;
    private ScratchCardView cardView;

    public ScratchDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardView = new ScratchCardView(activity);
        cardView.setVisibility(View.GONE);
        column("刮刮卡").addView(cardView);
        addButton("看视频刮奖", new View.OnClickListener() {
            @Override
            public void onClick(final View scratchButton) {
                // scrachBean stays null until getScratchInfo succeeds with status "1", so a tap
                // before the response arrives, or after a refused card, is ignored.
                if (scrachBean == null) {
                    return;
                }
                // The scratch-video ad handlers credit nothing themselves; onAdClosed fires only
                // when the reward was verified, and the claim below does the crediting.
                AdDispatcher.requestScratchVideo(activity, 0, scrachBean, new AdListener() {
                    @Override
                    public void onAdClosed(String message) {
                        // Hiding the button keeps the same card from being watched and claimed a
                        // second time.
                        scratchButton.setVisibility(View.GONE);
                        cardView.setVisibility(View.VISIBLE);
                        claimReward();
                    }

                    @Override
                    public void onAdFailed(String error) {
                        BottomToast.showShort(activity, "视频加载失败，请稍后重试");
                    }
                });
            }
        });
        closeColumn();

        ApiClient.getInstance(activity).getScratchInfo(new ResponseCallback<ScrachBean>() {
            @Override
            public void onSuccess(ScrachBean response) {
                // A null response is ignored silently; any other status shows the server's message
                // and leaves the card unset.
                if (response != null && "1".equals(response.getStatus())) {
                    scrachBean = response;
                } else if (response != null) {
                    BottomToast.showShort(activity, response.getMsg());
                }
            }

            @Override
            public void onFailure(String errorResponse) {
                BottomToast.showShort(activity, errorResponse);
            }
        }, GameUtils.buildRequestToken(activity));
    }

    /**
     * 领取这张卡的奖励，成功后刷新任务列表并显示所得数量
     */
    private void claimReward() {
        // scrachBean is non-null here, because the button returns early without it; its data id
        // picks the card to claim.
        ApiClient.getInstance(activity).getScratchById(new ResponseCallback<ScrachBean>() {
            @Override
            public void onSuccess(ScrachBean response) {
                if (response != null && "1".equals(response.getStatus())) {
                    EventBusHelper.post(new ItemTypeHolder());
                    new RewardResultDialog(activity, response.getNums()).show();
                } else if (response != null) {
                    BottomToast.showShort(activity, response.getMsg());
                }
            }

            @Override
            public void onFailure(String errorResponse) {
                BottomToast.showShort(activity, errorResponse);
            }
        }, GameUtils.buildRequestToken(activity), scrachBean.getData().getId());
    }
}
