/*
 * Handles the result of a wallpaper image load. Id 0 casts the result to a Bitmap, stores it in
 * the activity's cache under wallpaperUrl, marks it loaded and passes it to
 * WallpaperHelper.setWallpaper; any other id closes the dialogs and shows a failure toast.
 */
package i3;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.telsafen.cartoon.activity.WallpaperDetailActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import p3.WallpaperHelper;

/** The result of loading the wallpaper image: 0 gets the bitmap and sets it, 1 reports the failure. */
public final class WallpaperCallback implements Function1<Object, Unit> {
    private final WallpaperDetailActivity activity;
    private final int id;

    public WallpaperCallback(WallpaperDetailActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public final Unit invoke(Object result) {
        if (id == 0) {
            Bitmap bitmap = (Bitmap) result;
            // Together with loaded, this lets WallpaperDialog reuse the bitmap without loading it
            // again.
            activity.imageCache.put(activity.wallpaperUrl, bitmap);
            activity.loaded = true;
            WallpaperHelper.setWallpaper(activity, bitmap);
        } else {
            WallpaperHelper.dismissDialogs(activity);
            Toast.makeText(activity, "壁纸加载失败", Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }
}
