/*
 * Lets the user pick a key image for a target ImageView from radio buttons in a MyRadioGroup. On
 * each start, the button whose tag matches the target's tag is checked and the others are cleared.
 * Save passes the checked button's tag and the target to the callback, or shows a toast when
 * nothing is checked. setCallback must run before the dialog is shown, since onStart reads
 * targetImage and save uses callback.
 */
package com.zallalio.fbagame.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.callback.ImageLoadCallback;
import com.zallalio.fbagame.util.BottomToast;

public class KeySettingDialog extends Dialog{
    private ImageLoadCallback callback;
    private MyRadioGroup radioGroup;
    private ImageView targetImage;
    private Context context;

    public KeySettingDialog(Context context) {
        super(context, R.style.PlayDialog);
        this.context=context;
    }

    /**
     * Expects every child of the group to be a ViewGroup holding only RadioButtons, because of the
     * casts. Each button needs a non-null tag whenever the target has one. A target without a tag
     * clears every button.
     */
    private void syncRadioButtons(){
        for (int i=0;i<radioGroup.getChildCount();i++){
            ViewGroup radioGroup1=(ViewGroup)radioGroup.getChildAt(i);
            for (int j=0;j<radioGroup1.getChildCount();j++){
                RadioButton radioButton=(RadioButton)radioGroup1.getChildAt(j);
                if (targetImage.getTag()!=null){
                    if (radioButton.getTag().toString().equals(targetImage.getTag().toString())){
                        radioButton.setChecked(true);
                    }else {
                        radioButton.setChecked(false);
                    }
                }else {
                    radioButton.setChecked(false);
                }
            }
        }
    }

    public ImageLoadCallback getCallback() {
        return callback;
    }

    public void setCallback(ImageLoadCallback callback, ImageView targetView) {
        this.callback = callback;
        this.targetImage=targetView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_key_setting);
        findViewById(R.id.iv_key_setting_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_key_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no button is checked.
                if (radioGroup.getCheckedRadioButtonId()!=-1){
                    RadioButton radioButton=(RadioButton)findViewById(radioGroup.getCheckedRadioButtonId());
                    if (radioButton!=null){
                        // The checked button's tag string is what the callback receives.
                        callback.displayImage(radioButton.getTag().toString(),targetImage);
                    }
                }else {
                    BottomToast.showShort(context,"请选择需要设置得按键");
                }
            }
        });
        // Bound last; the click handlers read it only when tapped, which happens after this line.
        radioGroup=(MyRadioGroup) findViewById(R.id.mrg_key_setting);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show, so the checks follow the target's current tag each time the dialog
        // reopens.
        syncRadioButtons();
    }
}
