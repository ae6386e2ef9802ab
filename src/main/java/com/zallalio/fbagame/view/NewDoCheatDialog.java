package com.zallalio.fbagame.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.LoginActivity;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.ad.callback.AdListener;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;

/**
 * Unlocks a cheat (金手指) group before a game starts: a finished reward video, or VIP, confirms
 * it. The listener gets the dialog to close it.
 */
public class NewDoCheatDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm(NewDoCheatDialog dialog);
    }

    private final Activity activity;
    private final OnConfirmListener listener;

    public NewDoCheatDialog(Activity activity, OnConfirmListener listener) {
        super(activity, R.style.PlayDialog);
        this.activity = activity;
        this.listener = listener;
    }

    private void openVip() {
        if (GameUtils.isLoggedIn(activity)) {
            GameUtils.showVipDiscount(activity);
        } else {
            GameUtils.launchActivity(activity, LoginActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_do_cheat);
        findViewById(R.id.ll_ad_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdDispatcher.requestRewardVideoSimple(activity, new AdListener() {
                    @Override
                    public void onAdClosed(String num) {
                        listener.onConfirm(NewDoCheatDialog.this);
                    }

                    @Override
                    public void onAdFailed(String error) {
                        BottomToast.showShort(activity, error);
                    }
                });
            }
        });
        findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.ll_get_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVip();
            }
        });
        // VIP members unlock straight away; others are offered VIP.
        findViewById(R.id.ll_jifen_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (App.getInstance().isVip()) {
                    listener.onConfirm(NewDoCheatDialog.this);
                } else {
                    openVip();
                }
            }
        });
    }
}
