package data;

import android.os.Environment;

import com.telsafen.cartoon.MyApplication;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/** Where the app's download goes: one target file, and the DownloadManager id of the last download (-1: none). */
public final class FileStore {
    public static final Lazy<AtomicLong> state = LazyKt.lazy(new Function0<AtomicLong>() {
        @Override
        public AtomicLong invoke() {
            return new AtomicLong(-1);
        }
    });
    public static final Lazy<File> targetFile = LazyKt.lazy(new Function0<File>() {
        @Override
        public File invoke() {
            return new File(MyApplication.instance.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "download.apk");
        }
    });

    private FileStore() {
    }
}
