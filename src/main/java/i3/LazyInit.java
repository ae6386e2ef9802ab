/*
 * Builds one object per id for the wallpaper detail screen, meant for lazy holders. Each invoke
 * makes a new dialog for ids 0 to 2, so callers keep the result.
 */
package i3;

import android.app.ProgressDialog;
import android.app.WallpaperManager;

import com.telsafen.cartoon.activity.WallpaperDetailActivity;

import kotlin.jvm.functions.Function0;

import l3.FallbackDialog;
import l3.WallpaperDialog;

/** The wallpaper screen's lazy parts: 0 fallback dialog, 1 wallpaper dialog, 2 loading dialog, 3 WallpaperManager. */
public final class LazyInit implements Function0<Object> {
    private final WallpaperDetailActivity activity;
    private final int id;

    public LazyInit(WallpaperDetailActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 0:
                return new FallbackDialog(activity);
            case 1:
                return new WallpaperDialog(activity);
            case 2:
                ProgressDialog loading = new ProgressDialog(activity);
                loading.setMessage("正在加载壁纸…");
                loading.setCancelable(false);
                return loading;
            // Any id other than 0, 1 or 2 returns the WallpaperManager.
            default:
                return WallpaperManager.getInstance(activity);
        }
    }
}
