package com.zallalio.fbagame.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.MainActivity;

/**
 * Shown at start-up when the game this install came for has no download: a notice whose button
 * goes on to the main screen.
 */
public class AuNoDownDialog extends Dialog {

    private final Activity activity;

    public AuNoDownDialog(Activity activity) {
        super(activity, R.style.alert_dialog);
        this.activity = activity;
        setCancelable(false);
    }

    /**
     * Closes the dialog and leaves the start screen for the main screen.
     */
    private void goOn() {
        dismiss();
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_au_no_down);
        findViewById(R.id.au_down_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goOn();
            }
        });
    }
}
