/*
 * Lets the player unlock the cheat feature by watching a rewarded video, by taking the VIP
 * discount offer, or, for VIP users, directly. Watching the video and the VIP path both report
 * success through the listener's onCheatCanceled with this dialog, and they do not dismiss it, so
 * closing it is left to the listener. The close icon only dismisses. The VIP buttons send users
 * who are not logged in to LoginActivity instead. The context must be an Activity, because it is
 * cast for the ad request.
 */
package com.zallalio.fbagame.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.LoginActivity;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.ad.callback.AdListener;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.callback.CheatDialogListener;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;

/**
 * 作弊弹窗  活动3个 激励视频/vip优惠/开通vip
 */
public class DoCheatDialog extends Dialog {

    LinearLayout adStartLayout;
    LinearLayout jifenStartLayout;
    CheatDialogListener listener;
    Context context;
    TextView contentText;
    private String type = "8";
    private String gameId;
    private int jifen = 100;

    public DoCheatDialog(Context context, CheatDialogListener onDoPointClickListener, String game_id) {
        super(context, R.style.PlayDialog);
        this.listener = onDoPointClickListener;
        this.context = context;
        this.gameId = game_id;
    }

    /**
     * Also sets type and jifen, which otherwise default to "8" and 100.
     */
    public DoCheatDialog(Context context, CheatDialogListener onDoPointClickListener, String type, int jifen, String game_id) {
        super(context, R.style.PlayDialog);
        this.listener = onDoPointClickListener;
        this.context = context;
        this.type = type;
        this.jifen = jifen;
        this.gameId = game_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_do_cheat);
        adStartLayout = findViewById(R.id.ll_ad_start);
        contentText = findViewById(R.id.tv_content);
        adStartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * 调用激励视频
                 */
                AdDispatcher.requestRewardVideoSimple((Activity) context, new AdListener() {
                    @Override
                    public void onAdClosed(String num) {
                        listener.onCheatCanceled(DoCheatDialog.this);
                    }

                    @Override
                    public void onAdFailed(String error) {
                        BottomToast.showShort(context, error);
                    }
                });
            }
        });

        //关闭窗口
        findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        findViewById(R.id.ll_get_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users get the VIP discount offer, and everyone else is sent to log in
                // first.
                if (GameUtils.isLoggedIn(context)) {
                    GameUtils.showVipDiscount(context);
                } else {
                    GameUtils.launchActivity(context, LoginActivity.class);
                }
            }
        });

        jifenStartLayout = findViewById(R.id.ll_jifen_start);
        jifenStartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // VIP users get the same callback as a finished video. Everyone else gets the same
                // routing as the VIP button.
                if (App.getInstance().isVip()) {
                    listener.onCheatCanceled(DoCheatDialog.this);
                } else {
                    if (GameUtils.isLoggedIn(context)) {
                        GameUtils.showVipDiscount(context);
                    } else {
                        GameUtils.launchActivity(context, LoginActivity.class);
                    }
                }
            }
        });
    }
}
