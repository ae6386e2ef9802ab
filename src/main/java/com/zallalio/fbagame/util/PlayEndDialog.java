/*
 * Builds its content in onCreate through ColumnDialog's column, addButton and closeColumn calls.
 * The single button dismisses the dialog first and then calls onContinue if a listener was set, so
 * the listener runs after the dialog is gone.
 */
package com.zallalio.fbagame.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 游戏结束弹窗：显示本次游戏时长，"领取金币" 交给监听者发放奖励
 */
public class PlayEndDialog extends ColumnDialog {

    public interface OnContinueListener {
        void onContinue();
    }

    private final int playSeconds;
    private OnContinueListener itemClickListener;

    public PlayEndDialog(Activity activity, int playSeconds) {
        super(activity);
        this.playSeconds = playSeconds;
    }

    public void setItemClickListener(OnContinueListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Multiplying by 1000L makes the product a long, e.g. 95 s becomes 95000 ms, so large
        // second counts cannot overflow int.
        column("本次游戏时长 " + GameUtils.formatMinuteSecond(playSeconds * 1000L) + "，可领取金币奖励");
        addButton("领取金币", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onContinue();
                }
            }
        });
        closeColumn();
    }
}
