package r3;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Bitmaps by URL, sized in KB up to an eighth of the heap, so a wallpaper is not loaded twice. */
public final class ImageCache extends LruCache<String, Bitmap> {
    public ImageCache() {
        super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount() / 1024;
    }
}
