/*
 * Keeps the emulator's retroarch.cfg in the app's files directory in step with app settings. Both
 * public writers read the whole file into an insertion-ordered map, overwrite some keys and write
 * every entry back, so keys they do not touch survive. setup copies in all default preferences,
 * and prepareGameLaunch sets the four netplay keys; whichever runs last wins on any shared key.
 */
package com.zallalio.fbagame.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 模拟器（RetroArch）配置：用户偏好与配置文件 retroarch.cfg。
 * 配置文件每行一项，格式为 key = "value"。
 */
public class AbiHelper {

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getConfigFilePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "retroarch.cfg";
    }

    /**
     * 把用户偏好写入配置文件，模拟器启动时读取
     */
    public static void setup(Activity activity) {
        Map<String, String> config = readConfig(getConfigFilePath(activity));
        for (Map.Entry<String, ?> entry : getPreferences(activity).getAll().entrySet()) {
            // Every preference type becomes text through String.valueOf, so Boolean true becomes
            // "true" and a Set becomes its bracketed list form.
            config.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        writeConfig(getConfigFilePath(activity), config);
    }

    /**
     * 启动游戏前写入联机配置。单机时 netplay 为 false；联机时 isClient 表示以客户端身份连接 hostIp，
     * 否则作为主机。nickname 为联机昵称（用户的 unionid）。
     */
    public static void prepareGameLaunch(Context context, String hostIp, boolean isClient, boolean netplay, String nickname) {
        Map<String, String> config = readConfig(getConfigFilePath(context));
        config.put("netplay_enable", String.valueOf(netplay));
        // netplay_mode stores isClient, so "true" means connect as a client and "false" means act
        // as host.
        config.put("netplay_mode", String.valueOf(isClient));
        config.put("netplay_ip_address", hostIp == null ? "" : hostIp);
        config.put("netplay_nickname", nickname == null ? "" : nickname);
        writeConfig(getConfigFilePath(context), config);
    }

    private static Map<String, String> readConfig(String path) {
        Map<String, String> config = new LinkedHashMap<>();
        File file = new File(path);
        if (!file.exists()) {
            return config;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int index = line.indexOf('=');
                // index > 0 skips lines with no '=' and lines that start with '=', because those
                // have no key.
                if (index > 0) {
                    // Every double quote is removed from the value, so key = "a" reads as a, and a
                    // value that itself contains quotes loses them.
                    config.put(line.substring(0, index).trim(), line.substring(index + 1).trim().replace("\"", ""));
                }
            }
        } catch (IOException e) {
            Logger.error("read config failed: " + e);
        }
        return config;
    }

    private static void writeConfig(String path, Map<String, String> config) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        // FileWriter truncates the old file, so the map must hold every entry that should remain.
        try (Writer writer = new FileWriter(file)) {
            for (Map.Entry<String, String> entry : config.entrySet()) {
                writer.write(entry.getKey() + " = \"" + entry.getValue() + "\"\n");
            }
        } catch (IOException e) {
            Logger.error("write config failed: " + e);
        }
    }
}
