/*
 * A dialog in the PlayDialog style that only shows the dialog_buy_vip layout and sets no listeners
 * of its own.
 */
package com.zallalio.fbagame.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.zallalio.fbagame.R;

public class DialogBuyVip extends Dialog {


    public DialogBuyVip(Context context) {
        super(context, R.style.PlayDialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_vip);


    }
}
