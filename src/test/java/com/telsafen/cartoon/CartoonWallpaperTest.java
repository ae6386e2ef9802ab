/*
 * Robolectric test of the wallpaper flow: it boots the cartoon app, selects tab 0, opens wallpaper
 * detail screens from its grid and applies them through the shadow WallpaperManager. open taps a
 * grid row, starts the detail screen, checks its title and waits for the preview and its image
 * request. choose taps the set button, picks a row in the latest alert dialog and waits for the
 * success toast. The main test reads back the lock and home bitmaps and wallpaper ids to see which
 * screens each choice changed.
 */
package com.telsafen.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telsafen.cartoon.activity.MainActivity;
import com.telsafen.cartoon.activity.WallpaperDetailActivity;
import com.zallalio.fbagame.GameHost;
import com.zallalio.jieji.emu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

/** J31: a wallpaper's preview, and setting it through WallpaperManager from the screen chooser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class CartoonWallpaperTest {
    @Test
    public void previewAndSetWallpapers() {
        MainActivity main = CartoonHost.boot();
        CartoonHost.tab(main, 0);
        WallpaperManager manager = WallpaperManager.getInstance(main);
        ShadowWallpaperManager wallpapers = shadowOf(manager);

        WallpaperDetailActivity stars = open(main, 0, "星空");
        // Item 1 sets only the lock screen: a lock bitmap exists and the home one stays null.
        choose(stars, 1);
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_LOCK));
        assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM));
        // "Both" reuses the image already loaded for this wallpaper.
        int requests = GameHost.requests().size();
        choose(stars, 2);
        // No new request is logged, so "both" is served from the bitmap the detail screen already
        // loaded.
        assertEquals(requests, GameHost.requests().size());
        // Both flags now return the same bitmap.
        assertEquals(wallpapers.getBitmap(WallpaperManager.FLAG_LOCK), wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM));
        stars.finish();

        // The lock id is kept so the next, home-only choice can be shown to leave it unchanged.
        int lockId = manager.getWallpaperId(WallpaperManager.FLAG_LOCK);
        WallpaperDetailActivity sea = open(main, 1, "海边");
        choose(sea, 0);
        // Item 0 sets only the home screen; the test expects its new id to exceed the earlier lock
        // id.
        assertTrue(manager.getWallpaperId(WallpaperManager.FLAG_SYSTEM) > lockId);
        assertEquals(lockId, manager.getWallpaperId(WallpaperManager.FLAG_LOCK));
    }

    /** Taps wallpaper position in the grid and checks the detail screen's title and its preview from the stand-in. */
    private static WallpaperDetailActivity open(MainActivity main, int position, String title) {
        // requireView throws if the fragment tagged "f0" has no view yet, and the grid must
        // already be laid out.
        RecyclerView grid = main.getSupportFragmentManager().findFragmentByTag("f0").requireView().findViewById(R.id.list);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
        // position must be on screen.
        GameHost.tap(grid.findViewHolderForAdapterPosition(position).itemView);
        WallpaperDetailActivity detail = GameHost.start(main, WallpaperDetailActivity.class);
        assertEquals(title, ((TextView) detail.findViewById(R.id.title)).getText().toString());
        GameHost.waitFor(() -> ((ImageView) detail.findViewById(R.id.image)).getDrawable() != null);
        // Positions are zero-based and image names one-based: position 1 expects /wallpaper/2.jpg.
        String path = "/wallpaper/" + (position + 1) + ".jpg";
        assertTrue(GameHost.requests().stream().anyMatch(r -> path.equals(r.getString("path"))));
        return detail;
    }

    /** Taps "set as wallpaper", picks item (home, lock, both) and waits for the code's success message. */
    private static void choose(WallpaperDetailActivity detail, int item) {
        // Clearing toasts first ensures the wait below matches this call's message, not one left
        // by an earlier choice.
        ShadowToast.reset();
        GameHost.click(detail, R.id.setWallpaper);
        // clickOnItem picks by index in the dialog's list; the test uses 0 for home, 1 for lock
        // and 2 for both.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        GameHost.waitFor(() -> "壁纸设置成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
