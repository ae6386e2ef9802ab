/*
 * Shows the dialog_play_jifen layout in a PlayDialog-styled dialog and dismisses it when the
 * dialog_close view is tapped.
 */
package com.zallalio.fbagame.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zallalio.fbagame.R;

/**
 * <p>Description: 积分获取提示框 </P>
 * */

public class JifenDialog extends Dialog {

    public JifenDialog(Context context) {
        super(context, R.style.PlayDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_play_jifen);
        // The layout must contain a dialog_close view, or findViewById returns null here.
        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JifenDialog.this.dismiss();
            }
        });
    }
}
