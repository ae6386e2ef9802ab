/*
 * Base for dialogs built in code. A subclass calls column first to create the white vertical root
 * with its message, then addButton for each action, then closeColumn to add the closing button and
 * install the layout as content.
 */
package com.zallalio.fbagame.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalio.fbagame.R;

/**
 * 代码搭建的弹窗 (LookAdDialog, PlayEndDialog, ScratchDialog)：白底竖排，顶部一行文字，然后是按钮，最后是 "关闭"
 */
abstract class ColumnDialog extends Dialog {

    final Activity activity;
    /**
     * column sets this field. addButton and closeColumn both add to it, so they need column to
     * have run first.
     */
    private LinearLayout root;

    ColumnDialog(Activity activity) {
        super(activity, R.style.PlayDialog);
        this.activity = activity;
    }

    /**
     * 开始布局：白底竖排的根布局，顶部一行文字
     */
    LinearLayout column(CharSequence message) {
        int padding = DensityUtil.dipToPx(activity, 20);
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        TextView messageText = new TextView(activity);
        messageText.setText(message);
        root.addView(messageText);
        return root;
    }

    void addButton(CharSequence text, View.OnClickListener listener) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(listener);
        // Buttons stack under the message in the order they are added.
        root.addView(button);
    }

    /**
     * 加上 "关闭" 按钮，并把布局设为弹窗内容
     */
    void closeColumn() {
        // The close button is added last, so it sits below every button added before it.
        addButton("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
    }
}
