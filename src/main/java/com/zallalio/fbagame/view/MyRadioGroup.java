/*
 * Buttons join the group when their subtree goes through addView, which walks it and gives every
 * RadioButton found one shared listener. That listener keeps checkedId, unchecks the previous
 * button by id, and reports each change to the group's listener, with the updating flag stopping
 * that uncheck from re-entering.
 */
package com.zallalio.fbagame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit at any depth (for example rows of buttons), where
 * the platform RadioGroup only handles direct children. Checking one button unchecks the rest.
 */
public class MyRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    /**
     * -1 means no button is checked.
     */
    private int checkedId = -1;
    private boolean updating = false;
    private OnCheckedChangeListener listener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (updating) {
                return;
            }
            if (isChecked) {
                updating = true;
                // findViewById searches the whole subtree, so a nested previous button is found.
                if (checkedId != -1 && checkedId != buttonView.getId()) {
                    View previous = findViewById(checkedId);
                    if (previous instanceof RadioButton) {
                        ((RadioButton) previous).setChecked(false);
                    }
                }
                updating = false;
                setCheckedId(buttonView.getId());
            } else if (buttonView.getId() == checkedId) {
                setCheckedId(-1);
            }
        }
    };

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        attachButtons(child);
    }

    /**
     * Joins every RadioButton under the view to this group.
     */
    private void attachButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // Tracking works by id, and unset ids equal -1, the value meaning "none", so each
            // button is given a unique id.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(childListener);
            // A button checked before being added becomes current; if several are checked, the
            // last one walked stays checked and the earlier ones are unchecked.
            if (button.isChecked()) {
                childListener.onCheckedChanged(button, true);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attachButtons(group.getChildAt(i));
            }
        }
    }

    private void setCheckedId(int id) {
        checkedId = id;
        if (listener != null) {
            listener.onCheckedChanged(this, id);
        }
    }

    /**
     * -1 when no button is checked.
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
