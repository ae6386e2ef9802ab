/*
 * Extracts zip archives from a file path or from app assets into a folder on disk. Both entry
 * points feed one private stream reader, which copies each entry in turn. It aborts when an entry
 * would resolve outside the target folder. The file variant turns errors into a false result, and
 * the asset variant passes them to its caller.
 */
package com.zallalio.fbagame.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 压缩包解压
 */
public class FileUtils {

    /**
     * 把 zip 文件解压到 destDir，成功返回 true
     */
    public static boolean unzip(String zipPath, String destDir) {
        try (InputStream in = new FileInputStream(zipPath)) {
            // Every IOException becomes false here, including the outside-target rejection;
            // entries written before the failure stay on disk.
            unzipStream(in, destDir);
            return true;
        } catch (IOException e) {
            Logger.error("unzip " + zipPath + " failed: " + e);
            return false;
        }
    }

    /**
     * 把 assets 中的 zip 解压到 destDir
     */
    public static void unzipAsset(Context context, String assetName, String destDir) throws IOException {
        // Unlike unzip, this passes any IOException on to the caller.
        try (InputStream in = context.getAssets().open(assetName)) {
            unzipStream(in, destDir);
        }
    }

    private static void unzipStream(InputStream in, String destDir) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        byte[] buffer = new byte[8192];
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            File file = new File(destDir, entry.getName());
            // Both sides are made canonical so ".." segments are resolved before comparing; with
            // destDir /a, an entry "../b" resolves to /b and fails both checks, which aborts the
            // whole extraction.
            String destCanonical = new File(destDir).getCanonicalPath();
            String fileCanonical = file.getCanonicalPath();
            if (!fileCanonical.equals(destCanonical)
                    && !fileCanonical.startsWith(destCanonical + File.separator)) {
                throw new IOException("zip entry outside target dir: " + entry.getName());
            }
            // Directory entries only create folders; they carry no data to copy.
            if (entry.isDirectory()) {
                file.mkdirs();
                continue;
            }
            // Parent folders are created because a file entry may come before its folder entry, or
            // without one.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                int len;
                // read returns -1 at the end of the current entry, not at the end of the archive,
                // so each entry gets its own copy loop.
                while ((len = zip.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
        }
    }
}
