/*
 * Lets the player pick a key image for one button. The caller passes the button's ImageView and an
 * ImageLoadCallback through setCallback before showing the dialog. Each time the dialog starts,
 * the radio button whose tag matches the ImageView's tag is checked. Confirming hands the checked
 * button's tag and the ImageView to the callback, and the dialog stays open until it is closed.
 */
package com.zallalio.fbagame.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.callback.ImageLoadCallback;
import com.zallalio.fbagame.util.ScreenUtil;

/**
 * 新版按键设置
 */
public class NewKeySettingDialog extends Dialog implements View.OnClickListener {

    private ImageView imageView;
    private MyRadioGroup radioGroup;
    private ImageLoadCallback callback;
    private final Activity activity;

    public NewKeySettingDialog(Activity activity) {
        super(activity, R.style.PlayDialog);
        this.activity = activity;
    }

    /**
     * The group holds nested ViewGroups whose children must all be RadioButtons with tags. Each
     * button is checked only when its tag text equals the ImageView's tag, and all are cleared
     * when the ImageView has no tag.
     */
    private void restoreSelection() {
        for (int j = 0; j < radioGroup.getChildCount(); j++) {
            ViewGroup group = (ViewGroup) radioGroup.getChildAt(j);
            for (int i = 0; i < group.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) group.getChildAt(i);
                if (imageView.getTag() != null) {
                    radioButton.setChecked(radioButton.getTag().toString().equals(imageView.getTag().toString()));
                } else {
                    radioButton.setChecked(false);
                }
            }
        }
    }

    /**
     * 设置回调与对应的按键ImageView
     */
    public void setCallback(ImageLoadCallback callback, ImageView imageView) {
        this.callback = callback;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_key_setting_close:
                dismiss();
                break;
            case R.id.new_key_setting_verify_modification:
                // -1 means no button is checked, so confirming then does nothing.
                if (radioGroup.getCheckedRadioButtonId() != -1) {
                    RadioButton button = findViewById(radioGroup.getCheckedRadioButtonId());
                    if (button != null) {
                        callback.displayImage(button.getTag().toString(), imageView);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_key_setting);
        Window window = getWindow();
        if (window != null) {
            // The height is a fixed share of the screen, so a screen 1920 px tall gives about 1039
            // px; the width wraps the content.
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (ScreenUtil.getScreenHeight(activity) * 0.54166f));
        }
        findViewById(R.id.new_key_setting_close).setOnClickListener(this);
        radioGroup = findViewById(R.id.new_key_setting_key_group);
        findViewById(R.id.new_key_setting_verify_modification).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        restoreSelection();
    }
}
