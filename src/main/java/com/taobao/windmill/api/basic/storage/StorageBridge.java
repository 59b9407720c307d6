/*
 * Stores each app's key-value data in its own SharedPreferences file named "wml_local_storage_"
 * plus the appId from the invoke context's environment. Async methods answer through the context.
 * The Sync variants return a JSONObject created by SyncBridgeUtils with an optional "msg".
 * getItem, length and removeItem call the LegacyStorage version when preferences are unavailable.
 * getItem also does so when the key is not stored there, so data from the older store can still be
 * read. setItem never falls back, so every new write goes to preferences.
 */
package com.taobao.windmill.api.basic.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.api.basic.utils.SyncBridgeUtils;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class StorageBridge extends LegacyStorage {

    private static final String DATA = "data";
    private static final String VALUE = "value";
    private static final String KEY = "key";
    private static final String LENGTH = "length";
    private static final String RESULT = "result";
    private static final String MESSAGE = "msg";
    private static final String RESULT_FAILED = "failed";
    private static final String RESULT_OK = "success";
    /**
     * Sent back as the literal string "undefined" in the data field after writes and removals.
     */
    private static final String UNDEFINED = "undefined";
    //sp存储的
    private static final long WML_LOCAL_STORAGE_LIMIT = 5 * 1024 * 1024;

    @Nullable
    private static SharedPreferences getSharedPreferenceForApp(JSInvokeContext context) {
        String appId = (String) context.mEnvInfo.get("appId");
        if (context.getContext() != null) {
            return context.getContext().getSharedPreferences("wml_local_storage_" + appId, Context.MODE_PRIVATE);
        }
        return null;
    }

    @Nullable
    private static Map getSharedPreferenceInfo(JSInvokeContext context) {
        SharedPreferences sharedPreferences = getSharedPreferenceForApp(context);
        if (sharedPreferences != null) {
            Map info = new HashMap();
            Map<String, ?> all = sharedPreferences.getAll();
            double currentSize = 0;
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                int bytes = 0;
                try {
                    // 目前采用得计算 utf-8，如果需要修改成其它格式计算，可在此处修改
                    bytes += ((String) entry.getValue()).getBytes("utf-8").length;
                    bytes += entry.getKey().getBytes("utf-8").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                currentSize += (double) bytes;
            }
            info.put("keys", all.keySet());
            // currentSize 单位为kb
            info.put("currentSize", currentSize / 1024);
            // Integer division of the long limit: 5 * 1024 * 1024 / 1024 = 5120 KB.
            info.put("limitSize", WML_LOCAL_STORAGE_LIMIT / 1024);
            return info;
        }
        return null;
    }

    /**
     * True only when the text parses to a non-null JSON object. Malformed or null input ends as
     * false.
     */
    private static boolean isJSON(@Nullable String str) {
        boolean result = false;
        try {
            Object obj = JSON.parseObject(str);
            if (obj != null) {
                result = true;
            }
        } catch (JSONException | NullPointerException e) {
        }
        return result;
    }

    @JSBridgeMethod
    public void clearStorage(Map<String, Object> param, final JSInvokeContext context) {
        SharedPreferences sharedPreferences = getSharedPreferenceForApp(context);
        if (sharedPreferences != null) {
            sharedPreferences.edit().clear().commit();
            context.success("");
        } else {
            context.failed("context error.");
        }
    }

    @JSBridgeMethod
    public JSONObject clearStorageSync(Map<String, Object> param, final JSInvokeContext context) {
        SharedPreferences sharedPreferences = getSharedPreferenceForApp(context);
        JSONObject res;
        if (sharedPreferences != null) {
            boolean result = sharedPreferences.edit().clear().commit();
            res = SyncBridgeUtils.createSyncBridgeRetValue(result);
            if (!result) {
                res.put(MESSAGE, "sharedPreferences clear error.");
            }
        } else {
            res = SyncBridgeUtils.createSyncBridgeRetValue(false);
            res.put(MESSAGE, "sharedPreferences == null");
        }
        return res;
    }

    @Override
    @JSBridgeMethod
    public void getItem(Map<String, Object> params, JSInvokeContext context) {
        Map res = new HashMap();
        SharedPreferences sharedPreferences = getSharedPreferenceForApp(context);
        // 我们新的实现下 当且仅当只有sp存在且有相应的key时 走我们本扩展自己的逻辑
        if (sharedPreferences != null && params.containsKey(KEY)) {
            String key = (String) params.get(KEY);
            if (sharedPreferences.contains(key)) {
                String data = sharedPreferences.getString(key, "");
                res.put(RESULT, RESULT_OK);
                res.put(DATA, data);
                res.put(VALUE, data);
                context.success(res);
            } else {
                // fall back to the legacy storage
                super.getItem(params, context);
            }
        } else {
            super.getItem(params, context);
        }
    }

    @JSBridgeMethod
    public JSONObject getItemSync(Map<String, Object> params, final JSInvokeContext context) {
        JSONObject res;
        SharedPreferences sharedPreferences = getSharedPreferenceForApp(context);
        // 我们新的实现下 当且仅当sp存在且有相应的key时 走我们本扩展自己的逻辑
        if (sharedPreferences != null && params.containsKey(KEY)) {
            String key = (String) params.get(KEY);
            // A key that is empty, or present with a null value, is a parameter error.
            if (TextUtils.isEmpty(key)) {
                res = SyncBridgeUtils.createSyncBridgeRetValue(false);
                res.put(DATA, Status.PARAM_ERR.toString());
                res.put(MESSAGE, "key is empty");
            } else {
                if (sharedPreferences.contains(key)) {
                    String data = sharedPreferences.getString(key, "");
                    res = SyncBridgeUtils.createSyncBridgeRetValue(true);
                    res.put(VALUE, data);
                } else {
                    res = SyncBridgeUtils.createSyncBridgeRetValue(false);
                    res.put(MESSAGE, "there is no " + params.get(KEY).toString());
                }
            }
        } else {
            res = SyncBridgeUtils.createSyncBridgeRetValue(false);
            res.put(DATA, Status.PARAM_ERR.toString());
            res.put(MESSAGE, "sharedPreferences == null or there is no key params");
        }
        return res;
    }

    @JSBridgeMethod
    public void getStorageInfo(Map<String, Object> param, final JSInvokeContext context) {
        Map res = getSharedPreferenceInfo(context);
        if (res != null) {
            context.success(res);
        } else {
            context.failed("get sharedPreferences info error.");
        }
    }

    @JSBridgeMethod
    public JSONObject getStorageInfoSync(Map<String, Object> param, final JSInvokeContext context) {
        JSONObject result;
        Map res = getSharedPreferenceInfo(context);
        if (res != null) {
            result = SyncBridgeUtils.createSyncBridgeRetValue(true);
            // Merges keys, currentSize and limitSize into the same object as the success flag.
            result.putAll(res);
            return result;
        }
        result = SyncBridgeUtils.createSyncBridgeRetValue(false);
        result.put(MESSAGE, "get sharedPreferences info error.");
        return result;
    }

    @Override
    @JSBridgeMethod
    public void length(Map<String, Object> params, JSInvokeContext context) {
        Map res = new HashMap();
        SharedPreferences sharedPreferences = getSharedPreferenceForApp(context);
        if (sharedPreferences != null && sharedPreferences.getAll() != null) {
            res.put(RESULT, RESULT_OK);
            res.put(LENGTH, sharedPreferences.getAll().size());
            context.success(res);
        } else {
            super.length(params, context);
        }
    }

    @Override
    @JSBridgeMethod
    public void removeItem(Map<String, Object> params, JSInvokeContext context) {
        Map res = new HashMap();
        SharedPreferences sharedPreferences = getSharedPreferenceForApp(context);
        if (sharedPreferences != null && params.containsKey(KEY)) {
            String key = (String) params.get(KEY);
            sharedPreferences.edit().remove(key).commit();
            res.put(RESULT, RESULT_OK);
            // Success is reported whether or not the key existed.
            res.put(DATA, UNDEFINED);
            context.success(res);
        } else {
            super.removeItem(params, context);
        }
    }

    @JSBridgeMethod
    @SuppressLint("ApplySharedPref")
    public JSONObject removeItemSync(Map<String, Object> params, final JSInvokeContext context) {
        JSONObject res;
        SharedPreferences sharedPreferences = getSharedPreferenceForApp(context);
        if (sharedPreferences != null && params.containsKey(KEY)) {
            String key = (String) params.get(KEY);
            // Success is returned whether or not the key existed.
            sharedPreferences.edit().remove(key).commit();
            res = SyncBridgeUtils.createSyncBridgeRetValue(true);
        } else {
            res = SyncBridgeUtils.createSyncBridgeRetValue(false);
            res.put(DATA, Status.PARAM_ERR.toString());
            res.put(MESSAGE, "sharedPreferences == null or there is no key params");
        }
        return res;
    }

    @Override
    @JSBridgeMethod
    public void setItem(Map<String, Object> params, JSInvokeContext context) {
        Map res = new HashMap();
        SharedPreferences sharedPreferences = getSharedPreferenceForApp(context);
        if (sharedPreferences != null && params.containsKey(KEY) && params.containsKey(VALUE)) {
            String key = (String) params.get(KEY);
            String value = params.get(VALUE).toString();
            sharedPreferences.edit().putString(key, value).commit();
            res.put(RESULT, RESULT_OK);
            res.put(DATA, UNDEFINED);
            context.success(res);
        } else {
            res.put(RESULT, RESULT_FAILED);
            res.put(DATA, UNDEFINED);
            context.failed(res);
        }
    }

    @JSBridgeMethod
    @SuppressLint("ApplySharedPref")
    public JSONObject setItemSync(Map<String, Object> params, JSInvokeContext context) {
        JSONObject res;
        SharedPreferences sharedPreferences = getSharedPreferenceForApp(context);
        if (sharedPreferences != null && params.containsKey(KEY) && params.containsKey(VALUE)) {
            String key = (String) params.get(KEY);
            String value = params.get(VALUE).toString();
            if (TextUtils.isEmpty(key)) {
                res = SyncBridgeUtils.createSyncBridgeRetValue(false);
                res.put(DATA, Status.PARAM_ERR.toString());
                res.put(MESSAGE, "key is empty");
            } else {
                // The empty check runs on the toString result, so a value whose text is "" is
                // rejected and nothing is written.
                if (TextUtils.isEmpty(value)) {
                    res = SyncBridgeUtils.createSyncBridgeRetValue(false);
                    res.put(DATA, Status.PARAM_ERR.toString());
                    res.put(MESSAGE, "value is empty");
                } else {
                    sharedPreferences.edit().putString(key, value).commit();
                    res = SyncBridgeUtils.createSyncBridgeRetValue(true);
                }
            }
        } else {
            res = SyncBridgeUtils.createSyncBridgeRetValue(false);
            res.put(DATA, Status.PARAM_ERR.toString());
            res.put(MESSAGE, "sharedPreferences == null or there is no key/data params");
        }
        return res;
    }

}
