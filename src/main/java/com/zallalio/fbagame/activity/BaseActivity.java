/*
 * Shared base for the app's screens: it styles the status bar, registers the activity with the App
 * instance, looks up optional toolbar views, and then calls the subclass hooks initView followed
 * by loadData. Because those lookups and hooks run inside onCreate, a subclass has to set its
 * content view before calling super.onCreate for its views to be found.
 */
package com.zallalio.fbagame.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.util.StatusBarUtils;
import com.zallalio.fbagame.util.UmengHelper;

public abstract class BaseActivity extends FragmentActivity {

    public ImageView backButton;
    public ImageView searchButton;
    public ImageView downloadButton;
    public ImageView menuButton;
    public TextView titleView, leftTitleView;
    /**
     * Holds this activity so that anonymous callbacks in subclasses can use it as a Context.
     */
    public Activity activity;
    public TextView vipPointView;

    @Override
    public void onCreate(Bundle mSaveInstanceState) {
        StatusBarUtils.setChildFitsSystemWindows(this, true);
        StatusBarUtils.setTranslucentStatusBar(this);//窗口突破androidstatusbar
        // When the dark status bar mode cannot be applied, a fixed status bar color is set
        // instead.
        if (!StatusBarUtils.setStatusBarDarkMode(this, true)) {
            StatusBarUtils.setStatusBarColor2(this, 0x55000000);
        }
        super.onCreate(mSaveInstanceState);
        activity = this;
        ((App) getApplication()).addActivity(this);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        backButton = (ImageView) findViewById(R.id.toolbar_back);
        leftTitleView = (TextView) findViewById(R.id.toolbar_left_title);
        searchButton = (ImageView) findViewById(R.id.toolbar_search);
        downloadButton = (ImageView) findViewById(R.id.toolbar_down);
        menuButton = (ImageView) findViewById(R.id.toolbar_menu);
        vipPointView = (TextView) findViewById(R.id.v_point);
        // Only the back button is null-checked here; the other toolbar fields stay null when the
        // layout lacks those ids.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        // 以下执行子类方法
        initView();
        loadData();
    }


    @Override
    public void onPause() {
        super.onPause();
        UmengHelper.onActivityPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengHelper.onActivityResume(this);
    }


    protected abstract void loadData();

    protected abstract void initView();

}
