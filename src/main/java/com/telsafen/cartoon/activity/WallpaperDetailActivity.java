package com.telsafen.cartoon.activity;

import android.app.WallpaperManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.c_2;
import com.zallalio.jieji.emu.R;

import g1.Lazies;

import i0.Api23WindowController;
import i0.Api26WindowController;
import i0.Api30WindowController;
import i0.LegacyWindowController;

import i1.ViewBinding;

import i3.ActivityClickListener;
import i3.BaseActivity;
import i3.LazyInit;
import i3.WallpaperCallback;

import k3.WallpaperDetailBinding;

import l3.FallbackDialog;
import l3.WallpaperDialog;

import o1.Checks;

import p3.WallpaperHelper;

import r3.ImageCache;
import r3.LazyValue;

import w2.WindowController;

/**
 * Shows the image from the "image" extra with the "title" extra and a button to set it as
 * wallpaper.
 */
public final class WallpaperDetailActivity extends BaseActivity {
    public static final int DEFAULT_INDEX;
    public ImageCache imageCache;
    public final LazyValue fallbackDialog;
    public final LazyValue loadingDialog;
    public boolean loaded;
    public final LazyValue wallpaperDialog;
    public final LazyValue wallpaperManager;
    public String wallpaperUrl;

    static {
        DEFAULT_INDEX = 0;
    }

    public WallpaperDetailActivity() {
        this.loaded = false;
        this.loadingDialog = Lazies.lazy(new LazyInit(this, 2));
        this.wallpaperDialog = Lazies.lazy(new LazyInit(this, 1));
        this.fallbackDialog = Lazies.lazy(new LazyInit(this, 0));
        this.wallpaperManager = Lazies.lazy(new LazyInit(this, 3));
    }

    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_wallpaper_detail, (ViewGroup) null, false);
        // image and title use ids from com.kwad.sdk.R, not the app's R, so the layout must carry
        // those ids.
        int i = com.kwad.sdk.R.id.image;
        ImageView image = (ImageView) c_2.e(view, com.kwad.sdk.R.id.image);
        if (image != null) {
            i = R.id.setWallpaper;
            TextView setWallpaper = (TextView) c_2.e(view, R.id.setWallpaper);
            if (setWallpaper != null) {
                i = com.kwad.sdk.R.id.title;
                TextView title = (TextView) c_2.e(view, com.kwad.sdk.R.id.title);
                if (title != null) {
                    return new WallpaperDetailBinding(image, setWallpaper, title, (ConstraintLayout) view);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final void initData() {
    }

    @Override
    public final void initView() {
        WindowController setWindowImpl;
        Window window = getWindow();
        View view = getWindow().getDecorView();
        // Checked from the highest API level down, since a level of 30 also passes the lower
        // tests.
        if (Build.VERSION.SDK_INT >= 30) {
            setWindowImpl = new Api30WindowController(window);
        } else if (Build.VERSION.SDK_INT >= 26) {
            setWindowImpl = new Api26WindowController(window);
        } else if (Build.VERSION.SDK_INT >= 23) {
            setWindowImpl = new Api23WindowController(window);
        } else {
            setWindowImpl = new LegacyWindowController(window);
        }
        setWindowImpl.prepare();
        setWindowImpl.update();

        this.imageCache = com.bumptech.glide.e_2.o();
        ((WallpaperDetailBinding) getBinding()).title.setText(getIntent().getStringExtra("title"));
        String image = getIntent().getStringExtra("image");
        Checks.checkNotNull(image);
        // Kept in a field for showSetWallpaperDialog on older API levels.
        this.wallpaperUrl = image;

        RequestManager with = Glide.with(getHost());
        String str = this.wallpaperUrl;
        if (str == null) {
            Checks.throwUninitializedPropertyAccessException("wallpaperUrl");
            // throw null ends the branch with a NullPointerException even if the helper returns.
            throw null;
        }
        // getClass() throws NullPointerException if with is null, before load() is reached.
        with.getClass();
        with.load(str).into(((WallpaperDetailBinding) getBinding()).image);
        ((WallpaperDetailBinding) getBinding()).setWallpaper.setOnClickListener(new ActivityClickListener(3, this));
    }

    /**
     * The cast fails with ClassCastException if this LazyValue yields another type.
     */
    public final FallbackDialog getFallbackDialog() {
        return (FallbackDialog) fallbackDialog.get();
    }

    public final WallpaperManager getWallpaperManager() {
        return (WallpaperManager) wallpaperManager.get();
    }

    /**
     * From API 24 only the wallpaper dialog shows. Below that, the fallback dialog shows and the
     * image starts loading at once.
     */
    public final void showSetWallpaperDialog() {
        if (Build.VERSION.SDK_INT >= 24) {
            ((WallpaperDialog) wallpaperDialog.get()).show();
        } else {
            getFallbackDialog().show();
            String str = this.wallpaperUrl;
            if (str == null) {
                Checks.throwUninitializedPropertyAccessException("wallpaperUrl");
                throw null;
            }
            WallpaperHelper.loadWallpaper(this, str, new WallpaperCallback(this, 0), new WallpaperCallback(this, 1));
        }
    }
}
