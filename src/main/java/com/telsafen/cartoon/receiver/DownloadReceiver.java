package com.telsafen.cartoon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import check.Checks;

import data.FileStore;

import java.io.File;

import lazy.LazyValue;

import util.AppUtils;

public final class DownloadReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Checks.checkParameter(context, "context");
        Checks.checkParameter(intent, "intent");
        LazyValue state = FileStore.state;
        File file = (File) FileStore.targetFile.getValue();
        AppUtils.openFile(context, file);
    }
}
