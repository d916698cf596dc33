/*
 * Thin static helpers over fastjson: typed reads from a JSONObject by key, and array parsing that
 * turns any failure into null. Every reader dereferences jsonObj, so it must not be null.
 */
package cn.jalvozo.androidkit.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Json工具类
 */
public class JsonUtils {

    /**
     * 获取 String 值（如果为 null 则返回空字符串）
     */
    public static String getStringValue(JSONObject jsonObj, String key) {
        // A missing key and a key mapped to null both yield an empty string, so callers never get
        // null back.
        if (jsonObj.containsKey(key)) {
            String value = jsonObj.getString(key);
            return (value == null) ? "" : value;
        }
        return "";
    }

    /**
     * 获取 Integer 值
     */
    public static int getIntValue(JSONObject jsonObj, String key) {
        return jsonObj.getIntValue(key);
    }

    /**
     * 获取 Long 值
     */
    public static long getLongValue(JSONObject jsonObj, String key) {
        return jsonObj.getLongValue(key);
    }

    /**
     * 获取 Double 值
     */
    public static double getDoubleValue(JSONObject jsonObj, String key) {
        return jsonObj.getDoubleValue(key);
    }

    /**
     * 获取 Boolean 值
     */
    public static boolean getBooleanValue(JSONObject jsonObj, String key) {
        return jsonObj.getBooleanValue(key);
    }

    /**
     * 解析 JSON 数组（为空或不是数组时返回 null）
     */
    public static JSONArray parseArrayOrNull(String text) {
        // Any exception from fastjson, such as one for malformed text, is swallowed and reported
        // as null, so callers must null-check the result.
        try {
            return JSON.parseArray(text);
        } catch (Exception e) {
            return null;
        }
    }

}
