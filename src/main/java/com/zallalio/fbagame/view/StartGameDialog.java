/*
 * A start-game menu dialog. The two start options are passed to the listener along with this
 * dialog, close dismisses it, and the buy-VIP button opens the discount screen for logged-in users
 * or the login screen otherwise. onCreate sizes the window to 80% of the screen width.
 */
package com.zallalio.fbagame.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.LoginActivity;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ScreenUtil;

public class StartGameDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    /**
     * Must be non-null, because onClick calls it without a check.
     */
    private final StartGameListener listener;

    public interface StartGameListener {
        void onVideoStart(StartGameDialog dialog);

        void onGoldCoinStart(StartGameDialog dialog);
    }

    public StartGameDialog(Activity activity, StartGameListener startGameListener) {
        super(activity, R.style.PlayDialog);
        this.activity = activity;
        this.listener = startGameListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_start_game);
        Window window = getWindow();
        if (window != null) {
            // 0.8 of the screen width, truncated: on a 1080-pixel screen the dialog is 864 pixels
            // wide, and its height wraps the content.
            window.setLayout((int) (0.8 * ScreenUtil.getScreenWidth(activity)), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.dialog_start_game_gold_coin_start).setOnClickListener(this);
        findViewById(R.id.dialog_start_game_video_start).setOnClickListener(this);
        findViewById(R.id.dialog_start_game_buy_vip).setOnClickListener(this);
        findViewById(R.id.dialog_start_game_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog stays open for both start options; the listener receives it and decides
            // whether to dismiss it.
            case R.id.dialog_start_game_gold_coin_start:
                listener.onGoldCoinStart(this);
                break;
            case R.id.dialog_start_game_video_start:
                listener.onVideoStart(this);
                break;
            case R.id.dialog_start_game_close:
                dismiss();
                break;
            case R.id.dialog_start_game_buy_vip:
                // Users who are not logged in are sent to LoginActivity instead of the discount
                // screen.
                if (GameUtils.isLoggedIn(activity)) {
                    GameUtils.showVipDiscount(activity);
                } else {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            default:
        }
    }
}
