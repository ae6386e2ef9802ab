/*
 * Provides the DownloadManager as a Function0, fetched from MyApplication.instance, so it can be
 * handed to a lazy initialiser.
 */
package factory;

import android.app.DownloadManager;
import android.content.Context;

import com.telsafen.cartoon.MyApplication;

import kotlin.jvm.functions.Function0;

/** Lazy initialisers of system services. */
public final class ServiceFactory implements Function0<Object> {
    public static final ServiceFactory DOWNLOAD_MANAGER = new ServiceFactory();

    @Override
    public final DownloadManager invoke() {
        // Asks again on each invoke; the instance must already exist.
        return (DownloadManager) MyApplication.instance.getSystemService(Context.DOWNLOAD_SERVICE);
    }
}
