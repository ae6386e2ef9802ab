/*
 * Prompts the user to watch a video, with a watch button and a close button. Each button notifies
 * the optional listener and then dismisses. The title, content and button text are set in code in
 * onCreate.
 */
package com.zallalio.fbagame.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zallalio.fbagame.R;

/**
 * 广告对话框
 */

public class WSRewardVideoAdDialog extends Dialog {
    private Context context;
    private TextView titleText, contentText;
    private Button sureButton, closeButton;
    private VideoAdListener listener;

    //layout id
    private int layoutResId;

    /**
     * Each button press fires exactly one of these callbacks, before the dialog dismisses.
     */
    public interface VideoAdListener {
        void onConfirm();

        void onClose();
    }

    public WSRewardVideoAdDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog);
        this.context = context;
        layoutResId = R.layout.wsr_video_dialog;
    }

    /**
     * May be left unset; both handlers check for null.
     */
    public void setListener(VideoAdListener listener) {
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(layoutResId);

        titleText = (TextView) findViewById(R.id.info_title);
        contentText = (TextView) findViewById(R.id.info_content);
        sureButton = (Button) findViewById(R.id.sure_bt);
        closeButton = (Button) findViewById(R.id.close_bt);

        titleText.setText("开启金手指功能需要观看视频哦~！");
        // The content text is cleared so only the title carries the prompt.
        contentText.setText("");
        sureButton.setText("观看");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs first, while the dialog is still showing.
                if (listener != null) {
                    listener.onClose();
                }
                dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }
}
