/*
 * Shows the coin count from rainData. With isDouble set, the double button asks AdDispatcher for a
 * reward video. When it closes, this dialog is swapped for a reward result dialog with the coins
 * the ad callback returns. A failed ad leaves this dialog open with a toast, so the player can try
 * again or close it.
 */
package com.zallalio.fbagame.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.ad.callback.AdListener;
import com.zallalio.fbagame.model.ScrachBean;
import com.zallalio.fbagame.util.BottomToast;

/**
 * The red-envelope rain result: the coins won. With isDouble a reward video for the ad slot
 * position doubles them, and the reward result follows.
 */
public class RedRainResponse extends Dialog {

    private final Context context;
    private final ScrachBean rainData;
    private final boolean isDouble;
    private final int position;

    public RedRainResponse(Context context, ScrachBean rainData, boolean isDouble, int position) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.rainData = rainData;
        this.isDouble = isDouble;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_rain_response);
        // Not cancelable: the close button, or a finished double, are the only ways out.
        setCancelable(false);
        TextView coinText = findViewById(R.id.red_rain_response_coin);
        // A null rainData or a null count both show "+0" instead of failing.
        coinText.setText("+" + (rainData == null || rainData.getNums() == null ? "0" : rainData.getNums()));
        View doubleButton = findViewById(R.id.red_rain_response_double);
        // The click listener is still attached when hidden, but a GONE view gets no taps.
        doubleButton.setVisibility(isDouble ? View.VISIBLE : View.GONE);
        doubleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity here; the cast fails for any other Context.
                AdDispatcher.requestScratchVideo((Activity) context, position, rainData, new AdListener() {
                    @Override
                    public void onAdClosed(String coins) {
                        // Dismissed before the result dialog is shown, so the two never overlap.
                        dismiss();
                        new RewardResultDialog(context, coins).show();
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        BottomToast.showShort(context, msg);
                    }
                });
            }
        });
        findViewById(R.id.red_rain_response_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
