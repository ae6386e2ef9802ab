/*
 * A drawable that paints the app's default icon stretched over whatever bounds it is given. It
 * also offers a rect matching the screen width at a 4:3 ratio.
 */
package com.zallalio.fbagame.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.zallalio.fbagame.R;

public class DefaultIconDrawable extends BitmapDrawable {

    protected Drawable defaultIcon;

    public DefaultIconDrawable(Context context) {
        this.defaultIcon = context.getResources()
                .getDrawable(R.drawable.icon_default);
    }

    public Rect getPartialScreenRect(Context ctx) {
        int srcWidth = ((Activity) ctx).getWindowManager().getDefaultDisplay()
                .getWidth();
        // The height is three quarters of the width; for example, 1080 wide gives 810 tall. ctx
        // must be an Activity for the cast.
        int srcHeight = 3 * srcWidth / 4;
        return new Rect(0, 0, srcWidth, srcHeight);
    }

    @Override
    public void draw(Canvas canvas) {
        if (null != defaultIcon) {
            // Copying the bounds on every draw keeps the icon in step with any resize of this
            // drawable.
            defaultIcon.setBounds(getBounds());
            defaultIcon.draw(canvas);
        }
    }
}
