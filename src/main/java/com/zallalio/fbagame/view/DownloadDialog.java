/*
 * A confirm dialog whose close and confirm buttons each call their listener method first and then
 * dismiss. The listener is optional. Content set before the dialog is created replaces the message
 * text. onCreate loads the enter animation and attaches it to the root layout, and
 * playEnterAnimation runs it again on demand.
 */
package com.zallalio.fbagame.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallalio.fbagame.R;

public class DownloadDialog extends Dialog {
    private Context context;
    /**
     * Fixed by the constructor, so the dialog always inflates down_load_dialog.
     */
    private int layoutId;
    private String content;
    private DownloadDialogListener listener;
    private Button closeButton, sureButton;
    private TextView addRoomText;
    private RelativeLayout parentLayout;
    Animation animation;

    public DownloadDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.layoutId = R.layout.down_load_dialog;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setListener(DownloadDialogListener pwContent) {
        this.listener = pwContent;
    }

    public interface DownloadDialogListener {
        void closeDialog();

        void content();
    }

    /**
     * 弹窗入场动画
     */
    public void playEnterAnimation() {
        parentLayout.startAnimation(animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        parentLayout = findViewById(R.id.parent_rl);
        closeButton = findViewById(R.id.close_bt);
        sureButton = findViewById(R.id.sure_bt);
        addRoomText = findViewById(R.id.add_room_tv);
        // Null content keeps the layout's default message.
        if (content != null) {
            addRoomText.setText(content);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.closeDialog();
                }
                dismiss();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.content();
                }
                dismiss();
            }
        });

        // setAnimation only attaches the animation to the view, while playEnterAnimation starts it
        // right away with startAnimation.
        animation = AnimationUtils.loadAnimation(context, R.anim.dialog_enter_anim);
        parentLayout.setAnimation(animation);

    }
}
