/*
 * Helpers for the wallpaper detail screen. loadWallpaper fetches an image as a Bitmap through
 * Glide and reports through two Kotlin callbacks. setWallpaper applies a loaded bitmap through the
 * activity's WallpaperManager and reports the outcome by toast. setWallpaper ends by calling
 * dismissDialogs whether the call succeeded or threw IOException.
 */
package p3;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telsafen.cartoon.activity.WallpaperDetailActivity;

import java.io.IOException;

import kotlin.jvm.functions.Function1;

import l3.WallpaperDialog;

/** Loads a wallpaper image and sets it through the WallpaperManager. */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /** Loads url as a bitmap; onLoaded gets the Bitmap, onFailed the error drawable (may be null). */
    public static void loadWallpaper(Activity activity, String url, final Function1<Object, ?> onLoaded, final Function1<Object, ?> onFailed) {
        // No view holds this target, so Glide hands the decoded bitmap straight to the callbacks.
        // The request's lifetime follows the activity passed to with.
        Glide.with(activity).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                onLoaded.invoke(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                onFailed.invoke(errorDrawable);
            }

            // Nothing here keeps the bitmap, so there is nothing to release when the load is
            // cleared.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /** Sets bitmap on the screens chosen in the wallpaper dialog (below API 24: the home screen). */
    public static void setWallpaper(WallpaperDetailActivity activity, Bitmap bitmap) {
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                int which = ((WallpaperDialog) activity.wallpaperDialog.getValue()).which;
                // A null crop hint uses the whole bitmap and true allows backup; which carries the
                // screen flags picked in the wallpaper dialog.
                activity.getWallpaperManager().setBitmap(bitmap, null, true, which);
            } else {
                activity.getWallpaperManager().setBitmap(bitmap);
            }
            Toast.makeText(activity, "壁纸设置成功", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(activity, "壁纸设置失败", Toast.LENGTH_SHORT).show();
        }
        dismissDialogs(activity);
    }

    public static void dismissDialogs(WallpaperDetailActivity activity) {
        // Checking isInitialized keeps a lazy dialog that was never shown from being created only
        // to be dismissed.
        if (activity.loadingDialog.isInitialized()) {
            ((Dialog) activity.loadingDialog.getValue()).dismiss();
        }
        if (activity.fallbackDialog.isInitialized()) {
            activity.getFallbackDialog().dismiss();
        }
    }
}
