/*
 * Shows a wallpaper full screen. initView hides the system bars, shows the "title" extra, keeps
 * the "image" extra in wallpaperUrl and loads it into the image view with Glide. The setWallpaper
 * view gets an ActivityClickListener. showSetWallpaperDialog picks a dialog by API level and,
 * below API 24, also starts loading the wallpaper from wallpaperUrl. The dialogs and the
 * WallpaperManager sit in Lazy fields.
 */
package com.telsafen.cartoon.activity;

import android.app.WallpaperManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zallalio.jieji.emu.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.BaseActivity;

import i3.ActivityClickListener;
import i3.LazyInit;
import i3.WallpaperCallback;

import k3.WallpaperDetailBinding;

import l3.FallbackDialog;
import l3.WallpaperDialog;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import p3.WallpaperHelper;

import r3.ImageCache;

public final class WallpaperDetailActivity extends BaseActivity {
    public static final int DEFAULT_INDEX;
    public ImageCache imageCache;
    public final Lazy fallbackDialog;
    public final Lazy loadingDialog;
    public boolean loaded;
    public final Lazy wallpaperDialog;
    public final Lazy wallpaperManager;
    public String wallpaperUrl;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Each Lazy gets a LazyInit with its own number. Nothing is built in the constructor; each
     * value is created on its first getValue and reused after that.
     */
    public WallpaperDetailActivity() {
        this.loaded = false;
        this.loadingDialog = LazyKt.lazy(new LazyInit(this, 2));
        this.wallpaperDialog = LazyKt.lazy(new LazyInit(this, 1));
        this.fallbackDialog = LazyKt.lazy(new LazyInit(this, 0));
        this.wallpaperManager = LazyKt.lazy(new LazyInit(this, 3));
    }

    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_wallpaper_detail, (ViewGroup) null, false);
        int i = R.id.image;
        ImageView image = (ImageView) ViewBindings.findChildViewById(view, R.id.image);
        if (image != null) {
            i = R.id.setWallpaper;
            TextView setWallpaper = (TextView) ViewBindings.findChildViewById(view, R.id.setWallpaper);
            if (setWallpaper != null) {
                i = R.id.title;
                TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.title);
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
        Window window = getWindow();
        View view = getWindow().getDecorView();
        // The controller picks its implementation by API level; the bars come back with a swipe.
        WindowInsetsControllerCompat setWindowImpl = new WindowInsetsControllerCompat(window, view);
        setWindowImpl.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        // systemBars covers both the status bar and the navigation bar.
        setWindowImpl.hide(WindowInsetsCompat.Type.systemBars());

        this.imageCache = new ImageCache();
        ((WallpaperDetailBinding) getBinding()).title.setText(getIntent().getStringExtra("title"));
        String image = getIntent().getStringExtra("image");
        // A missing "image" extra throws NullPointerException here, so wallpaperUrl is set before
        // anything reads it.
        Intrinsics.checkNotNull(image);
        this.wallpaperUrl = image;

        // Glide.with on the host activity ties the request to that activity's lifecycle.
        RequestManager with = Glide.with(getHostActivity());
        String str = this.wallpaperUrl;
        // Reports wallpaperUrl by name if it were unset. After the assignment above it always
        // holds the image extra.
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wallpaperUrl");
            throw null;
        }
        with.getClass();
        with.load(str).into(((WallpaperDetailBinding) getBinding()).image);
        ((WallpaperDetailBinding) getBinding()).setWallpaper.setOnClickListener(new ActivityClickListener(3, this));
    }

    /**
     * The cast fails with ClassCastException if this Lazy yields another type.
     */
    public final FallbackDialog getFallbackDialog() {
        return (FallbackDialog) fallbackDialog.getValue();
    }

    /**
     * Built by the LazyInit numbered 3 on the first call and returned from the Lazy's cache after
     * that.
     */
    public final WallpaperManager getWallpaperManager() {
        return (WallpaperManager) wallpaperManager.getValue();
    }

    /**
     * From API 24, only WallpaperDialog is shown and no loading starts here. Below 24, the
     * fallback dialog is shown first, then the image at wallpaperUrl is loaded through
     * WallpaperHelper with WallpaperCallback 0 and 1 as its two callbacks.
     */
    public final void showSetWallpaperDialog() {
        if (Build.VERSION.SDK_INT >= 24) {
            ((WallpaperDialog) wallpaperDialog.getValue()).show();
        } else {
            getFallbackDialog().show();
            String str = this.wallpaperUrl;
            // Throws an uninitialized-property exception naming wallpaperUrl if this runs before
            // initView has set it.
            if (str == null) {
                Intrinsics.throwUninitializedPropertyAccessException("wallpaperUrl");
                throw null;
            }
            WallpaperHelper.loadWallpaper(this, str, new WallpaperCallback(this, 0), new WallpaperCallback(this, 1));
        }
    }
}
