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

/**
 * 游戏结束弹窗：显示本次游戏时长，"领取金币" 交给监听者发放奖励
 */
public class PlayEndDialog extends Dialog {

    public interface OnContinueListener {
        void onContinue();
    }

    private final Activity activity;
    private final int playSeconds;
    private OnContinueListener itemClickListener;

    public PlayEndDialog(Activity activity, int playSeconds) {
        super(activity, R.style.PlayDialog);
        this.activity = activity;
        this.playSeconds = playSeconds;
    }

    public void setItemClickListener(OnContinueListener itemClickListener) {
        this.itemClickListener = itemClickListener;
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
        messageText.setText("本次游戏时长 " + GameUtils.formatMinuteSecond(playSeconds * 1000L) + "，可领取金币奖励");
        root.addView(messageText);

        Button continueButton = new Button(activity);
        continueButton.setText("领取金币");
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onContinue();
                }
            }
        });
        root.addView(continueButton);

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
