/*
 * Copies a downloaded emulator core into place with a plain stream copy, and extracts file names
 * from paths.
 */
package com.zallalio.fbagame.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 模拟器核心文件：把下载的核心复制到应用数据目录下
 */
public class CoreFileHelper {

    /**
     * 路径中的文件名（最后一个分隔符之后的部分）
     */
    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /**
     * 复制文件，目标目录不存在时先创建。失败时返回 false
     */
    public static boolean copyFile(String srcPath, String destPath) {
        File dest = new File(destPath);
        // A bare file name has no parent, so directory creation is skipped and the path resolves
        // against the working directory.
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 only at the end of the stream. Writing just len bytes stops a short
            // final chunk from adding stale bytes left in the buffer.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            Logger.error("copyFile " + srcPath + " failed: " + e);
            return false;
        }
    }
}
