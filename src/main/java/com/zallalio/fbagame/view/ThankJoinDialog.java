/*
 * Shows a dialog with a native ad and two buttons. The close image only dismisses it; the again
 * button dismisses it and then calls the listener's onComplete so the caller can take its next
 * step. The context from the constructor is kept for the ad call. Views are looked up in onCreate,
 * so they exist only after the dialog is first shown.
 */
package com.zallalio.fbagame.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.callback.CompletionListener;

/**
 * 转盘
 */

public class ThankJoinDialog extends Dialog implements View.OnClickListener {
    private CompletionListener listener;
    private Context context;
    private ImageView lotteryCloseButton;
    private LinearLayout lotteryAgainButton;

    public ThankJoinDialog(@NonNull Context context, CompletionListener listener) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        // Only the close view is routed here; the again button gets its own anonymous listener in
        // onCreate.
        switch (v.getId()) {
            case R.id.lottery_close:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_thank_join);
        lotteryAgainButton = findViewById(R.id.lottery_again);
        lotteryCloseButton = findViewById(R.id.lottery_close);
        RelativeLayout container = findViewById(R.id.lottery_container);
        AdDispatcher.showNativeAd(context, 260, container);
        lotteryCloseButton.setOnClickListener(this);
        lotteryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before notifying. The listener is called without a null check, so
                // callers must pass one.
                dismiss();
                listener.onComplete();
            }
        });
    }

}
