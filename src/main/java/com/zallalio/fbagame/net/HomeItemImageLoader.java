/*
 * Banner image loader that expects each item to be a HomeItemBannerBean and loads its logo through
 * ImageLoader2.loadOvalImage, passing icon_default twice along with 32 and 16.
 */
package com.zallalio.fbagame.net;

import android.content.Context;
import android.widget.ImageView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.model.HomeItemBannerBean;
import com.zallalio.fbagame.util.ImageLoader2;
import com.youth.banner.loader.ImageLoader;

public class HomeItemImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        HomeItemBannerBean info = (HomeItemBannerBean) path;
        ImageLoader2.loadOvalImage(info.getLogo(), R.drawable.icon_default, R.drawable.icon_default, imageView, 32, 16);
    }
}
