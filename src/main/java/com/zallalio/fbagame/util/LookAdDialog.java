package com.zallalio.fbagame.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.ad.callback.AdListener;

/**
 * 看激励视频解锁：视频看完后通知 OnAdSuccessListener
 */
public class LookAdDialog extends Dialog {

    public interface OnAdSuccessListener {
        void success();
    }

    private final Activity activity;
    private OnAdSuccessListener adSuccessListener;

    public LookAdDialog(Activity activity) {
        super(activity, R.style.PlayDialog);
        this.activity = activity;
    }

    public void setAdSuccessListener(OnAdSuccessListener adSuccessListener) {
        this.adSuccessListener = adSuccessListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = DensityUtil.dipToPx(activity, 20);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        TextView messageText = new TextView(activity);
        messageText.setText("观看视频即可获得1次抽奖机会");
        root.addView(messageText);

        Button watchButton = new Button(activity);
        watchButton.setText("看视频");
        watchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdDispatcher.requestRewardVideoSimple(activity, new AdListener() {
                    @Override
                    public void onAdClosed(String message) {
                        if (adSuccessListener != null) {
                            adSuccessListener.success();
                        }
                    }

                    @Override
                    public void onAdFailed(String error) {
                        BottomToast.showShort(activity, "视频加载失败，请稍后重试");
                    }
                });
            }
        });
        root.addView(watchButton);

        Button closeButton = new Button(activity);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(closeButton);
        setContentView(root);
    }
}
