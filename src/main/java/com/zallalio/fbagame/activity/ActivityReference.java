/*
 * Shows the installed version name under a 版本号 label and opens the user agreement in RuleActivity
 * on a tap.
 */
package com.zallalio.fbagame.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.common.Constants;

/**
 * 关于我们: the app version and the user agreement.
 */
public class ActivityReference extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reference);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        titleView.setText("关于我们");
        findViewById(R.id.tv_reference_agreement).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        TextView versionView = findViewById(R.id.tv_reference_version);
        try {
            // versionName comes from PackageManager for this app's own package; if the lookup
            // throws NameNotFoundException, the stack trace is printed and the view keeps its
            // layout text.
            versionView.setText("版本号：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reference_agreement) {
            // RuleActivity gets the page title and the agreement URL from Constants.gzurl as
            // extras.
            startActivity(new Intent(this, RuleActivity.class).putExtra("title", "用户协议").putExtra("key_h5_url", Constants.gzurl));
        }
    }
}
