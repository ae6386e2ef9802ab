/*
 * Builds the rain screen in onCreate and starts the fall with a post. When the falling layout
 * reports a catch count, the fall pauses, the count is shown and the claim button appears. The
 * claim button only tells the listener. The caller has to call onRewardAdClosed afterwards, which
 * makes the prize request and dismisses this dialog whatever the result. The overridden dismiss
 * stops the fall on every path out: the close button, the claim request and outside calls.
 */
package com.zallalio.fbagame.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.callback.OnIndexSelectedListener;
import com.zallalio.fbagame.model.ScrachBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;

/**
 * Red-envelope rain: envelopes fall and the player taps them. Once enough are caught the claim
 * button shows; the listener plays the reward video for it and then calls onRewardAdClosed,
 * which asks the server for the prize and shows it.
 */
public class RedEnvelopeRainDialog extends Dialog {

    public interface RedEnvelopeListener {
        void onButtonClick();

        void onRequestDone();
    }

    /**
     * Count handed to startFalling once the layout has its size.
     */
    private static final int ENVELOPES = 40;
    private final Activity activity;
    private RedEnvelopeListener listener;
    private FallingLayout fallingLayout;

    public RedEnvelopeRainDialog(Activity activity) {
        super(activity, R.style.PlayDialog);
        this.activity = activity;
    }

    public void setOnRainListener(RedEnvelopeListener listener) {
        this.listener = listener;
    }

    /**
     * Called after the reward video: fetches the rain prize, shows it and tells the listener the
     * request is done.
     */
    public void onRewardAdClosed() {
        // The listener is notified on success and on failure alike, so a caller waiting on
        // onRequestDone is never left hanging.
        ApiClient.getInstance(activity).getScratch(new ResponseCallback<ScrachBean>() {
            @Override
            public void onSuccess(ScrachBean response) {
                // Dismissed before the result is shown, so the prize dialog or toast is not
                // stacked on the rain.
                dismiss();
                // A status of "1" means a prize: the result dialog opens with isDouble false and
                // position 0, so it has no double button. Any other status shows the server
                // message as a toast.
                if ("1".equals(response.getStatus())) {
                    new RedRainResponse(activity, response, false, 0).show();
                } else {
                    BottomToast.showShort(activity, response.getMsg());
                }
                if (listener != null) {
                    listener.onRequestDone();
                }
            }

            @Override
            public void onFailure(String errorResponse) {
                dismiss();
                BottomToast.showShort(activity, errorResponse);
                if (listener != null) {
                    listener.onRequestDone();
                }
            }
        }, GameUtils.buildRequestToken(activity));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_envelope_rain);
        // getWindow can be null, hence the check before the dialog is stretched to full screen.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Not cancelable, so the back key and outside taps do nothing. Only the close button or a
        // finished request closes it.
        setCancelable(false);
        fallingLayout = findViewById(R.id.red_envelope_rain_falling);
        final TextView countText = findViewById(R.id.red_envelope_rain_count);
        final View claimButton = findViewById(R.id.red_envelope_rain_button);
        // Hidden until the falling layout reports a count, so the player cannot claim before the
        // rain has paused.
        claimButton.setVisibility(View.GONE);
        fallingLayout.setFallingListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int count) {
                // Paused rather than stopped; dismiss does the full stop.
                fallingLayout.pauseFalling();
                countText.setText("抢到" + count + "个红包");
                claimButton.setVisibility(View.VISIBLE);
            }
        });
        claimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the claim button does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onButtonClick();
                }
            }
        });
        findViewById(R.id.red_envelope_rain_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Started after the first layout, so the envelopes get the measured width.
        fallingLayout.post(new Runnable() {
            @Override
            public void run() {
                fallingLayout.startFalling(ENVELOPES);
            }
        });
    }

    @Override
    public void dismiss() {
        // fallingLayout is null if dismiss runs before onCreate, so the null check is needed.
        if (fallingLayout != null) {
            fallingLayout.stopFalling();
        }
        super.dismiss();
    }
}
