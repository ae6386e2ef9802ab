/*
 * Thin wrappers over fastjson that turn any exception into a printed stack trace and a null
 * return, so callers must treat null as a failed conversion.
 */
package com.zallalio.fbagame.common;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON工具类
 */
public class JsonUtils {
    private static final String TAG = JsonUtils.class.getSimpleName();

    static {
        // Runs once when the class loads and sets fastjson's global TypeUtils flag, so it affects
        // every later fastjson call in the process, not only these wrappers.
        com.alibaba.fastjson.util.TypeUtils.compatibleWithJavaBean = true;
    }
    /**
     * 将对象序列化成JSON格式字符串
     *
     * @param obj The object
     * @return JSON string
     */
    public static String toJson(final Object obj) {
        try {
            return JSON.toJSONString(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从JSON解析单个对象
     */
    public static <T> T fromJson(String json, Class<T> klass) {
        try {
            return JSON.parseObject(json,klass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从JSON解析对象集合
     */
    public static <T> List<T> fromJsonList(final String json, final Class<T> klass) {
        try {
            return JSON.parseArray(json,klass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
