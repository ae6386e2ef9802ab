/*
 * Shows a dialog in the alert_dialog style, builds its views in onCreate, and reports its two
 * buttons to an OnSeatDialogListener. The close button calls closeDialog and the confirm button
 * calls content, each before dismissing. With no listener set, both buttons only dismiss. The
 * listener is read at click time, so setDialogListener works before or after the dialog is shown.
 */
package com.zallalio.fbagame.activity.netui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallalio.fbagame.R;

public class SeatOccupyingDialog extends Dialog {

    private Context context;
    private Button closeButton;
    private Button sureButton;
    private RelativeLayout parentLayout;
    private OnSeatDialogListener dialogListener;
    private TextView addRoomText;
    private EditText pwEditText;
    Animation animation;
    private int layoutId;
    public SeatOccupyingDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog);
        this.context =context;
        // The layout id is fixed here but applied only in onCreate, so the view lookups there need
        // this layout to contain those ids.
        layoutId = R.layout.seat_occupying_layout;
    }

    public void setDialogListener(OnSeatDialogListener pwContent){
        this.dialogListener = pwContent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are looked up only after setContentView; the casts need each id to resolve to
        // that widget type.
        setContentView(layoutId);
        parentLayout = (RelativeLayout) findViewById(R.id.parent_rl);
        closeButton = (Button) findViewById(R.id.close_bt);
        sureButton = (Button) findViewById(R.id.sure_bt);
        pwEditText = (EditText)findViewById(R.id.pw_ed);
        addRoomText = (TextView)findViewById(R.id.add_room_tv);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null)
                    dialogListener.closeDialog();
                dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null)
                    dialogListener.content();
                dismiss();
            }
        });
    }
    /**
     * Callback for the two buttons: content runs for the confirm button, closeDialog for the close
     * button, and the dialog dismisses itself after either.
     */
    public interface OnSeatDialogListener{
        void content();
        void closeDialog();
    }
}
