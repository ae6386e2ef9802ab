// Stand-in for the Tiny image compressor (here under the package compress.image.core; no reachable registry serves
// it): scales each source image down to at most 1280 px on its longer side, writes it as a JPEG (quality 75) to the
// temp folder, off the main thread, and reports the output paths on the main thread.
package compress.image.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import compress.image.core.callback.BatchCompressCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 75;
    private static final ImageCompressor INSTANCE = new ImageCompressor();

    public static ImageCompressor getInstance() {
        return INSTANCE;
    }

    public FileSource source(File[] files) {
        return new FileSource(files);
    }

    public static class FileSource {
        private final File[] files;

        FileSource(File[] files) {
            this.files = files;
        }

        public FileBatchCompressor asFileBatch() {
            return new FileBatchCompressor(files);
        }
    }

    public static class FileBatchCompressor {
        private final File[] files;

        FileBatchCompressor(File[] files) {
            this.files = files;
        }

        public void compress(final BatchCompressCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String[] out = null;
                    Throwable error = null;
                    try {
                        out = new String[files.length];
                        for (int i = 0; i < files.length; i++) {
                            out[i] = compressFile(files[i]);
                        }
                    } catch (Throwable t) {
                        out = null;
                        error = t;
                    }
                    final String[] outFiles = out;
                    final Throwable failure = error;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onCompressed(failure == null, outFiles, failure);
                            }
                        }
                    });
                }
            }, "image-compress").start();
        }
    }

    static String compressFile(File source) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + source);
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        File dir = new File(System.getProperty("java.io.tmpdir"), "tiny");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File out = new File(dir, System.nanoTime() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        }
        return out.getAbsolutePath();
    }
}
