/*
 * A loading dialog showing an animated spinner and an optional message. create builds a new dialog
 * and stores it in a static field. setMessage, setMessageColor and the spinner setup act on that
 * stored instance, not necessarily on this one. If setTimeout is called before show, show posts a
 * delayed message and the handler dismisses the dialog if it is still open. dismiss removes that
 * pending message.
 */
package com.zallalio.fbagame.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.util.ResourceUtils;

public class CustomProgressDialog extends Dialog {
    /**
     * Ten seconds; it is not applied by itself, so callers must pass it to setTimeout.
     */
    public final static int DEFAULT_TIMEOUT = 10 * 1000;
    /**
     * Each create overwrites it, so the setters affect whichever dialog was created last.
     */
    private static CustomProgressDialog instance;
    private final int dismissMessage = 1;
    /**
     * Uses the looper of the thread that built the dialog, so the timed dismiss runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (CustomProgressDialog.this.isShowing()) {
                CustomProgressDialog.this.dismiss();
            }
        }
    };
    /**
     * -1 means the dialog never dismisses itself.
     */
    private int timeout = -1;

    private CustomProgressDialog(Context context) {
        super(context, R.style.dialog);
        initView();
    }

    public static CustomProgressDialog create(Context context) {
        instance = new CustomProgressDialog(context);
        instance.setContentView(R.layout.customprogressdialog);
        // Centred on screen at full opacity.
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        instance.getWindow().getAttributes().alpha = 1.0F;
        return instance;
    }

    private void initView() {
        this.setContentView(R.layout.customprogressdialog);
    }

    public CustomProgressDialog setMessage(String strMessage) {
        TextView tvMsg;
        // A missing text view is skipped, and the stored dialog is still returned for chaining.
        tvMsg = instance.findViewById(R.id.id_tv_loadingmsg);
        if (null != tvMsg) {
            tvMsg.setText(strMessage);
        }
        return instance;
    }

    public CustomProgressDialog setMessageColor(int res) {
        TextView tvMsg;
        tvMsg = instance.findViewById(R.id.id_tv_loadingmsg);
        if (null != tvMsg) {
            tvMsg.setTextColor(res);
        }
        return instance;
    }

    @Override
    public void dismiss() {
        if (timeout != -1) {
            // Removing the pending message keeps an old timeout from closing a later showing.
            handler.removeMessages(dismissMessage);
        }
        super.dismiss();
    }

    /**
     * 给定时间后自动隐藏
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (instance == null) {
            return;
        }

        ImageView imageView = instance.findViewById(R.id.loadingImageView);
        // Runs on both gaining and losing focus, each time loading a fresh AnimationDrawable,
        // which must be set as the background before start.
        AnimationDrawable anim = (AnimationDrawable) ResourceUtils.getResources2().getDrawable(R.drawable.progress_round);
        imageView.setBackgroundDrawable(anim);
        anim.start();
    }

    @Override
    public void show() {
        if (timeout != -1) {
            // For example, setTimeout(DEFAULT_TIMEOUT) closes the dialog 10000 ms after show
            // unless it was dismissed earlier.
            handler.sendEmptyMessageDelayed(dismissMessage, timeout);
        }
        super.show();
    }
}
