/*
 * Shows a full-screen, untitled dialog with a message followed by animated dots. show starts a
 * chain of Handler messages. Each message rewrites the text and posts the next one 800 ms later.
 * dismiss and hide stop the chain by removing the pending message and restoring the plain text.
 * setMessage changes the base text that later ticks build on.
 */
package com.zallalio.fbagame.activity.netui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zallalio.fbagame.R;

public class LoadingDialog extends Dialog {

    private TextView messageView;
    private String message;

    /**
     * Runs 1, 2, 3, 1, and so on between ticks. It is 0 only before the first tick, which shows a
     * single dot just as 1 does.
     */
    private int dotCount = 0;
    private static final int MSG_UPDATE_TEXT = 100;
    /**
     * Created with the looper of the thread that builds the dialog, so the text updates run on
     * that thread.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each dot string is padded to three characters, so the text keeps the same length
            // from tick to tick.
            String dots = ".  ";

            if (2 == dotCount) {
                dots = ".. ";
            } else if (3 == dotCount) {
                dots = "...";
            }

            messageView.setText(message + dots);

            dotCount++;

            if (dotCount > 3) {
                dotCount = 1;
            }

            // Reposts itself, so the animation keeps running until resetLoading removes the
            // pending message.
            handler.sendEmptyMessageDelayed(MSG_UPDATE_TEXT, 800);
        }
    };

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_loading);

        messageView = (TextView) findViewById(R.id.dlg_loading_msg_tv);

        // message has no initializer and is still null here, so the data_loading string is always
        // the starting text.
        if (TextUtils.isEmpty(message)) {
            message = getContext().getResources().getString(R.string.data_loading);
        }

        messageView.setText(message);

        Window window = getWindow();
        // A transparent window background at MATCH_PARENT size means only the layout's content is
        // drawn, centered across the whole screen.
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams mParams = window.getAttributes();
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.gravity = Gravity.CENTER;
        window.setAttributes(mParams);
    }

    private void resetLoading() {
        dotCount = 1;
        handler.removeMessages(MSG_UPDATE_TEXT);
        messageView.setText(message);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        resetLoading();
    }

    public void setMessage(String msg) {

        // Any "..." in the new text is removed so it does not stack with the animated dots; a null
        // msg throws here.
        msg = msg.replace("...", "");

        if (null != messageView) {
            // If the view no longer matches the stored message, a tick has already added dots, so
            // the new text is shown at once. Otherwise the view keeps its text until the next tick
            // or reset.
            if (!TextUtils.equals(messageView.getText().toString(), this.message)) {
                // 之前已经更新过一次文字段，重新设置一下
                messageView.setText(msg);
            }
        }

        this.message = msg;
    }

    @Override
    public void hide() {
        super.hide();
        resetLoading();
    }

    @Override
    public void show() {

        try {
            super.show();
            // The first tick is sent at once. If super.show() throws, the exception is printed and
            // no tick is started.
            handler.sendEmptyMessage(MSG_UPDATE_TEXT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
