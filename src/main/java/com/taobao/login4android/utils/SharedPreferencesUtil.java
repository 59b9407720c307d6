package com.taobao.login4android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 帮助类，将数据保存到SharedPreferences
 * */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "userinfo";

    /**
     * The getter is chosen from the default's class name, so defaultObject must be non-null. Types
     * other than Integer, Boolean, String, Float and Long return null. Reading a key stored under
     * another type throws ClassCastException from SharedPreferences.
     */
    public static Object getData(Context context, String Key, Object defaultObject) {
        String type = defaultObject.getClass().getSimpleName();
        // Every method here uses the same "userinfo" file, so keys from different callers share
        // one namespace.
        SharedPreferences sPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS );
        if ("Integer".equals(type)) {
            return sPreferences.getInt(Key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sPreferences.getBoolean(Key, (Boolean) defaultObject);
        } else if ("String".equals(type)) {
            return sPreferences.getString(Key, (String) defaultObject);
        } else if ("Float".equals(type)) {
            return sPreferences.getFloat(Key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sPreferences.getLong(Key, (Long) defaultObject);
        }
        return null;
    }

    public static void removeData(Context context,String key) {
        SharedPreferences sPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS );
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.remove(key);
        // apply() commits in memory at once and writes to disk in the background.
        editor.apply();
    }

    public static void saveData(Context context, String Key, Object Value) {
        // A null value is ignored rather than removing the key. Unsupported types fall through,
        // leaving nothing written.
        if (Value == null) return;
        String type = Value.getClass().getSimpleName();
        SharedPreferences sPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS );
        SharedPreferences.Editor editor = sPreferences.edit();
        if ("Integer".equals(type)) {
            editor.putInt(Key, (Integer) Value);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(Key, (Boolean) Value);
        } else if ("String".equals(type)) {
            editor.putString(Key, (String) Value);
        } else if ("Float".equals(type)) {
            editor.putFloat(Key, (Float) Value);
        } else if ("Long".equals(type)) {
            editor.putLong(Key, (Long) Value);
        }
        editor.apply();
    }

    /**
     * 批量存储数据，值为null的项跳过
     */
    public static void saveData(Context context,Map<String,Object> extParameters) {
        // All entries go through one editor and one apply, so they become visible together. Null
        // values are skipped, so an existing stored value is kept rather than cleared.
        if (extParameters == null) return;
        SharedPreferences sPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS );
        SharedPreferences.Editor editor = sPreferences.edit();
        Object Value = null;
        for (String key : extParameters.keySet()){
            Value = extParameters.get(key);
            if (Value == null) continue;
            String type = Value.getClass().getSimpleName();
            if ("Integer".equals(type)) {
                editor.putInt(key, (Integer) Value);
            } else if ("Boolean".equals(type)) {
                editor.putBoolean(key, (Boolean) Value);
            } else if ("String".equals(type)) {
                editor.putString(key, (String) Value);
            } else if ("Float".equals(type)) {
                editor.putFloat(key, (Float) Value);
            } else if ("Long".equals(type)) {
                editor.putLong(key, (Long) Value);
            }
        }
        editor.apply();
    }
}
