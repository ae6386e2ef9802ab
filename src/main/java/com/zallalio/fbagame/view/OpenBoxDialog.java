/*
 * Shows an open-box prompt with a task count and asks the server to open a box of the given type
 * when the open button is tapped. A successful response with data closes the prompt, posts an
 * ItemTypeHolder event for other screens and shows OpenedBoxDialog with the box contents.
 */
package com.zallalio.fbagame.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.bean.ItemTypeHolder;
import com.zallalio.fbagame.model.TreasureBoxBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameUtils;

public class OpenBoxDialog extends Dialog {

    private Context context;
    private int taskCount, boxType;

    public OpenBoxDialog(@NonNull Context context, int taskCount, int boxType) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.taskCount = taskCount;
        this.boxType = boxType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_open_box);
        TextView task = (TextView) findViewById(R.id.open_box_task);
        // task_title must hold an integer format slot, which receives taskCount.
        task.setText(String.format(
                context.getResources().getString(R.string.task_title), taskCount));

        findViewById(R.id.open_box_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApiClient.getInstance(context).openTreasureBox(new ResponseCallback<TreasureBoxBean>() {
                    @Override
                    public void onSuccess(TreasureBoxBean response) {
                        // A success with a null body or null data leaves the prompt open, while a
                        // failure closes it with no message.
                        if (response != null && response.getData() != null) {
                            dismiss();
                            EventBusHelper.post(new ItemTypeHolder());
                            // The last argument is true only for box type 3.
                            Dialog dialog = new OpenedBoxDialog(context, response.getData(), boxType == 3);
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                        }
                    }

                    @Override
                    public void onFailure(String errorResponse) {
                        dismiss();
                    }
                }, GameUtils.buildRequestToken((Activity) context), String.valueOf(boxType));

            }
        });
    }
}
