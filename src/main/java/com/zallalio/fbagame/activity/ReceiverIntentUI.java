/*
 * Reads launch extras from its intent and acts on them. A supplied AppInfo starts a game; a
 * non-empty package name plus "luncher" value opens or installs that package. The activity
 * finishes after either action.
 */
package com.zallalio.fbagame.activity;

import android.os.Bundle;

import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.util.AppUtils;
import com.zallalio.fbagame.util.GameLaunchUtils;
import android.text.TextUtils;

public class ReceiverIntentUI extends BaseActivity {

    private String packName = "";
    private String launcher = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launcher = getIntent().getStringExtra("luncher");
        packName = getIntent().getStringExtra("packName");
        AppInfo appInfo = (AppInfo) getIntent().getSerializableExtra("info");
        if (appInfo != null) {
            GameLaunchUtils.launchGame(appInfo, this);
            finish();
        }
        // This check runs even after the AppInfo branch, so an intent carrying both kinds of
        // extras triggers both actions.
        if (!TextUtils.isEmpty(launcher) && !TextUtils.isEmpty(packName)) {
            AppUtils.openOrInstall(this, packName,launcher);
            finish();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {

    }
}
