/*
 * Shows a grid of up to eight game icons that the user can switch between selected and unselected,
 * and then moves on to the main screen. initView binds the eight views in order into imageViews,
 * asks for storage permissions, and sets the circle radius once the container has been measured.
 * loadData fills those same views by position from a server list of type "3", and preselects
 * entries whose exts is "1". Each view keeps its own selection as an index (1 selected, 0 not),
 * drawn as full colour or greyscale. The continue button launches the bean of every selected game
 * through GameLaunchUtils, then opens MainActivity and closes this screen.
 */
package com.zallalio.fbagame.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.model.DataListBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.view.DownImageView;

import java.util.ArrayList;

public class GuideDownActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds image1 to image8 in layout order, so position i here matches item i of the server list
     * in loadData; it is filled only in initView.
     */
    private final ArrayList<DownImageView> imageViews = new ArrayList<>();

    private DownImageView image1;
    private DownImageView image2;
    private DownImageView image3;
    private DownImageView image4;
    private DownImageView image5;
    private DownImageView image6;
    private DownImageView image7;
    private DownImageView image8;

    private ViewGroup gameContainer;

    //游戏按钮激活
    private void activateImage(DownImageView img) {
        // Saturation 1 keeps the icon's own colours, and index 1 is the selected flag that
        // toggleImage and the continue button read.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(1);
        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
        img.setColorFilter(cf);
        img.setIndex(1);
    }

    private void loadIcon(DownImageView imageView, String url) {

        // The game_icon drawable is shown while the logo at url is loading.
        ImageLoader2.loadWithPlaceholder(url, R.drawable.game_icon, imageView);

    }

    //游戏按钮取消
    private void deactivateImage(DownImageView img) {
        // Saturation 0 draws the icon in greyscale, and index 0 marks it as unselected, so the
        // continue button skips it.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
        img.setColorFilter(cf);
        img.setIndex(0);
    }

    private void applyCornerRadius(int radius) {

        // Every child of gameContainer must carry ConstraintLayout.LayoutParams or the cast
        // throws; circleRadius sets each child's distance from its circle-constraint centre.
        for (int i = 0; i < gameContainer.getChildCount(); i++) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) gameContainer
                    .getChildAt(i).getLayoutParams();
            params.circleRadius = radius;
        }
        // Changing the params objects in place does not relayout anything by itself, so one
        // request after the loop applies all the new radii.
        gameContainer.requestLayout();
    }

    @Override
    public void onClick(View v) {
        // Each of the eight ids flips only its own view; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.img1:
                toggleImage(image1);
                break;
            case R.id.img2:
                toggleImage(image2);
                break;
            case R.id.img3:
                toggleImage(image3);
                break;
            case R.id.img4:
                toggleImage(image4);
                break;
            case R.id.img5:
                toggleImage(image5);
                break;
            case R.id.img6:
                toggleImage(image6);
                break;
            case R.id.img7:
                toggleImage(image7);
                break;
            case R.id.img8:
                toggleImage(image8);
                break;
        }
    }

    private void toggleImage(DownImageView imageView) {
        // Any index other than 1, including that of a view loadData never set, counts as
        // unselected, so the first tap selects it.
        if (imageView.getIndex() == 1) {
            deactivateImage(imageView);
        } else {
            activateImage(imageView);
        }
    }

    @Override
    protected void loadData() {
        ApiClient.getInstance(this).getDataListByType(new ResponseCallback<DataListBean>() {
            @Override
            public void onSuccess(DataListBean response) {
                // Items past the eighth are dropped because only eight views exist; with fewer
                // than eight items the remaining views keep whatever state they already had.
                for (int i = 0; i < response.getData().size(); i++) {
                    if (i > 7) {
                        return;
                    }
                    // Relies on initView having filled imageViews, otherwise get(i) throws.
                    loadIcon(imageViews.get(i), response.getData().get(i).getLogo());
                    // The whole bean is stored on the view so that the continue button can launch
                    // it later.
                    imageViews.get(i).setUrl(response.getData().get(i));
                    // An exts of "1" preselects the game; any other value starts it greyscale.
                    if (response.getData().get(i).getExts().equals("1")) {
                        activateImage(imageViews.get(i));
                        imageViews.get(i).setIndex(1);
                    } else {
                        deactivateImage(imageViews.get(i));
                        imageViews.get(i).setIndex(0);
                    }
                }
            }

            @Override
            public void onFailure(String errorResponse) {

            }
        }, "3", "");

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_new_guide_down);

        //检查取存储权限
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(getApplication(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int hasReadStoragePermission = ContextCompat.checkSelfPermission(getApplication(),
                Manifest.permission.READ_EXTERNAL_STORAGE);

        // When write access is missing, both storage permissions are requested together; read
        // alone is requested only when write is held but read is not; nothing is asked when both
        // are granted. Both requests use request code 0.
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    0);
        } else if (hasReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    0);
        }

        gameContainer = findViewById(R.id.new_guide_down_game_container);

        // The order of the adds fixes list positions 0 to 7, which loadData writes into.
        image1 = findViewById(R.id.img1);
        image1.setOnClickListener(this);
        imageViews.add(image1);

        image2 = findViewById(R.id.img2);
        image2.setOnClickListener(this);
        imageViews.add(image2);

        image3 = findViewById(R.id.img3);
        image3.setOnClickListener(this);
        imageViews.add(image3);

        image4 = findViewById(R.id.img4);
        image4.setOnClickListener(this);
        imageViews.add(image4);

        image5 = findViewById(R.id.img5);
        image5.setOnClickListener(this);
        imageViews.add(image5);

        image6 = findViewById(R.id.img6);
        image6.setOnClickListener(this);
        imageViews.add(image6);

        image7 = findViewById(R.id.img7);
        image7.setOnClickListener(this);
        imageViews.add(image7);

        image8 = findViewById(R.id.img8);
        image8.setOnClickListener(this);
        imageViews.add(image8);
        findViewById(R.id.btn_guide_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches every selected game in list order, then leaves for MainActivity whether
                // or not any game was selected.
                for (int i = 0; i < imageViews.size(); i++) {
                    if (imageViews.get(i).getIndex() == 1) {
                        GameLaunchUtils.onItemClick(imageViews.get(i).getUrl(),
                                GuideDownActivity.this, 850, "", "");
                    }
                }
                Intent intent = new Intent(GuideDownActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Posting defers the calculation until the container has been laid out, when getWidth and
        // getHeight are no longer zero.
        gameContainer.post(new Runnable() {
            @Override
            public void run() {
                // Takes half the shorter side minus half of dim150; for a 1080 by 1200 px
                // container with dim150 at 150 px, 540 minus 75 gives 465, and 0.8 of that sets a
                // radius of 372 px.
                int idealSize = Math.min(gameContainer.getWidth(),
                        gameContainer.getHeight()) / 2 - activity.getResources()
                        .getDimensionPixelSize(R.dimen.dim150) / 2;
                applyCornerRadius((int) (0.8 * idealSize));
            }
        });
    }
}
