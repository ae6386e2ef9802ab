/*
 * Glide calls transform with the target size and caches the result under the key built from radius
 * and the corner mask. equals and hashCode use the same two values, so transformations that differ
 * only in which corners are round get separate cache entries. Because the key reads the corner
 * flags at each call, setRoundCorners has to be called before the instance is given to Glide.
 */
package com.zallalio.fbagame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: centre-crops the picture to the target size and rounds the chosen
 * corners with the given radius in px; the other corners stay square.
 */
public class RoundedCornerDrawable extends BitmapTransformation {

    /**
     * A fixed per-class prefix for the disk cache key, so this transformation's entries do not
     * collide with another transformation's.
     */
    private static final byte[] ID_BYTES = "com.zallalio.fbagame.view.RoundedCornerDrawable".getBytes(Charset.forName("UTF-8"));
    private final float radius;
    /**
     * All four corners start rounded until setRoundCorners says otherwise.
     */
    private boolean topLeft = true, topRight = true, bottomLeft = true, bottomRight = true;

    public RoundedCornerDrawable(Context context, float radius) {
        this.radius = radius;
    }

    public void setRoundCorners(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Scales and crops to the exact output size first, so the shader below maps source pixels
        // one to one onto the result.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Alpha is required, or the clipped corners would not stay transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP never tiles, because source and result have the same size.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // Corners that stay square are painted over with plain squares.
        if (!topLeft) {
            // Each square uses the same shader, so it repaints the corner with the picture's own
            // pixels. For example, with radius 20 and width 300, the top-right square covers x 280
            // to 300 and y 0 to 20.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!topRight) {
            canvas.drawRect(width - radius, 0, width, radius, paint);
        }
        if (!bottomLeft) {
            canvas.drawRect(0, height - radius, radius, height, paint);
        }
        if (!bottomRight) {
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        }
        return result;
    }

    private int cornerBits() {
        // Packs the four flags into one int. Top-left plus bottom-right gives 1 | 8 = 9, and all
        // four round gives 15.
        return (topLeft ? 1 : 0) | (topRight ? 2 : 0) | (bottomLeft ? 4 : 0) | (bottomRight ? 8 : 0);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // A 4-byte float and a 4-byte int fill the 8-byte buffer exactly.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(radius).putInt(cornerBits()).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornerDrawable && ((RoundedCornerDrawable) o).radius == radius
                && ((RoundedCornerDrawable) o).cornerBits() == cornerBits();
    }

    @Override
    public int hashCode() {
        // ID_BYTES.length is the same for every instance, so only radius and the corner mask tell
        // hashes apart, just as in equals.
        return ID_BYTES.length * 31 + Float.floatToIntBits(radius) * 17 + cornerBits();
    }
}
