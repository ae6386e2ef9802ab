/*
 * Tells the user a game has been taken down, with the game name as title, and ends the host
 * Activity once the dialog goes away. The cancel button dismisses and then calls the optional
 * DismissClickListener. The dismiss listener installed in onCreate finishes the Activity, so a
 * back-key cancel ends it too.
 */
package com.zallalio.fbagame.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zallalio.fbagame.R;

/**
 * 游戏已下架提示dialog，关闭时结束所在的Activity
 */
public class TestingApkDialog extends Dialog {

    private Activity activity;

    private int layoutRes;
    private String name;
    private Button cancelButton;
    private TextView titleView;
    private TextView contentView;

    private DismissClickListener dismissClickListener;

    private Dialog dialog;

    public TestingApkDialog(Activity context, String name) {
        super(context, R.style.alert_dialog);
        this.activity = context;
        this.layoutRes = R.layout.testing_apk_dialog;
        this.name = name;
    }

    public void setDismissClickListener(DismissClickListener onDismissClick){
        this.dismissClickListener = onDismissClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        setCanceledOnTouchOutside(false);
        // Kept so the click handler can dismiss through a field; it is null until onCreate runs.
        dialog = this;
        cancelButton = (Button) findViewById(R.id.cancel_button);
        titleView = (TextView) findViewById(R.id.title_text);
        contentView = (TextView) findViewById(R.id.content_text_new);
        contentView.setText("抱歉该游戏已下架~!");
        titleView.setText(name);


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialog!=null){
                    // Dismiss comes first, then onClick2; the Activity is finished by the dismiss
                    // listener either way.
                    dialog.dismiss();
                }
                if(dismissClickListener!=null){
                    dismissClickListener.onClick2();
                }
            }
        });

        // Set in onCreate, so it replaces any dismiss listener a caller set before the first show.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(activity!=null)
                    activity.finish();
            }
        });

    }

    public interface DismissClickListener {
        public void onClick2();
    }
}
