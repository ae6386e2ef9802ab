/*
 * A frame layout that inflates an image view with a progress bar, used as one gallery page. For
 * remote images, `loadUrl` hands the address to `ImageLoader2` and hides the progress bar right
 * after that call returns. For local files, `loadFile` only shows the progress bar, plus the
 * default bitmap if one is given. All three constructors run the same `initView` setup.
 */
package com.zallalio.fbagame.view.imagebrowse.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidquery.AbstractAQuery;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.common.cache.FileCache;
import com.zallalio.fbagame.util.CommonUtils;
import com.zallalio.fbagame.util.ImageLoader2;

import java.io.File;

public class TouchImageView extends FrameLayout {
    private ImageView imageView;
    private ProgressBar progressBar;

    public TouchImageView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private int screenWidth;

    private Context context;

    private void initView() {
        // Keeps the first element of the size array from `CommonUtils`.
        screenWidth = CommonUtils.getScreenSize(getContext())[0];
        View.inflate(getContext(), R.layout.common_image_touch_view, this);
        imageView = (ImageView) findViewById(R.id.common_image);
        progressBar = (ProgressBar) findViewById(R.id.common_img_loading);
        // The bar is set to determinate mode with a range of 0 to 100.
        progressBar.setIndeterminate(false);
        progressBar.setMax(100);
    }

    public void reset() {
    }

    /**
     * Hides the image and shows the progress bar; a non-null default bitmap brings the image view
     * back showing that bitmap.
     */
    private void showDefaultImage(Bitmap defaultImgBitmap) {
        imageView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        if (defaultImgBitmap != null) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageBitmap(defaultImgBitmap);
        }
    }

    public void loadFile(AbstractAQuery<?> aQuery, File file, Bitmap defaultImgBitmap) {
        showDefaultImage(defaultImgBitmap);

    }

    /**
     * Only the address is used here; the cache, cache directory and default bitmap parameters are
     * passed over.
     */
    public void loadUrl(final FileCache fileLoadQuery, String url, String cacheFileDir, Bitmap defaultImgBitmap) {
        loadImage(url);

    }
    private void loadImage(String url) {
        ImageLoader2.loadImageNoOptions(context, url, imageView);
        progressBar.setVisibility(GONE);
    }


    private OnClickListener clickListener;

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        this.clickListener = l;
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }



}
