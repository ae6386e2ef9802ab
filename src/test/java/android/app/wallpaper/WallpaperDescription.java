package android.app.wallpaper;

/**
 * Test-side stand-in for the SDK 36 class of this name, which the pinned android-all (SDK 35) lacks. Robolectric
 * 4.18.1's ShadowWallpaperManager names it in fields and in its SDK 36 methods, so the reflection over that shadow
 * (on the first use of WallpaperManager) needs the class to resolve; nothing under SDK 35 creates or calls it.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
