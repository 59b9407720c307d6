/*
 * Four readers turn one key of a possibly null fastjson object into a string, boolean, float or
 * int, and give back the caller's default instead of null.
 */
package com.taobao.android.abilitykit.utils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

/**
 * Reads a value of a JSON object, or the default when the object, the key or a readable value is
 * missing.
 */
public class JsonUtil {

    public static String getString(@Nullable JSONObject object, String key, String defaultValue) {
        String value = object == null ? null : object.getString(key);
        return value == null ? defaultValue : value;
    }

    /**
     * A value the library cannot turn into a boolean throws a runtime exception, which is caught
     * here so the default comes back; getString has no such catch.
     */
    public static boolean getBoolean(@Nullable JSONObject object, String key, boolean defaultValue) {
        try {
            Boolean value = object == null ? null : object.getBoolean(key);
            return value == null ? defaultValue : value;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static float getFloat(@Nullable JSONObject object, String key, float defaultValue) {
        try {
            Float value = object == null ? null : object.getFloat(key);
            return value == null ? defaultValue : value;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static int getInt(@Nullable JSONObject object, String key, int defaultValue) {
        try {
            // Works the same way for numbers: getInt(obj, "size", 0) gives 0 when obj is null,
            // when "size" is absent, or when its value cannot be read as an int.
            Integer value = object == null ? null : object.getInteger(key);
            return value == null ? defaultValue : value;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
