package com.zallalio.fbagame.net;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.f0;

import com.bumptech.glide.load.c_2;
import com.bumptech.glide.load.engine.bitmap_recycle.e_2;
import com.bumptech.glide.load.resource.bitmap.g;
import com.bumptech.glide.util.k;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide 图片圆角
 */
public class RoundedCornerTransform extends g {

    private static final String CACHE_KEY = "cn.zhinei.mobilegames.mixed.common.net.GlideRoundTransform";
    private static final byte[] cacheKeyBytes = CACHE_KEY.getBytes(c_2.b);
    private int radiusX = 8;
    private int radiusY = 8;

    public RoundedCornerTransform() {
    }

    public RoundedCornerTransform(final int radiusX, final int radiusY) {
        this.radiusX = radiusX;
        this.radiusY = radiusY;
    }

    @Override
    public void b(final MessageDigest messageDigest) {
        messageDigest.update(cacheKeyBytes);
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusX).array());
    }

    @Override
    protected Bitmap c(@f0 final e_2 pool, @f0 final Bitmap bitmap, final int w, final int h) {
        if (bitmap == null) {
            return null;
        }

        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();

        Bitmap ret = pool.f(width, height, Bitmap.Config.ARGB_8888);

        if (ret == null) {
            ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        final Canvas canvas = new Canvas(ret);
        final Paint paint = new Paint();
        final BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        final RectF rect = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        // 圆角半径为宽高分别除以 radiusX、radiusY
        canvas.drawRoundRect(rect, width / radiusX, height / radiusY, paint);


        return ret;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof RoundedCornerTransform && radiusX == ((RoundedCornerTransform) o).radiusX;
    }

    @Override
    public int hashCode() {
        return k.o(1097555173, k.n(radiusX));
    }

}
