/*
 * Shows a tip with the title and content given to the constructor, plus a single button that
 * dismisses it.
 */
package com.zallalio.fbagame.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zallalio.fbagame.R;

public class EveryDayTaskTipDialog extends Dialog {

    private String title;
    private String content;

    public EveryDayTaskTipDialog(Context context, String title, String content) {
        super(context, R.style.PlayDialog);
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_every_day_task_tips);
        ((TextView) findViewById(R.id.dialog_task_tip_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_task_tip_content)).setText(content);
        // The submit button only closes the dialog and reports nothing back.
        findViewById(R.id.dialog_task_tip_sumbit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
