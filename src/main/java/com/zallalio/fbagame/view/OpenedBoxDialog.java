/*
 * Shows the reward from an opened treasure box: the amount comes from the box data, and a currency
 * label follows the type code. When isLast is true, the title and button text are replaced with an
 * end-of-tasks message. Tapping the button only dismisses the dialog.
 */
package com.zallalio.fbagame.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.model.TreasureBoxBean;

public class OpenedBoxDialog extends Dialog {
    private final TreasureBoxBean.Data boxData;
    private final boolean isLast;

    public OpenedBoxDialog(@NonNull Context context, TreasureBoxBean.Data data, boolean isLast) {
        super(context, R.style.alert_dialog);
        this.boxData = data;
        this.isLast = isLast;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_opened_box);
        // The layout's default title and button text stay in place unless this is the last box.
        if (isLast) {
            ((TextView) findViewById(R.id.opened_box_title)).setText("  你已完成所有今日限时任务\n明日继续参与收入更多 \n宝箱更大");
            ((TextView) findViewById(R.id.tv_btn)).setText("继续赚钱");
        }
        ((TextView) findViewById(R.id.opened_box_num)).setText(boxData.getNum());
        TextView opened_box_type = (TextView) findViewById(R.id.opened_box_type);
        // Only types "1" and "2" set a label; any other value, or null, leaves whatever text the
        // layout defines.
        if ("1".equals(boxData.getType())) {
            opened_box_type.setText(" 金币");
        } else if ("2".equals(boxData.getType())) {
            opened_box_type.setText(" 现金");
        }
        findViewById(R.id.opened_box_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
