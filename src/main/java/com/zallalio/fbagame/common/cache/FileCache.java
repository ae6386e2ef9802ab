package com.zallalio.fbagame.common.cache;

import c.c.d.c_2;

import java.io.File;

public class FileCache {
    private static final String TAG = "b";
    private c.c.a_2 query;

    public FileCache(c.c.a_2 query) {
        this.query = query;
    }

    public void load(final String uri, String cacheDir, final FileCallback callback) {
        try {
            File dir = new File(cacheDir);
            if (!dir.exists()) dir.mkdirs();

            File cacheFile = com.androidquery.util.a_2.v(dir, uri);
            if (cacheFile != null && cacheFile.exists()) {
                if (callback != null)
                    callback.onFileReady(cacheFile);
                return;
            }
            File file = com.androidquery.util.a_2.s(dir, uri);

            query.E(uri, file, new c.c.d.b_2<File>() {
                @Override
                public void m(String url, File file, c_2 status) {
                    if (callback != null)
                        callback.onFileReady(file);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public c.c.b_2<?> getQuery() {
        return query;
    }
}
