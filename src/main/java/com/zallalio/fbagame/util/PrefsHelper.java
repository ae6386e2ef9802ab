/*
 * Reads and writes typed values in one named SharedPreferences file, opened in private mode
 * through the Context passed to each call, so an instance holds nothing but the file name. The
 * getters ending in 2 delegate to the WithDefault versions with fixed fallbacks. Each put commits
 * at once and returns whether the write reached storage. InstanceCache hands out one shared helper
 * per name.
 */
package com.zallalio.fbagame.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences 的操作基类，进行的是无状态操作，每个操作都需要传入context
 */
public class PrefsHelper {
    public String prefsName;

    /**
     * 数据文件名，为空时使用 common
     */
    public PrefsHelper(String name) {
        // A null or empty name falls back to the common file.
        this.prefsName = "common";
        if (!TextUtils.isEmpty(name)) {
            this.prefsName = name;
        }
    }

    public boolean getBoolean2(Context context, String key) {
        return getBooleanWithDefault(context, key, false);
    }

    public boolean getBooleanWithDefault(Context context, String key, boolean def) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public float getFloat2(Context context, String key) {
        // -1.0f, like -1 and -1L in the int and long getters, is also returned for a stored -1, so
        // callers cannot tell the two apart.
        return getFloatWithDefault(context, key, -1.0f);
    }

    public float getFloatWithDefault(Context context, String key, float def) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getFloat(key, def);
    }

    public int getInt2(Context context, String key) {
        return getIntWithDefault(context, key, -1);
    }

    public int getIntWithDefault(Context context, String key, int def) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, def);
    }

    public long getLong2(Context context, String key) {
        return getLongWithDefault(context, key, -1l);
    }

    public long getLongWithDefault(Context context, String key, long def) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, def);
    }

    public String getString2(Context context, String key) {
        // Returns null for a missing key.
        return getStringWithDefault(context, key, null);
    }

    public String getStringWithDefault(Context context, String key, String def) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, def);
    }

    public boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor et = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        et.putBoolean(key, value);
        // commit() writes synchronously on the calling thread and returns false if the write
        // fails, unlike apply().
        return et.commit();
    }

    public boolean putFloat(Context context, String key, float value) {
        SharedPreferences.Editor et = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        et.putFloat(key, value);
        return et.commit();
    }

    public boolean putInt(Context context, String key, int value) {
        SharedPreferences.Editor et = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        et.putInt(key, value);
        return et.commit();
    }

    public boolean putLong(Context context, String key, long value) {
        SharedPreferences.Editor et = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        et.putLong(key, value);
        return et.commit();
    }

    public boolean putString(Context context, String key, String value) {
        SharedPreferences.Editor et = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        et.putString(key, value);
        return et.commit();
    }

    public static class InstanceCache {

        /**
         * Keyed by the name given, not the resolved file name, so null, an empty name and common
         * give three separate helpers on the same common file.
         */
        static Map<String, PrefsHelper> instances = new HashMap<String, PrefsHelper>();

        /**
         * The method is already synchronized on InstanceCache, so at most one caller creates a
         * helper for a given name.
         */
        public static synchronized PrefsHelper getInstance(String name) {
            if (instances == null) {
                instances = new HashMap<String, PrefsHelper>();
            }
            PrefsHelper ins = instances.get(name);
            if (ins == null) {
                synchronized (PrefsHelper.class) {
// Double checked locking
                    ins = instances.get(name);
                    if (ins == null) {
                        ins = new PrefsHelper(name);
                        instances.put(name, ins);
                    }
                }
            }
            return ins;
        }

        public static synchronized void removeInstance(String name) {
            if (instances != null) {
                // Only the cache entry goes: helpers already handed out keep working on their
                // file, and the next getInstance creates a new one.
                instances.remove(name);
            }
        }

        public static synchronized void clearInstances() {
            if (instances != null) {
                instances.clear();
            }
        }

    }

}
