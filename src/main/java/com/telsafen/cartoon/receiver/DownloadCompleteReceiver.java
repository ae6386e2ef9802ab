package com.telsafen.cartoon.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import bus.EventDispatcher;

import check.Checks;

import data.Prefs;

import event.InstallAppEvent;

import factory.ServiceFactory;

import java.util.LinkedHashSet;
import java.util.Set;

import lazy.LazyValue;

import util.AppUtils;

public final class DownloadCompleteReceiver extends BroadcastReceiver {

    public final LazyValue downloadManager;

    public DownloadCompleteReceiver() {
        LazyValue manager = AppUtils.lazyOf(ServiceFactory.DOWNLOAD_MANAGER);
        this.downloadManager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Checks.checkParameter(context, "context");
        Checks.checkParameter(intent, "intent");

        if (Checks.areEqual(intent.getAction(), "android.intent.action.DOWNLOAD_COMPLETE")) {
            long noId = -1;
            long longExtra = intent.getLongExtra("extra_download_id", noId);
            if (longExtra != noId) {
                DownloadManager manager = (DownloadManager) downloadManager.getValue();

                Cursor query = manager.query(new DownloadManager.Query().setFilterById(longExtra));
                if (query != null) {
                    if (query.moveToFirst()) {
                        int uriIndex = query.getColumnIndex("uri");
                        int localUriIndex = query.getColumnIndex("local_uri");
                        if (uriIndex != -1 && localUriIndex != -1) {
                            String uri = query.getString(uriIndex);
                            String localUri = query.getString(localUriIndex);

                            if (localUri != null) {
                                Uri parse = Uri.parse(localUri);
                                if (Checks.areEqual(parse.getScheme(), "file")) {
                                    String path = parse.getPath();
                                    if (path != null) {
                                        Checks.checkNotNull(uri, "url");
                                        // Remember the finished download's URL
                                        Set set2 = new LinkedHashSet();
                                        Set<String> stringSet = Prefs.get().getStringSet("downloaded_urls", null);
                                        if (stringSet != null) {
                                            set2.addAll(stringSet);
                                        }
                                        set2.add(uri);
                                        Prefs.get().edit().putStringSet("downloaded_urls", set2).apply();

                                        InstallAppEvent installAppEvent = new InstallAppEvent();
                                        EventDispatcher.getDefault().post(installAppEvent);
                                        AppUtils.openPath(context, path);
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }
}
