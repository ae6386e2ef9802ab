/*
 * Banner image loader that expects each banner item to be an AppInfo, casting it and loading its
 * game picture into the view with corners rounded by 5 dp converted to pixels.
 */
package com.zallalio.fbagame.net;

import android.content.Context;
import android.widget.ImageView;

import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.util.DensityUtil;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        AppInfo info = (AppInfo) path;
        ImageLoader2.loadRoundedRadius(info.getGamepic(), imageView, DensityUtil.dipToPx(context, 5.0F));
    }
}
