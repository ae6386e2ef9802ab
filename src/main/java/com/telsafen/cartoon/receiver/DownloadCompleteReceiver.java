/*
 * Handles the download-complete broadcast. It looks up the finished download by id in the system
 * DownloadManager and acts only when the stored file has a file: URI. In that case it adds the
 * source URL to a persisted string set, posts an InstallAppEvent on the default EventBus and then
 * opens the local path through AppUtils. Any missing id, row, column or path ends the handling
 * silently.
 */
package com.telsafen.cartoon.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import event.InstallAppEvent;

import factory.ServiceFactory;

import java.util.LinkedHashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import prefs.AppPrefs;

import kotlin.Lazy;
import kotlin.LazyKt;

import util.AppUtils;

public final class DownloadCompleteReceiver extends BroadcastReceiver {

    /**
     * Resolved on first use inside onReceive, so creating the receiver does not fetch the system
     * service.
     */
    public final Lazy downloadManager;

    public DownloadCompleteReceiver() {
        Lazy manager = LazyKt.lazy(ServiceFactory.DOWNLOAD_MANAGER);
        this.downloadManager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");

        // Broadcasts with any other action are ignored.
        if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.DOWNLOAD_COMPLETE")) {
            // -1 is returned when the id extra is absent, so such broadcasts are dropped.
            long noId = -1;
            long longExtra = intent.getLongExtra("extra_download_id", noId);
            if (longExtra != noId) {
                DownloadManager manager = (DownloadManager) downloadManager.getValue();

                // Filtering by the single id means only the first row is read.
                Cursor query = manager.query(new DownloadManager.Query().setFilterById(longExtra));
                if (query != null) {
                    // The finally block closes the cursor on every exit path, including early
                    // skips and exceptions.
                    try {
                    if (query.moveToFirst()) {
                        int uriIndex = query.getColumnIndex("uri");
                        int localUriIndex = query.getColumnIndex("local_uri");
                        // getColumnIndex returns -1 for a column the cursor lacks, and that case
                        // is skipped.
                        if (uriIndex != -1 && localUriIndex != -1) {
                            String uri = query.getString(uriIndex);
                            String localUri = query.getString(localUriIndex);

                            if (localUri != null) {
                                Uri parse = Uri.parse(localUri);
                                // Only file: URIs are handled, because the code needs a filesystem
                                // path to open.
                                if (Intrinsics.areEqual(parse.getScheme(), "file")) {
                                    String path = parse.getPath();
                                    if (path != null) {
                                        // If the source URL column is null, this throws and
                                        // nothing is recorded or opened.
                                        Intrinsics.checkNotNull(uri, "url");
                                        // Remember the finished download's URL
                                        Set urls = new LinkedHashSet();
                                        Set<String> stringSet = AppPrefs.storage().getStringSet("downloaded_urls", null);
                                        if (stringSet != null) {
                                            urls.addAll(stringSet);
                                        }
                                        urls.add(uri);
                                        // apply writes asynchronously, so the update is not
                                        // guaranteed on disk before the event is posted.
                                        AppPrefs.storage().edit().putStringSet("downloaded_urls", urls).apply();

                                        InstallAppEvent installAppEvent = new InstallAppEvent();
                                        EventBus.getDefault().post(installAppEvent);
                                        AppUtils.openPath(context, path);
                                    }
                                }
                            }
                        }
                    }
                    } finally {
                        query.close();
                    }
                }

            }
        }
    }
}
