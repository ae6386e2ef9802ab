/*
 * Offers three wallpaper targets in an AlertDialog. A choice stores its WallpaperManager flags in
 * which, then uses the cached bitmap if the activity has one; otherwise it shows the loading
 * dialog and starts a load whose outcome goes to WallpaperCallback 0 or 1.
 */
package l3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.telsafen.cartoon.activity.WallpaperDetailActivity;

import i3.WallpaperCallback;

import p3.WallpaperHelper;

/** API 24+: where the wallpaper goes (home screen, lock screen or both), then loads the image and sets it. */
public final class WallpaperDialog implements DialogInterface.OnClickListener {
    private static final String[] ITEMS = {"设为桌面壁纸", "设为锁屏壁纸", "同时设置"};
    /**
     * Kept parallel to ITEMS: the list index picks the flags, so both arrays must keep the same
     * order and length.
     */
    private static final int[] FLAGS = {WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK,
            WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK};

    private final WallpaperDetailActivity activity;
    private final AlertDialog dialog;
    /** The WallpaperManager flags of the last choice. */
    public int which = WallpaperManager.FLAG_SYSTEM;

    public WallpaperDialog(WallpaperDetailActivity activity) {
        this.activity = activity;
        this.dialog = new AlertDialog.Builder(activity).setTitle("设置壁纸").setItems(ITEMS, this).create();
    }

    public final void show() {
        dialog.show();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int index) {
        which = FLAGS[index];
        // The cache is only looked up once loaded is set; a null entry still leads to a fresh
        // load.
        Bitmap cached = activity.loaded ? activity.imageCache.get(activity.wallpaperUrl) : null;
        if (cached != null) {
            WallpaperHelper.setWallpaper(activity, cached);
        } else {
            ((Dialog) activity.loadingDialog.getValue()).show();
            WallpaperHelper.loadWallpaper(activity, activity.wallpaperUrl, new WallpaperCallback(activity, 0), new WallpaperCallback(activity, 1));
        }
    }
}
