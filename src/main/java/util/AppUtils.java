package util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import data.FileStore;

import factory.ServiceFactory;

import java.io.File;

/** Downloading an app and handing the file to the installer. */
public final class AppUtils {
    private AppUtils() {
    }

    public static void openPath(Context context, String path) {
        openFile(context, new File(path));
    }

    /** Opens file as an APK in the installer (through the FileProvider from API 24). */
    public static void openFile(Context context, File file) {
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".cartoon.provider", file)
                : Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * Downloads url into FileStore.targetFile with the DownloadManager; DownloadCompleteReceiver installs it.
     * An unfinished earlier download to the same file is dropped.
     */
    public static void download(Context context, String url, String title) {
        DownloadManager manager = ServiceFactory.DOWNLOAD_MANAGER.invoke();
        long previous = FileStore.state.getValue().getAndSet(-1);
        if (previous != -1) {
            manager.remove(previous);
        }
        File target = FileStore.targetFile.getValue();
        target.delete();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(title)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationUri(Uri.fromFile(target));
        FileStore.state.getValue().set(manager.enqueue(request));
    }
}
