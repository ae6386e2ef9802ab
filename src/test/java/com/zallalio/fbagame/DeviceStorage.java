package com.zallalio.fbagame;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Public external-storage folders as a device has them: a path under the external storage that exists only once
 * something creates it (Robolectric's own shadow creates every folder it is asked for, so the code's exists() checks
 * would always pass). Registered for all tests in robolectric.properties.
 */
@Implements(Environment.class)
public class DeviceStorage extends ShadowEnvironment {
    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        File root = Environment.getExternalStorageDirectory();
        return type == null ? root : new File(root, type);
    }
}
