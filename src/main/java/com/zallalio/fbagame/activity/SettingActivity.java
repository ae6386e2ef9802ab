/*
 * Shows the settings screen: it hides the toolbar's download button and dot, and sets the title.
 */
package com.zallalio.fbagame.activity;

import android.os.Bundle;
import android.view.View;

import com.zallalio.fbagame.R;

public class SettingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the views found in initView exist.
        setContentView(R.layout.activity_setting);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        findViewById(R.id.toolbar_down).setVisibility(View.GONE);
        findViewById(R.id.v_point).setVisibility(View.GONE);
        titleView.setText("设置中心");
    }
}
