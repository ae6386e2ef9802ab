/*
 * Reads packaging data out of the app's own installed APK. getChannel scans the zip entries for a
 * META-INF name that starts with the channel key and returns the text after the first underscore,
 * falling back to a default when there is no match. readGameIdFromApk instead reads the last 256
 * bytes of the file and takes a length-prefixed id placed before the marker. It may also set
 * Constants.GAME_ID as a side effect.
 */
package com.zallalio.fbagame.util;

import android.content.Context;
import android.text.TextUtils;

import com.zallalio.fbagame.common.Constants;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelReader {


    /**
     * 渠道存储key
     */
    private static final String CHANNEL_KEY = "jiejichannel";
    private static final String GAME_MARKER = "DJ";
    /**
     * 市场渠道号
     */
    private static String channel;

    public static String getChannel(Context context) {
        // "10000" is returned when no matching entry exists.
        return getChannel(context, "10000");
    }

    public static String getChannel(Context context, String channelDef) {
        channel = readChannelFromApk(context, CHANNEL_KEY);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        return channelDef;
    }

    /**
     * 方法：在META-INF目录下查找文件名以fileName开头的条目，
     * 返回该文件名中第一个下划线之后的部分，找不到时返回空串
     */
    private static String readChannelFromApk(Context ctx, String fileName) {
        String zipfile = ctx.getApplicationInfo().sourceDir;// 获得当前应用的apk安装路径
        ZipFile zipfileObj = null;
        String outputStr = "";
        Enumeration<?> enumeration = null;
        String fullName = "META-INF/" + fileName;
        String line = "";
        try {
            zipfileObj = new ZipFile(zipfile);
            enumeration = zipfileObj.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
                String entryName = zipEntry.getName();
                // Only the first matching entry in zip order is used; later matches are ignored.
                if (entryName.startsWith(fullName)) {
                    line = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfileObj != null) {
                try {
                    zipfileObj.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // With no match, line is empty, split gives one element and the empty string is returned.
        // Example: "META-INF/jiejichannel_abc_1" yields "abc_1", because only the text up to the
        // first underscore is dropped.
        String[] strs = line.split("_");
        if (strs != null && strs.length >= 2) {
            outputStr = line.substring(strs[0].length() + 1);
        }
        return outputStr;
    }

    /**
     * 读取apk末尾256字节，取标记"DJ"之前、长度由标记后数字给出的内容；
     * 内容含"@"时，"@"之后的部分写入Constants.GAME_ID
     */
    public static String readGameIdFromApk(Context context, String defaultId) {
        String gameId = defaultId;
        RandomAccessFile randomfile = null;
        try {
            File cacheFile = new File(getApkPath(context));
            randomfile = new RandomAccessFile(cacheFile, "r");
            int fileLength = 256;//默认256字节
            byte[] buffer = new byte[fileLength];
            // If the file is shorter than 256 bytes, the seek offset is negative and the exception
            // path keeps defaultId.
            randomfile.seek(cacheFile.length() - fileLength);
            randomfile.readFully(buffer);
            String content = new String(buffer, "UTF-8");
            int index = content.lastIndexOf(GAME_MARKER);
            if (-1 == index) {
                return gameId;
            }
            // The digits after the two marker characters give the id length. For example, a tail
            // ending "12345DJ5" gives length 5 and id "12345". Non-digit trailing bytes make
            // parseInt throw, which keeps defaultId.
            int subLength = Integer.parseInt(content.substring(index + 2));
            gameId = content.substring(index - subLength, index);


            // An id of the form "a@b" returns "a" and stores "b" in Constants.GAME_ID. For "a@"
            // there is no second element, so the exception is caught after the id is already "a",
            // and GAME_ID stays unchanged.
            if (gameId.contains("@")) {
                String[] realGameIdArr = gameId.split("@");
                gameId = realGameIdArr[0];
                Constants.GAME_ID = realGameIdArr[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (randomfile != null) {
                    randomfile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return gameId;
    }

    private static String getApkPath(Context context) throws Exception {
        // getPackageCodePath is looked up by reflection on the runtime context class; if the
        // lookup fails, defaultId is returned.
        Method method = context.getClass().getMethod("getPackageCodePath"); // 反射调用 getPackageCodePath 方法
        return (String) method.invoke(context);
    }

}
