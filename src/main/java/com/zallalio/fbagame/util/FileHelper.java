/*
 * Two small file helpers and a path helper: reading a whole file as UTF-8 text, checking that a
 * save location's folder can be made and written, and taking the extension from a file name.
 */
package com.zallalio.fbagame.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/**
 * 文件读取与路径判断
 */
public class FileHelper {

    /**
     * 读取整个文本文件（UTF-8），失败返回 null
     */
    public static String readFile(String path) {
        // Try-with-resources closes the stream on every path; a missing file or a read error ends
        // in the catch, which returns null.
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger.error("readFile " + path + " failed: " + e);
            return null;
        }
    }

    /**
     * 保存路径不可用：所在目录无法创建或不可写
     */
    public static boolean isBlocked(String path) {
        File parent = new File(path).getParentFile();
        // A bare name such as "save.dat" has no parent folder, so it counts as blocked.
        if (parent == null) {
            return true;
        }
        // A folder that already exists skips creation; if mkdirs fails, the path counts as
        // blocked.
        if (!parent.exists() && !parent.mkdirs()) {
            return true;
        }
        return !parent.canWrite();
    }

    /**
     * 文件扩展名（不含点），没有扩展名时为空串
     */
    public static String getExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Only the last dot of the final name counts, so "a.tar.gz" gives "gz", ".nomedia" gives
        // "nomedia", and a trailing dot gives an empty string.
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
