/*
 * Gives each page a persistent key-value store exposed as bridge calls, and each operation comes
 * in a callback form and a Sync form that returns the result directly. All entries of a page live
 * as one JSON object serialized into a single string in a SharePreferenceManager store, under a
 * key derived from the page context. Reads parse that whole string. Writes other than clear parse
 * it, change the object in memory and write the whole string back, while clear deletes the string.
 * initialize must run first, because it creates the store that all other methods use.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.ApiPlugin;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;
import com.taobao.qianniu.qap.container.IPageContext;
import com.taobao.qianniu.qap.utils.MD5Utils;

public class LocalStorage extends ApiPlugin {
    private static final String TAG = "LocalStorage";
    /**
     * Opened under this class's name, so every instance uses the same store name and pages are
     * told apart only by the key from getPageKey; null until initialize runs.
     */
    private SharePreferenceManager mSpMananger;


    /**
     * Loads the current page's stored object; a null or empty string yields a fresh empty object,
     * so a first write starts from nothing instead of failing. Each call parses anew, so changes
     * to the returned object persist only if written back with putString.
     */
    private JSONObject getJSONObject() {
        String value = mSpMananger.getString(getPageKey());
        if (!TextUtils.isEmpty(value)) {
            return JSON.parseObject(value);
        } else {
            return new JSONObject();
        }
    }

    /**
     * Builds the storage key as the MD5 string of spaceId concatenated with pluginId, so page
     * instances with the same space and plugin share data. There is no separator: spaceId "ab"
     * with pluginId "c" and spaceId "a" with pluginId "bc" both hash "abc" and so share one key.
     */
    private String getPageKey() {
        if(getPageContext() != null) {
            return  MD5Utils.getMD5String(getPageContext().getSpaceId() + getPageContext().getPluginId());
        }
        // Without a page context the error is logged and an empty key is returned, so the call
        // still goes through against that key rather than throwing.
        Log.e(TAG, "getPageKey: " );
        return "";
    }

    /**
     * Turns the key() argument into a non-negative index, or -1 when it cannot: "3" gives 3, while
     * "", "-2" and "1.5" give -1 because they are empty or contain a non-digit.
     */
    static int parseIndex(String params) {
        if (TextUtils.isEmpty(params) || !TextUtils.isDigitsOnly(params)) {
            return -1;
        }
        // Digits alone can still overflow an int, e.g. "99999999999", which parseInt rejects; that
        // case also maps to -1.
        try {
            return Integer.parseInt(params);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Deletes the page's whole stored string, dropping every key at once; entries under other page
     * keys are untouched.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void clear(String params, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        mSpMananger.remove(getPageKey());
        callbackContext.success(result);
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object clearSync(String params) {
        BridgeResult result = new BridgeResult();
        mSpMananger.remove(getPageKey());
        return result.getResult();
    }

    /**
     * Batch read: params look like {"param":[{"key":"a"},{"key":"b"}]} and the data becomes
     * {"a":<stored a>,"b":<stored b>}; a missing "param" array gives an empty object.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void get(String params, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        JSONObject jsonObject = getJSONObject();
        JSONObject paramsObj = JSON.parseObject(params);
        JSONArray paramArr = paramsObj.getJSONArray("param");
        JSONObject resultObj = new JSONObject();
        if (paramArr != null) {
            int size = paramArr.size();
            JSONObject ob;
            for (int i = 0; i < size; i++) {
                ob = paramArr.getJSONObject(i);
                // A requested key that is not stored maps to null, and a key listed twice just
                // sets the same entry again.
                resultObj.put(ob.getString("key"), jsonObject.get(ob.getString("key")));
            }
        }
        result.setData(resultObj);
        callbackContext.success(result);
    }

    /**
     * Single read: params like {"key":"a"} give the stored value for "a", or null when it is
     * absent. The empty-string branch runs only when getJSONObject returns null.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void getItem(String params, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        JSONObject jsonObject = getJSONObject();
        if (jsonObject == null) {
            result.setData("");
            callbackContext.success(result);
        } else {
            JSONObject paramsObj = JSON.parseObject(params);
            result.setData(jsonObject.get(paramsObj.getString("key")));
            callbackContext.success(result);
        }
    }

    /**
     * Same lookup as getItem, with the result returned to the caller instead of passed to a
     * callback.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public Object getItemSync(String params) {
        BridgeResult result = new BridgeResult();
        JSONObject jsonObject = getJSONObject();
        if (jsonObject == null) {
            result.setData("");
        } else {
            JSONObject paramsObj = JSON.parseObject(params);
            result.setData(jsonObject.get(paramsObj.getString("key")));
        }
        return result.getResult();
    }

    /**
     * Same batch read as get, returning the result object directly.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public Object getSync(String params) {
        BridgeResult result = new BridgeResult();
        JSONObject jsonObject = getJSONObject();
        JSONObject paramsObj = JSON.parseObject(params);
        JSONArray paramArr = paramsObj.getJSONArray("param");
        JSONObject resultObj = new JSONObject();
        if (paramArr != null) {
            int size = paramArr.size();
            JSONObject ob;
            for (int i = 0; i < size; i++) {
                ob = paramArr.getJSONObject(i);
                resultObj.put(ob.getString("key"), jsonObject.get(ob.getString("key")));
            }
        }
        result.setData(resultObj);
        return result.getResult();
    }

    @Override
    public void initialize(Context context, IPageContext pageContext) {
        super.initialize(context, pageContext);
        // Must run before any storage call: it creates the store every method reads and writes,
        // using the real context from the base plugin.
        mSpMananger = new SharePreferenceManager(getRealContext(), LocalStorage.class.getName());

    }

    /**
     * Returns the name of the key at a numeric position given as the raw params string, e.g. "0"
     * for the first key. The position follows the key-set iteration order of the parsed object,
     * which is not necessarily the order the keys were set.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void key(String params, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();

        JSONObject jsonObject = getJSONObject();
        int keyPos = parseIndex(params);
        if (keyPos >= 0) {
            int pos = 0;
            // Valid indexes run from 0 to size-1; with three keys, "3" fails with "index out of
            // range size is 3". pos is still 0 here, so a null object reports size 0.
            if (jsonObject == null || keyPos >= jsonObject.size()) {
                result.setErrorCode("QAP_FAILURE");
                result.setErrorMsg("index out of range size is " + (jsonObject != null ? jsonObject.size() : pos));
            } else {
                // Counts positions while walking the keys until the count equals the index; the
                // range check above guarantees a match before the loop ends.
                for (String key : jsonObject.keySet()) {
                    if (keyPos == pos) {
                        result.setData(key);
                        break;
                    }
                    pos++;
                }
                callbackContext.success(result);
                return;
            }
        } else {
            result.setErrorCode("QAP_FAILURE");
            result.setErrorMsg(params +" is not a number");
        }
        // Reached for a non-numeric index or an out-of-range one, since only the successful path
        // returns early.
        callbackContext.fail(result);

    }

    /**
     * Same lookup as key, but a failure does not take a separate path: the error code and message
     * are set on the result, which is returned like a success.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public Object keySync(String params) {
        BridgeResult result = new BridgeResult();

        JSONObject jsonObject = getJSONObject();
        int keyPos = parseIndex(params);
        if (keyPos >= 0) {
            int pos = 0;
            if (jsonObject == null || keyPos >= jsonObject.size()) {
                result.setErrorCode("QAP_FAILURE");
                result.setErrorMsg("index out of range size is " + (jsonObject != null ? jsonObject.size() : pos));
            } else {
                for (String key : jsonObject.keySet()) {
                    if (keyPos == pos) {
                        result.setData(key);
                        break;
                    }
                    pos++;
                }
                return result.getResult();
            }
        } else {
            result.setErrorCode("QAP_FAILURE");
            result.setErrorMsg(params + " is not a number");
        }
        return result.getResult();
    }

    /**
     * Reports the number of stored keys as a decimal string, e.g. "2" for two keys, and "0" when
     * the load yields null.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void length(String params, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();

        JSONObject jsonObject = getJSONObject();
        result.setData(jsonObject == null ? "0" : String.valueOf(jsonObject.size()));
        callbackContext.success(result);
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object lengthSync(String params) {
        BridgeResult result = new BridgeResult();

        JSONObject jsonObject = getJSONObject();
        result.setData(jsonObject == null ? "0" : String.valueOf(jsonObject.size()));
        return result.getResult();
    }

    /**
     * Batch delete with params {"param":[{"key":"a"},...]}; keys that are not stored are skipped
     * by JSONObject.remove without error.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void remove(String params, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        JSONObject jsonObject = getJSONObject();
        if (jsonObject != null) {
            JSONObject paramsObj = JSON.parseObject(params);
            JSONArray paramArr = paramsObj.getJSONArray("param");
            if (paramArr != null) {
                int size = paramArr.size();
                for (int i = 0; i < size; i++) {
                    jsonObject.remove(paramArr.getJSONObject(i).getString("key"));
                }
            }
            // The whole object is written back even when nothing was removed, e.g. when "param" is
            // missing.
            mSpMananger.putString(getPageKey(), jsonObject.toJSONString());
        }
        callbackContext.success(result);
    }

    /**
     * Deletes the single key named by {"key":"a"} and rewrites the page's string.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void removeItem(String params, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        JSONObject jsonObject = getJSONObject();
        if (jsonObject != null) {
            JSONObject paramsObj = JSON.parseObject(params);
            jsonObject.remove(paramsObj.getString("key"));
            mSpMananger.putString(getPageKey(), jsonObject.toJSONString());
        }
        callbackContext.success(result);
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object removeItemSync(String params) {
        BridgeResult result = new BridgeResult();
        JSONObject jsonObject = getJSONObject();
        if (jsonObject != null) {
            JSONObject paramsObj = JSON.parseObject(params);
            jsonObject.remove(paramsObj.getString("key"));
            mSpMananger.putString(getPageKey(), jsonObject.toJSONString());
        }
        return result.getResult();
    }

    /**
     * Same batch delete as remove, returning the result directly.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public Object removeSync(String params) {
        BridgeResult result = new BridgeResult();
        JSONObject jsonObject = getJSONObject();
        if (jsonObject != null) {
            JSONObject paramsObj = JSON.parseObject(params);
            JSONArray paramArr = paramsObj.getJSONArray("param");
            if (paramArr != null) {
                int size = paramArr.size();
                for (int i = 0; i < size; i++) {
                    jsonObject.remove(paramArr.getJSONObject(i).getString("key"));
                }
            }
            mSpMananger.putString(getPageKey(), jsonObject.toJSONString());
        }
        return result.getResult();
    }

    /**
     * Batch write with params {"param":[{"key":"a","value":1},...]}; each pair is merged into the
     * stored object, and keys not listed keep their values.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void set(String params, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        JSONObject jsonObject = getJSONObject();
        JSONObject paramsObj = JSON.parseObject(params);
        JSONArray paramArr = paramsObj.getJSONArray("param");
        if (paramArr != null) {
            int size = paramArr.size();
            JSONObject jsonObj;
            for (int i = 0; i < size; i++) {
                jsonObj = paramArr.getJSONObject(i);
                // An existing key is overwritten, and if the same key appears twice in one call
                // the later value wins.
                jsonObject.put(jsonObj.getString("key"), jsonObj.get("value"));
            }
        }
        mSpMananger.putString(getPageKey(), jsonObject.toJSONString());
        callbackContext.success(result);
    }

    /**
     * Stores one value from {"key":"a","value":...}, replacing any previous value for that key.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void setItem(String params, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        JSONObject jsonObject = getJSONObject();
        JSONObject paramsObj = JSON.parseObject(params);
        jsonObject.put(paramsObj.getString("key"), paramsObj.get("value"));
        mSpMananger.putString(getPageKey(), jsonObject.toJSONString());
        callbackContext.success(result);
    }

    /**
     * Same single write as setItem, returning the result directly.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public Object setItemSync(String params) {
        BridgeResult result = new BridgeResult();
        JSONObject jsonObject = getJSONObject();
        JSONObject paramsObj = JSON.parseObject(params);
        jsonObject.put(paramsObj.getString("key"), paramsObj.get("value"));
        mSpMananger.putString(getPageKey(), jsonObject.toJSONString());
        return result.getResult();
    }

    /**
     * Same batch write as set, returning the result directly.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public Object setSync(String params) {
        BridgeResult result = new BridgeResult();
        JSONObject jsonObject = getJSONObject();
        JSONObject paramsObj = JSON.parseObject(params);
        JSONArray paramArr = paramsObj.getJSONArray("param");
        if (paramArr != null) {
            int size = paramArr.size();
            JSONObject obj;
            for (int i = 0; i < size; i++) {
                obj = paramArr.getJSONObject(i);
                jsonObject.put(obj.getString("key"), obj.get("value"));
            }
        }
        mSpMananger.putString(getPageKey(), jsonObject.toJSONString());
        return result.getResult();
    }
}
