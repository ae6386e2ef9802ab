/*
 * Shows a title and text for a task, closes on the close control, and on submit calls the caller's
 * OnRefreshListener and then closes.
 */
package com.zallalio.fbagame.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.callback.OnRefreshListener;

/**
 * 接受任务的提示
 */
public class TaskTipDialog extends Dialog {

    /**
     * Must be non-null by the time submit is tapped, since the click handler calls it without a
     * check.
     */
    private OnRefreshListener listener;
    private String title;
    private String content;

    public TaskTipDialog(Context context, String title, String content, OnRefreshListener emuDownListener) {
        super(context, R.style.PlayDialog);
        this.title = title;
        this.content = content;
        this.listener = emuDownListener;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_task_tips);
        ((TextView) findViewById(R.id.dialog_task_tip_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_task_tip_content)).setText(content);
        // Closing here never calls the listener.
        findViewById(R.id.dialog_task_tip_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        findViewById(R.id.dialog_task_tip_sumbit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, while the dialog is still showing.
                listener.onRefresh();
                dismiss();
            }
        });


    }


}
