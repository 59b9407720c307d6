/*
 * Bridge plugin that gives pages a session-scoped key/value store held in PageDataManager. Every
 * page with the same spaceId and pluginId uses one JSONObject, found under the MD5 of those two
 * values joined together. pushPage and popPage keep a static count of open pages per key, and the
 * stored data is removed when the last page pops while its activity is finishing. Each operation
 * comes in a callback form and a Sync form that does the same work but returns result.getResult().
 * Batch methods read a "param" array of {key, value} objects, and item methods read a single such
 * object.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.UiThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.ApiPlugin;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;
import com.taobao.qianniu.qap.container.IPageContext;
import com.taobao.qianniu.qap.utils.MD5Utils;

import java.util.HashMap;
import java.util.Map;

public class SessionStorage extends ApiPlugin {
    private static final String TAG = "SessionStorage";

    // Key: MD5 of spaceId + pluginId ; value: open page count
    private static final Map<String, Integer> sSessionPageCount = new HashMap<>();

    /**
     * Builds the same key that pushPage and popPage use, for example the MD5 of "s1p2" for spaceId
     * "s1" and pluginId "p2". Without a page context it logs and returns the empty string.
     */
    private String getPageKey() {
        if (getPageContext() != null) {
            return MD5Utils.getMD5String(getPageContext().getSpaceId() + getPageContext().getPluginId());
        } else {
            Log.e(TAG, "getPageKey: ");
        }
        return "";
    }

    /**
     * Counts one more open page for this space and plugin. A missing or non-positive count
     * restarts at 1, otherwise 2 becomes 3.
     */
    @UiThread
    public static void pushPage(IPageContext pageContext) {
        if (pageContext != null) {
            String ak = MD5Utils.getMD5String(pageContext.getSpaceId() + pageContext.getPluginId());
            Integer pageCount = sSessionPageCount.get(ak);
            if (pageCount == null || pageCount < 1) {
                sSessionPageCount.put(ak, 1);
            } else {
                sSessionPageCount.put(ak, pageCount+1);
            }
        }
    }

    /**
     * Counts one page fewer: 3 becomes 2, while a count of 1 or none removes the entry. The data
     * itself is dropped only when the activity is non-null and finishing; otherwise the data stays
     * while the count entry is removed.
     */
    public static void popPage(Activity activity, IPageContext pageContext) {
        if (pageContext != null) {
            String ak = MD5Utils.getMD5String(pageContext.getSpaceId() + pageContext.getPluginId());
            Integer pageCount = sSessionPageCount.get(ak);
            if (pageCount == null || pageCount <= 1) {
                // Last page of this session: drop its data once the activity is finishing
                if (activity != null && activity.isFinishing()) {
                    PageDataManager.remove(ak);
                }
                sSessionPageCount.remove(ak);
            } else  {
                sSessionPageCount.put(ak, pageCount-1);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Merges every {key, value} from the "param" array into the shared object, starting a new
     * object when none is stored. A key repeated in the array keeps its last value, so
     * [{"key":"a","value":1},{"key":"a","value":2}] stores a=2. putData runs afterwards so a newly
     * created object is saved.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void set(String paramString, CallbackContext callback) {
        BridgeResult result = new BridgeResult();
        JSONObject data = PageDataManager.getData(getPageKey());
        if (data == null) {
            data = new JSONObject();
        }
        JSONArray items = JSON.parseObject(paramString).getJSONArray("param");
        for (int ind = 0,size=items.size(); ind < size; ind++) {
            JSONObject item = items.getJSONObject(ind);
            data.put(item.getString("key"), item.get("value"));
        }
        PageDataManager.putData(getPageKey(), data);
        callback.success(result);
    }

    /**
     * Same merge as set, with the empty result returned directly instead of passed to a callback.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public Object setSync(String paramString) {
        BridgeResult result = new BridgeResult();
        JSONObject data = PageDataManager.getData(getPageKey());
        if (data == null) {
            data = new JSONObject();
        }
        JSONArray items = JSON.parseObject(paramString).getJSONArray("param");
        for (int ind = 0,size=items.size(); ind < size; ind++) {
            JSONObject item = items.getJSONObject(ind);
            data.put(item.getString("key"), item.get("value"));
        }
        PageDataManager.putData(getPageKey(), data);
        return result.getResult();
    }

    /**
     * Stores one key from a single {key, value} object, creating and saving the shared object when
     * none exists yet.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void setItem(String paramString, CallbackContext callback) {
        BridgeResult result = new BridgeResult();
        JSONObject data = PageDataManager.getData(getPageKey());
        if (data == null) {
            data = new JSONObject();
        }
        JSONObject item = JSON.parseObject(paramString);
        data.put(item.getString("key"), item.get("value"));
        PageDataManager.putData(getPageKey(), data);
        callback.success(result);
    }

    /**
     * Same as setItem, with the result returned directly.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public Object setItemSync(String paramString) {
        BridgeResult result = new BridgeResult();
        JSONObject data = PageDataManager.getData(getPageKey());
        if (data == null) {
            data = new JSONObject();
        }
        JSONObject item = JSON.parseObject(paramString);
        data.put(item.getString("key"), item.get("value"));
        PageDataManager.putData(getPageKey(), data);
        return result.getResult();
    }

    /**
     * Reads only: the result holds one entry per requested key, set to whatever data.get returns
     * for it, and nothing is written back to PageDataManager.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void get(String paramString, CallbackContext callback) {
        BridgeResult result = new BridgeResult();
        JSONObject data = PageDataManager.getData(getPageKey());
        if (data == null) {
            data = new JSONObject();
        }
        JSONArray items = JSON.parseObject(paramString).getJSONArray("param");
        JSONObject resultData = new JSONObject();
        for (int ind = 0,size=items.size(); ind < size; ind++) {
            JSONObject item = items.getJSONObject(ind);
            resultData.put(item.getString("key"), data.get(item.getString("key")));
        }
        result.setData(resultData);
        callback.success(result);
    }

    /**
     * Same lookup as get, with the result returned directly.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public Object getSync(String paramString) {
        BridgeResult result = new BridgeResult();
        JSONObject data = PageDataManager.getData(getPageKey());
        if (data == null) {
            data = new JSONObject();
        }
        JSONArray items = JSON.parseObject(paramString).getJSONArray("param");
        JSONObject resultData = new JSONObject();
        for (int ind = 0,size=items.size(); ind < size; ind++) {
            JSONObject item = items.getJSONObject(ind);
            resultData.put(item.getString("key"), data.get(item.getString("key")));
        }
        result.setData(resultData);
        return result.getResult();
    }

    /**
     * With no stored object the data is the empty string, but with a stored object that lacks the
     * key the data is whatever data.get returns for it, so the two cases give different results.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void getItem(String paramString, CallbackContext callback) {
        BridgeResult result = new BridgeResult();
        JSONObject data = PageDataManager.getData(getPageKey());
        if (data == null) {
            result.setData("");
            callback.success(result);
            return;
        }
        JSONObject paramData = JSON.parseObject(paramString);
        result.setData(data.get(paramData.getString("key")));
        callback.success(result);
    }

    /**
     * Same as getItem, including the empty string when nothing is stored, with the result returned
     * directly.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public Object getItemSync(String paramString) {
        BridgeResult result = new BridgeResult();
        JSONObject data = PageDataManager.getData(getPageKey());
        if (data == null) {
            result.setData("");
            return result.getResult();
        }
        JSONObject paramData = JSON.parseObject(paramString);
        result.setData(data.get(paramData.getString("key")));
        return result.getResult();
    }

    /**
     * Deletes each listed key from the object returned by getData without calling putData. When
     * nothing is stored it reports success and does not parse paramString.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void remove(String paramString, CallbackContext callback) {
        BridgeResult result = new BridgeResult();
        JSONObject data = PageDataManager.getData(getPageKey());
        if (data == null) {
            callback.success(result);
            return;
        }
        JSONArray items = JSON.parseObject(paramString).getJSONArray("param");
        for (int ind = 0,size=items.size(); ind < size; ind++) {
            JSONObject item = items.getJSONObject(ind);
            data.remove(item.getString("key"));
        }
        callback.success(result);
    }

    /**
     * Same deletion as remove, with the result returned directly.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public Object removeSync(String paramString) {
        BridgeResult result = new BridgeResult();
        JSONObject data = PageDataManager.getData(getPageKey());
        if (data == null) {
            return result.getResult();
        }
        JSONArray items = JSON.parseObject(paramString).getJSONArray("param");
        for (int ind = 0,size=items.size(); ind < size; ind++) {
            JSONObject item = items.getJSONObject(ind);
            data.remove(item.getString("key"));
        }
        return result.getResult();
    }


    /**
     * Deletes one key when data is stored; success is reported either way.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void removeItem(String paramString, CallbackContext callback) {
        BridgeResult result = new BridgeResult();
        JSONObject data = PageDataManager.getData(getPageKey());
        if (data != null) {
            JSONObject paramData = JSON.parseObject(paramString);
            data.remove(paramData.getString("key"));
        }
        callback.success(result);
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object removeItemSync(String paramString) {
        BridgeResult result = new BridgeResult();
        JSONObject data = PageDataManager.getData(getPageKey());
        if (data == null) {
            return result.getResult();
        } else {
            JSONObject paramData = JSON.parseObject(paramString);
            data.remove(paramData.getString("key"));
        }
        return result.getResult();
    }

    /**
     * Drops this key's entire object from PageDataManager; paramString is ignored.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void clear(String paramString, CallbackContext callback) {
        BridgeResult result = new BridgeResult();
        PageDataManager.remove(getPageKey());
        callback.success(result);
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object clearSync(String paramString) {
        BridgeResult result = new BridgeResult();
        PageDataManager.remove(getPageKey());
        return result.getResult();
    }

    /**
     * Reports the key count as a string, for example "2" for keys a and b, and "0" when nothing is
     * stored.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void length(String paramString, CallbackContext callback) {
        BridgeResult result = new BridgeResult();
        JSONObject data = PageDataManager.getData(getPageKey());
        result.setData(data == null ? "0" : String.valueOf(data.size()));
        callback.success(result);
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object lengthSync(String paramString) {
        BridgeResult result = new BridgeResult();
        JSONObject data = PageDataManager.getData(getPageKey());
        result.setData(data == null ? "0" : String.valueOf(data.size()));
        return result.getResult();
    }

    /**
     * Returns the index-th key in the order keySet iteration yields, for example 1 gives b when
     * iteration yields a then b. A negative value from LocalStorage.parseIndex is reported as not
     * a number.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void key(String paramString, CallbackContext callback) {
        BridgeResult result = new BridgeResult();
        JSONObject data = PageDataManager.getData(getPageKey());
        int index = LocalStorage.parseIndex(paramString);
        if (index >= 0) {
            int current = 0;
            // Index 2 with two keys fails here with "index out of range size is 2"; with no stored
            // object the size shown is 0.
            if (data == null || (index >= data.size())) {
                result.setErrorCode("QAP_FAILURE");
                result.setErrorMsg("index out of range size is " + (data != null ? data.size() : current));
                callback.fail(result);
            } else {
                for (String keyName : data.keySet()) {
                    if (index == current) {
                        result.setData(keyName);
                        break;
                    }
                    current++;
                }
                callback.success(result);
            }
        } else {
            result.setErrorCode("QAP_FAILURE");
            result.setErrorMsg(paramString + " is not a number");
            callback.fail(result);
        }

    }

    /**
     * Same lookup and error texts as key, except that failures come back as a result carrying the
     * error code instead of through callback.fail.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public Object keySync(String paramString) {
        BridgeResult result = new BridgeResult();
        JSONObject data = PageDataManager.getData(getPageKey());
        int index = LocalStorage.parseIndex(paramString);
        if (index >= 0) {
            int current = 0;
            if (data == null || (index >= data.size())) {
                result.setErrorCode("QAP_FAILURE");
                result.setErrorMsg("index out of range size is " + (data != null ? data.size() : current));
                return result.getResult();
            } else {
                for (String keyName : data.keySet()) {
                    if (index == current) {
                        result.setData(keyName);
                        break;
                    }
                    current++;
                }
                return result.getResult();
            }
        } else {
            result.setErrorCode("QAP_FAILURE");
            result.setErrorMsg(paramString + " is not a number");
            return result.getResult();
        }

    }
}
