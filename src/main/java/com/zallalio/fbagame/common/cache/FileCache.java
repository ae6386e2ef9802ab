/*
 * Fetches a URL into a file in a given cache directory with AQuery. If AQUtility finds an existing
 * cache file for the URL, the callback gets it at once; otherwise the download goes to the cache
 * file AQUtility names for that URL and the callback gets the result. callback may be null.
 */
package com.zallalio.fbagame.common.cache;

import com.androidquery.AQuery;
import com.androidquery.AbstractAQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;

import java.io.File;

public class FileCache {
    private static final String TAG = "b";
    private AQuery query;

    public FileCache(AQuery query) {
        this.query = query;
    }

    public void load(final String uri, String cacheDir, final FileCallback callback) {
        try {
            File dir = new File(cacheDir);
            if (!dir.exists()) dir.mkdirs();

            File cacheFile = AQUtility.getExistedCacheByUrl(dir, uri);
            if (cacheFile != null && cacheFile.exists()) {
                if (callback != null)
                    callback.onFileReady(cacheFile);
                return;
            }
            File file = AQUtility.getCacheFile(dir, uri);

            query.download(uri, file, new AjaxCallback<File>() {
                @Override
                public void callback(String url, File file, AjaxStatus status) {
                    // Runs with whatever file AQuery delivers; the AjaxStatus is not checked.
                    if (callback != null)
                        callback.onFileReady(file);
                }
            });

        } catch (Exception e) {
            // Exceptions are only printed, and the callback is then not called.
            e.printStackTrace();
        }
    }

    public AbstractAQuery<?> getQuery() {
        return query;
    }
}
