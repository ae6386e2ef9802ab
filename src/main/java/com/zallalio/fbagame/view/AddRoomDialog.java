package com.zallalio.fbagame.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallalio.fbagame.R;

/**
 * Asks for a room password (to join a room or to change it). Confirm passes the typed text to
 * the callback, close tells it the dialog was closed; both then dismiss.
 */
public class AddRoomDialog extends Dialog {

    public interface PasswordCallback {
        void onPasswordConfirmed(String password);

        void closeDialog();
    }

    private final Context context;
    private String content;
    private PasswordCallback callback;
    private TextView titleText;
    private EditText passwordEdit;
    private RelativeLayout parentLayout;
    private Animation animation;

    public AddRoomDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog);
        this.context = context;
    }

    /**
     * The heading; empty keeps the layout's own text.
     */
    public void setContent(String content) {
        this.content = content;
        if (titleText != null && content != null && content.length() > 0) {
            titleText.setText(content);
        }
    }

    public void setPasswordCallback(PasswordCallback callback) {
        this.callback = callback;
    }

    public void playAnimation() {
        if (parentLayout != null) {
            parentLayout.startAnimation(animation);
        }
    }

    /**
     * Focuses the password field and opens the keyboard with the dialog.
     */
    public void requestInput() {
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        if (passwordEdit != null) {
            passwordEdit.requestFocus();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_room_dialog);
        parentLayout = findViewById(R.id.parent_rl);
        titleText = findViewById(R.id.add_room_tv);
        passwordEdit = findViewById(R.id.pw_ed);
        Button closeButton = findViewById(R.id.close_bt);
        Button sureButton = findViewById(R.id.sure_bt);
        setContent(content);
        passwordEdit.requestFocus();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.closeDialog();
                }
                dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordEdit.getText().toString().trim();
                // Cleared so a reopened dialog starts empty.
                passwordEdit.setText("");
                if (callback != null) {
                    callback.onPasswordConfirmed(password);
                }
                dismiss();
            }
        });
        animation = AnimationUtils.loadAnimation(context, R.anim.dialog_enter_anim);
        parentLayout.setAnimation(animation);
    }
}
