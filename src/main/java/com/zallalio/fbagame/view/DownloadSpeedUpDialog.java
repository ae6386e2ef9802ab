/*
 * Shows a bottom-anchored, full-width dialog with a game icon with rounded corners and a native
 * ad, and it offers a rewarded video. It cannot be cancelled with back or by touching outside, so
 * it closes only through the close button or when the rewarded video is closed. Both buttons go
 * through the single onClick switch on the view id.
 */
package com.zallalio.fbagame.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.ad.callback.AdListener;
import com.zallalio.fbagame.util.DensityUtil;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.util.ScreenUtil;

public class DownloadSpeedUpDialog extends Dialog implements View.OnClickListener {
    private final String iconUrl;
    private final Activity activity;

    public DownloadSpeedUpDialog(@NonNull Activity activity, String iconUrl) {
        super(activity, R.style.alert_dialog);
        this.activity = activity;
        this.iconUrl = iconUrl;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored.
        switch (v.getId()) {
            case R.id.downloadSpeedUpClose:
                dismiss();
                break;
            case R.id.downloadSpeedUpGameSpeedUp:
                // A failed ad leaves the dialog open with no message.
                AdDispatcher.requestRewardVideoSimple(activity, new AdListener() {
                    @Override
                    public void onAdClosed(String num) {
                        dismiss();
                    }

                    @Override
                    public void onAdFailed(String error) {

                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download_speed_up);
        Window window = getWindow();
        // If there is no window, none of the setup runs: no listeners, icon, ad or non-cancelable
        // flag.
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            setCancelable(false);
            findViewById(R.id.downloadSpeedUpClose).setOnClickListener(this);
            // The corner radius is 4 dp converted to pixels for this screen.
            ImageLoader2.loadRoundedRadius(iconUrl, (ImageView) findViewById(R.id.downloadSpeedUpGameIcon), DensityUtil.dipToPx(activity, 4.0F));
            findViewById(R.id.downloadSpeedUpGameSpeedUp).setOnClickListener(this);
            // The ad width is the screen width minus 24; for example, a width of 1080 gives 1056.
            AdDispatcher.showNativeAd(activity, ScreenUtil.getScreenWidth(activity) - 24, (ViewGroup) findViewById(R.id.downloadSpeedUpAdContainer));
        }
    }
}
