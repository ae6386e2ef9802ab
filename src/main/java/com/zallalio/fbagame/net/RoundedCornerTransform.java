/*
 * Glide bitmap transformation that redraws the source image through a shader onto a same-sized
 * ARGB_8888 bitmap, clipping it to a rounded rectangle. The corner radii come from dividing the
 * width and height by radiusX and radiusY. Both radii also go into the disk cache key and into
 * equals, so Glide keeps differently rounded results apart.
 */
package com.zallalio.fbagame.net;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide 图片圆角
 */
public class RoundedCornerTransform extends BitmapTransformation {

    private static final String CACHE_KEY = "cn.zhinei.mobilegames.mixed.common.net.GlideRoundTransform";
    private static final byte[] cacheKeyBytes = CACHE_KEY.getBytes(Key.CHARSET);
    /**
     * Both default to 8 and act as divisors, so neither may be zero or drawing throws an
     * ArithmeticException.
     */
    private int radiusX = 8;
    private int radiusY = 8;

    public RoundedCornerTransform() {
    }

    public RoundedCornerTransform(final int radiusX, final int radiusY) {
        this.radiusX = radiusX;
        this.radiusY = radiusY;
    }

    @Override
    public void updateDiskCacheKey(@NonNull final MessageDigest messageDigest) {
        messageDigest.update(cacheKeyBytes);
        // Appends the two radii as 8 bytes, four per int, after the fixed key bytes.
        messageDigest.update(ByteBuffer.allocate(8).putInt(radiusX).putInt(radiusY).array());
    }

    @Override
    protected Bitmap transform(@NonNull final BitmapPool pool, @NonNull final Bitmap bitmap, final int w, final int h) {
        if (bitmap == null) {
            return null;
        }

        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();

        // The output takes the source size, not the requested w and h; a pooled bitmap is reused
        // when one of that size and config is free.
        Bitmap ret = pool.get(width, height, Bitmap.Config.ARGB_8888);

        if (ret == null) {
            ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        final Canvas canvas = new Canvas(ret);
        final Paint paint = new Paint();
        final BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        // Integer division: a 200 by 100 image with the default 8 and 8 gets corner radii of 25
        // and 12.
        final RectF rect = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        // 圆角半径为宽高分别除以 radiusX、radiusY
        canvas.drawRoundRect(rect, width / radiusX, height / radiusY, paint);


        return ret;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof RoundedCornerTransform && radiusX == ((RoundedCornerTransform) o).radiusX
                && radiusY == ((RoundedCornerTransform) o).radiusY;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(1097555173, Util.hashCode(radiusX));
    }

}
