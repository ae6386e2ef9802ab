package com.zallalio.fbagame.retroactivity;

import android.view.View;

/**
 * The in-game screen GameLaunchUtils starts: the core (RetroActivityCommon) with
 * RetroActivityCamera's menu, save states and netplay seats, shown full screen.
 */
public final class RetroActivityFuture extends RetroActivityCamera {

    @Override
    public void onResume() {
        super.onResume();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
