/*
 * Stores small key/value items per mini-app page, much like browser cookies, as one JSON string in
 * shared preferences. The JSON maps each key to an object holding the value, a path, a lifetime in
 * days and the write time in milliseconds. Every getter, setter and remover reloads that whole
 * string through getJSONObject and writes it back whole, under the key from getPageKey. initialize
 * must run first because it creates the preference manager. onDestroy keeps only items that have a
 * lifetime that has not yet run out.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.ApiPlugin;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;
import com.taobao.qianniu.qap.container.IPageContext;
import com.taobao.qianniu.qap.utils.MD5Utils;

public class Cookie extends ApiPlugin {
    private final static String VALUE = "value";
    private final static String PATH = "path";
    /**
     * EXPIRES holds a lifetime in whole days, where 0 means no lifetime was set; TIME holds the
     * write time in epoch milliseconds.
     */
    private final static String EXPIRES = "expires";
    private final static String TIME = "time";
    /**
     * Created in initialize; every other method dereferences it, so none may run before
     * initialize.
     */
    private SharePreferenceManager mSpMananger;

    @QAPPluginAnno(runOnUIThread = false)
    public void clear(String param, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();

        // Drops the entire JSON string for this page, so every key of the page goes at once,
        // whatever its path.
        mSpMananger.remove(getPageKey());

        callbackContext.success(result);
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object clearSync(String param) {
        BridgeResult result = new BridgeResult();

        mSpMananger.remove(getPageKey());

        return result.getResult();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void getItem(String param, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();

        JSONObject jsonObject = getJSONObject();

        if (jsonObject == null) {
            // Nothing has ever been stored for this page, so the caller gets an empty string
            // rather than no data.
            result.setData("");
            callbackContext.success(result);
        } else {

            JSONObject caches = jsonObject;

            // The param must be JSON with a "key" field; an unknown key leaves itemT null and the
            // result carries no data.
            JSONObject itemT = caches.getJSONObject(JSON.parseObject(param).getString("key"));

            //判断是否有效
            if (itemT != null) {
                long time = itemT.getLong(TIME);
                int exp = itemT.getInteger(EXPIRES);

                // A lifetime of 0 never expires here. Otherwise the elapsed milliseconds are
                // compared with days converted to milliseconds; the 24L keeps the product in long,
                // since 30 days is 2,592,000,000 ms, which is more than an int can hold.
                if (exp == 0 || (System.currentTimeMillis() - time) < exp * 24L * 60 * 60 * 1000) {
                    //有效
                    String path = itemT.getString(PATH);
                    // An item is visible only from the page whose value equals its stored path, or
                    // from any page when its path is "/".
                    if ((getPageContext() != null && TextUtils.equals(path, getPageContext().getValue())) || TextUtils.equals(path, "/")) {
                        result.setData(itemT.get(VALUE));
                    }
                }
            }

            // An expired or path-mismatched item still reports success, only with no data set.
            callbackContext.success(result);
        }
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object getItemSync(String param) {
        BridgeResult result = new BridgeResult();

        JSONObject jsonObject = getJSONObject();

        if (jsonObject == null) {
            result.setData("");
        } else {

            JSONObject caches = jsonObject;

            // Same lookup, lifetime and path rules as getItem; the result is returned instead of
            // passed to a callback.
            JSONObject itemT = caches.getJSONObject(JSON.parseObject(param).getString("key"));

            //判断是否有效
            if (itemT != null) {
                long time = itemT.getLong(TIME);
                int exp = itemT.getInteger(EXPIRES);

                if (exp == 0 || (System.currentTimeMillis() - time) < exp * 24L * 60 * 60 * 1000) {
                    //有效
                    String path = itemT.getString(PATH);
                    if ((getPageContext() != null && TextUtils.equals(path, getPageContext().getValue())) || TextUtils.equals(path, "/")) {
                        result.setData(itemT.get(VALUE));
                    }
                }
            }

        }
        return result.getResult();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void getAll(String param, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();

        JSONObject jsonObject = getJSONObject();

        if (jsonObject == null) {
            result.setData("");
            callbackContext.success(result);
        } else {

            JSONObject caches = jsonObject;

            JSONObject r = new JSONObject();

            // Each stored key goes through the same lifetime and path filter as getItem, and only
            // its raw value is copied into r.
            for (String key : caches.keySet()) {

                JSONObject itemT = caches.getJSONObject(key);

                //判断是否有效
                long time = itemT.getLong(TIME);
                int exp = itemT.getInteger(EXPIRES);

                if (exp == 0 || (System.currentTimeMillis() - time) < exp * 24L * 60 * 60 * 1000) {
                    //有效
                    String path = itemT.getString(PATH);
                    if ((getPageContext() != null && TextUtils.equals(path, getPageContext().getValue())) || TextUtils.equals(path, "/")) {
                        r.put(key, itemT.get(VALUE));
                    }
                }
            }

            // When no key passes the filter, an empty JSON object is returned, unlike the empty
            // string used when nothing is stored.
            result.setData(r);

            callbackContext.success(result);
        }

    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object getAllSync(String param) {
        BridgeResult result = new BridgeResult();

        JSONObject jsonObject = getJSONObject();

        if (jsonObject == null) {
            result.setData("");
        } else {

            JSONObject caches = jsonObject;

            JSONObject r = new JSONObject();

            for (String key : caches.keySet()) {

                JSONObject itemT = caches.getJSONObject(key);

                //判断是否有效
                long time = itemT.getLong(TIME);
                int exp = itemT.getInteger(EXPIRES);

                if (exp == 0 || (System.currentTimeMillis() - time) < exp * 24L * 60 * 60 * 1000) {
                    //有效
                    String path = itemT.getString(PATH);
                    if ((getPageContext() != null && TextUtils.equals(path, getPageContext().getValue())) || TextUtils.equals(path, "/")) {
                        r.put(key, itemT.get(VALUE));
                    }
                }
            }

            result.setData(r);

        }
        return result.getResult();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void removeItem(String param, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();

        JSONObject jsonObject = getJSONObject();

        if (jsonObject != null) {

            JSONObject caches = jsonObject;

            JSONObject params = JSON.parseObject(param);

            JSONObject itemT = caches.getJSONObject(params.getString("key"));

            String path = params.getString("path");

            String jsonObjectPath = itemT == null ? null : itemT.getString(PATH);
            // A key is removed only when the given path equals the stored one, or when no path is
            // given and the stored path equals the current page value. A missing key with no path
            // gives null equal to null, and that removal is a no-op.
            if (TextUtils.equals(jsonObjectPath, path) ||
                    (TextUtils.isEmpty(path) && getPageContext() != null
                            && TextUtils.equals(jsonObjectPath, getPageContext().getValue()))) {
                caches.remove(params.getString("key"));
            }

            // The store is written back even when nothing was removed.
            mSpMananger.putString(getPageKey(), caches.toJSONString());
        }
        callbackContext.success(result);
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object removeItemSync(String param) {
        BridgeResult result = new BridgeResult();
        JSONObject jsonObject = getJSONObject();
        if (jsonObject != null) {

            JSONObject caches = jsonObject;

            JSONObject params = JSON.parseObject(param);

            JSONObject itemT = caches.getJSONObject(params.getString("key"));

            String path = params.getString("path");

            String jsonObjectPath = itemT == null ? null : itemT.getString(PATH);
            if (TextUtils.equals(jsonObjectPath, path) ||
                    (TextUtils.isEmpty(path) && getPageContext() != null
                            && TextUtils.equals(jsonObjectPath, getPageContext().getValue()))) {
                caches.remove(params.getString("key"));
            }

            mSpMananger.putString(getPageKey(), caches.toJSONString());

        }
        return result.getResult();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void setItem(String param, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        JSONObject jsonObject = getJSONObject();
        if (jsonObject == null) {
            // The first write for a page starts from an empty map.
            jsonObject = new JSONObject();
        }

        JSONObject caches = jsonObject;

        JSONObject params = JSON.parseObject(param);
        JSONObject itemT = new JSONObject();
        itemT.put(VALUE, params.get(VALUE));
        // An explicit path wins; otherwise the item is bound to the current page value, and with
        // no page context it gets no path at all.
        if (params.containsKey(PATH)) {
            itemT.put(PATH, params.getString(PATH));
        } else if (getPageContext() != null) {
            itemT.put(PATH, getPageContext().getValue());
        }
        // Both branches stamp the write time, so a rewrite restarts the lifetime count. A missing
        // "expires" stores 0, which makes the item last only until onDestroy.
        if (params.containsKey(EXPIRES)) {
            itemT.put(EXPIRES, params.getLongValue(EXPIRES));
            itemT.put(TIME, System.currentTimeMillis());
        } else {
            itemT.put(EXPIRES, 0);
            itemT.put(TIME, System.currentTimeMillis());
        }

        // Writing an existing key replaces its whole entry, path and lifetime included.
        caches.put(params.getString("key"), itemT);

        mSpMananger.putString(getPageKey(), caches.toJSONString());

        callbackContext.success(result);
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object setItemSync(String param) {
        BridgeResult result = new BridgeResult();

        JSONObject jsonObject = getJSONObject();
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        JSONObject caches = jsonObject;

        JSONObject params = JSON.parseObject(param);
        JSONObject itemT = new JSONObject();
        itemT.put(VALUE, params.get(VALUE));
        if (params.containsKey(PATH)) {
            itemT.put(PATH, params.getString(PATH));
        } else if (getPageContext() != null) {
            itemT.put(PATH, getPageContext().getValue());
        }
        if (params.containsKey(EXPIRES)) {
            itemT.put(EXPIRES, params.getLongValue(EXPIRES));
            itemT.put(TIME, System.currentTimeMillis());
        } else {
            itemT.put(EXPIRES, 0);
            itemT.put(TIME, System.currentTimeMillis());
        }

        caches.put(params.getString("key"), itemT);

        mSpMananger.putString(getPageKey(), caches.toJSONString());

        return result.getResult();
    }

    @Override
    public void initialize(Context context, IPageContext pageContext) {
        super.initialize(context, pageContext);
        // All pages share one preference file named after this class; pages are separated by the
        // key from getPageKey.
        mSpMananger = new SharePreferenceManager(getRealContext(), Cookie.class.getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Rewrites the store with only the items that have a lifetime that has not yet run out.
        // Items with lifetime 0 are dropped here, the reverse of the getters, which treat 0 as
        // never expiring.
        JSONObject jsonObject = getJSONObject();
        if (jsonObject != null) {

            JSONObject caches = jsonObject;

            JSONObject r = new JSONObject();

            for (String key : caches.keySet()) {

                JSONObject itemT = caches.getJSONObject(key);

                //判断是否有效，未设置有效期的项不保留
                int exp = itemT.getInteger(EXPIRES);
                long time = itemT.getLongValue(TIME);
                if (exp != 0 && (System.currentTimeMillis() - time) < exp * 24L * 60 * 60 * 1000) {
                    //有效

                    r.put(key, itemT);
                }
            }

            mSpMananger.putString(getPageKey(), r.toJSONString());

        }
    }

    private JSONObject getJSONObject() {
        // Returns null both when the page has no entry and when the entry is an empty string;
        // callers treat null as "nothing stored".
        String str = mSpMananger.getString(getPageKey());
        if (!TextUtils.isEmpty(str)) {
            return JSON.parseObject(str);
        }
        return null;
    }

    private String getPageKey() {
        if (getPageContext() != null) {
            // The key is the MD5 of spaceId followed by pluginId, so every page of one plugin in
            // one space shares a store.
            return MD5Utils.getMD5String(getPageContext().getSpaceId() + getPageContext().getPluginId());
        }
        // Without a page context, every call reads and writes under the empty key.
        return "";
    }

}
