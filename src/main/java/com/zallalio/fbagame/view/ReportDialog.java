/*
 * Shows a bottom sheet of reasons. Submit reads the checked radio button's label and passes it to
 * the feedback request. The request carries the label with a fixed prefix, the user's union id, a
 * fixed title and three empty fields. The sheet closes only when the server answers with status
 * "1". Otherwise it stays open, so the user can send again.
 */
package com.zallalio.fbagame.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.model.UserIdBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;

/**
 * Bottom sheet for reporting a post: the chosen reason is sent to the server through the
 * feedback request, titled "举报".
 */
public class ReportDialog extends Dialog {

    private final Activity activity;

    /**
     * The activity is kept for the ApiClient lookup, the union id and the toasts.
     */
    public ReportDialog(Activity activity) {
        super(activity, R.style.alert_dialog);
        this.activity = activity;
    }

    private void submit(String reason) {
        ApiClient.getInstance(activity).submitFeedback(new ResponseCallback<UserIdBean>() {
            @Override
            public void onSuccess(UserIdBean response) {
                // The server message is shown whether or not the report was accepted.
                BottomToast.showShort(activity, response.getMsg());
                // Only status "1" closes the sheet. Any other status, or a failure, leaves the
                // chosen reason in place for another try.
                if ("1".equals(response.getStatus())) {
                    dismiss();
                }
            }

            @Override
            public void onFailure(String errorResponse) {
                BottomToast.showShort(activity, errorResponse);
            }
        }, "举报：" + reason, AppPrefs.getUnionId(activity), "举报", "", "", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report);
        Window window = getWindow();
        if (window != null) {
            // Pinned to the bottom at full width and content height, so it looks like a sheet and
            // not a centred dialog.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        final RadioGroup reasons = findViewById(R.id.report_reason_group);
        findViewById(R.id.report_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked the id is -1 (View.NO_ID), which finds no view. The null
                // check below covers both this and an id outside the layout.
                RadioButton checked = findViewById(reasons.getCheckedRadioButtonId());
                if (checked == null) {
                    BottomToast.showShort(activity, "请选择举报原因");
                    return;
                }
                submit(checked.getText().toString());
            }
        });
        findViewById(R.id.report_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
