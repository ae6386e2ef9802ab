/*
 * On any broadcast it receives, it opens the file held by FileStore.targetFile through AppUtils,
 * without reading the intent's action or extras.
 */
package com.telsafen.cartoon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import data.FileStore;

import java.io.File;

import kotlin.Lazy;

import util.AppUtils;

public final class DownloadReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        Lazy state = FileStore.state;
        // getValue computes the target file on first access and returns the cached value after
        // that.
        File file = FileStore.targetFile.getValue();
        AppUtils.openFile(context, file);
    }
}
