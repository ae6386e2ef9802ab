/*
 * Lets the player pick a key for targetView from a group of radio buttons. On each show, the
 * button whose tag matches targetView's tag is checked. Save hands the checked button's tag and
 * targetView to the callback's loadImage, or shows a toast if nothing is checked, and closes the
 * dialog either way.
 */
package com.zallalio.fbagame.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.callback.ImageLoadCallback;
import com.zallalio.fbagame.util.BottomToast;

public class NewDirSettingDialog extends Dialog {
    private MyRadioGroup radioGroup;
    private ImageLoadCallback callback;
    private Context context;
    private ImageView targetView;

    public NewDirSettingDialog(Context context, ImageView targetView, ImageLoadCallback callback) {
        super(context, R.style.PlayDialog);
        this.context = context;
        this.targetView = targetView;
        this.callback = callback;
    }

    /**
     * Compares tags as strings; with no tag on targetView every button is unchecked. Each child
     * must be a RadioButton with a tag.
     */
    private void checkCurrentRadio() {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            if (targetView.getTag() != null) {
                if (radioButton.getTag().toString().equals(targetView.getTag().toString())) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
            } else {
                radioButton.setChecked(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dir_setting);

        findViewById(R.id.iv_key_setting_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.btn_key_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no button is checked, so the callback is skipped.
                if (radioGroup.getCheckedRadioButtonId() != -1) {
                    RadioButton checkedRB = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
                    if (checkedRB != null) {
                        callback.loadImage(checkedRB.getTag().toString(), targetView);
                    }
                } else {
                    BottomToast.showShort(context, "请选择需要设置得按键");
                }
                dismiss();
            }
        });

        // Set in onCreate, which runs before onStart, so checkCurrentRadio always finds the group.
        radioGroup = findViewById(R.id.mrg_key_setting);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show, so a reopened dialog reflects targetView's current tag rather than
        // the last pick.
        checkCurrentRadio();
    }
}
