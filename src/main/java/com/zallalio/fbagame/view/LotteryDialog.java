/*
 * Shows a reward amount and a native ad. The unit text depends on type: "1" means coins and any
 * other value means cash. Both the again and down buttons dismiss the dialog, and only again calls
 * the listener's onComplete.
 */
package com.zallalio.fbagame.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.callback.CompletionListener;

public class LotteryDialog extends Dialog implements View.OnClickListener{
    private LinearLayout againLayout;
    private TextView coinText;
    private int coinNum;
    private String type;
    private Context context;
    private TextView downText;
    private CompletionListener listener;

    public LotteryDialog(@NonNull Context context, int coin, String type, CompletionListener onLuckAgainLinstener) {
        super(context, R.style.alert_dialog);
        this.context=context;
        coinNum=coin;
        this.type=type;
        this.listener=onLuckAgainLinstener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lottery);
        coinText=findViewById(R.id.lottery_coin);
        againLayout=findViewById(R.id.lottery_again);
        downText=findViewById(R.id.lottery_down);
        // type must not be null, since equals is called on it.
        if (type.equals("1"))
        coinText.setText("+"+coinNum+"金币");
        else
        coinText.setText("+"+coinNum+"现金");
        RelativeLayout adContainer=findViewById(R.id.lottery_container);
        AdDispatcher.showNativeAd(context,260,adContainer);
        againLayout.setOnClickListener(this);
        downText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dismisses first, so the listener runs while the dialog is already closing; the listener
        // must be non-null when again is tapped.
        dismiss();
        if (view.getId()==R.id.lottery_again){
            listener.onComplete();
        }
    }
}
