/*
 * Holds the views of activity_wallpaper_detail: image, set-wallpaper text, title and root. The
 * constructor takes the root last, unlike the other bindings, so callers must keep that argument
 * order.
 */
package k3;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of activity_wallpaper_detail. */
public final class WallpaperDetailBinding implements ViewBinding {
    public final ImageView image;
    public final TextView setWallpaper;
    public final TextView title;
    public final ConstraintLayout root;

    public WallpaperDetailBinding(ImageView image, TextView setWallpaper, TextView title, ConstraintLayout root) {
        this.image = image;
        this.setWallpaper = setWallpaper;
        this.title = title;
        this.root = root;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
