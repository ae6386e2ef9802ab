/*
 * Shows a help page with a fixed title over a large image, and closes when the header's back
 * button is tapped.
 */
package com.zallalio.fbagame.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zallalio.fbagame.R;

public class ImageActivity extends Activity implements View.OnClickListener {
    SubsamplingScaleImageView imageView;
    ImageView navLeftButton;
    TextView titleView;
    RelativeLayout downloadContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.image);
        // 加载大图
        imageView = (SubsamplingScaleImageView) this.findViewById(R.id.iv_setting1);
        titleView = (TextView)findViewById(R.id.title);
        titleView.setText("为什么将街机123APP内游戏添加到桌面后桌面上找不到游戏图标");
        navLeftButton = (ImageView)findViewById(R.id.nav_left_btn);
        navLeftButton.setOnClickListener(this);
        downloadContainer = (RelativeLayout)findViewById(R.id.iv_download);
        // This page has no download action, so its container is hidden.
        downloadContainer.setVisibility(View.GONE);
        imageView.setMinimumScaleType(3);
        final GestureDetector mGestureScanner = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return true;
                    }
                });
        // Consume all touches on the image
        imageView.setOnTouchListener(new View.OnTouchListener() {
            // Returning true consumes every touch before the image view's own handling sees it, so
            // the user cannot pan or zoom the image.
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Only the back button is handled; it finishes the activity.
        switch (v.getId()){
            case R.id.nav_left_btn:
                finish();
                break;
        }
    }
}
