/*
 * Shows a TestingApkDialog for the app name passed in the launching intent under the "appName"
 * extra, and closes the activity when the dialog's dismiss callback fires.
 */
package com.zallalio.fbagame.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.view.TestingApkDialog;

public class AppStartIntentUI extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_start_room);

        Intent intent = getIntent();
        String appName = intent.getStringExtra( "appName");
        // If the extra is missing, getStringExtra returns null and that null is passed to the
        // dialog unchanged.
        TestingApkDialog dialog = new TestingApkDialog(this, appName);
        dialog.setDismissClickListener(new TestingApkDialog.DismissClickListener() {
            @Override
            public void onClick2() {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {

    }
}
