/*
 * Base for bridge plugins that start an activity and later hand its result to the callback that
 * asked for it. saveRequest makes a random request code and stores the callback id under a key
 * made of class name, page token and code, in both a per-instance cache and a static cache shared
 * by all plugins. The final onActivityResult removes that id and passes it to the overridable
 * overload. initialize must run first; without a page context saveRequest returns -1 and results
 * are dropped.
 */
package com.taobao.qianniu.qap.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.text.TextUtils;
import android.util.LruCache;

import com.taobao.qianniu.qap.container.IPageContext;

import java.util.Random;

public abstract class ApiPlugin {
    /**
     * Static, so entries outlive the plugin instance; recover mode reads only this cache. Both
     * caches keep 100 entries and evict the least recently used.
     */
    private static LruCache<String, String> sResultHandlerSparseArray = new LruCache(100);
    public boolean isAlive = true;
    private int cacheRequestCode;
    private Context mContext;
    public IPageContext mPageContext;
    private LruCache<String, String> resultHandlerSparseArray = new LruCache(100);

    /**
     * Returns the last saved code once, then -1 until saveRequest runs again.
     */
    public final int getCacheRequestCode() {
        int requestCode = this.cacheRequestCode;
        this.cacheRequestCode = -1;
        return requestCode;
    }

    public IPageContext getPageContext() {
        return this.mPageContext;
    }

    /**
     * Only one layer of MutableContextWrapper is unwrapped.
     */
    public Context getRealContext() {
        Context realContext = this.mContext;
        if (realContext instanceof MutableContextWrapper) {
            return ((MutableContextWrapper) realContext).getBaseContext();
        }
        return realContext;
    }

    public void initialize(Context context, IPageContext iPageContext) {
        this.mPageContext = iPageContext;
        this.mContext = context;
    }

    public final void onActivityResult(CallbackContext callbackContext, int requestCode, int resultCode, Intent intent) {
        if (this.mPageContext == null) {
            return;
        }
        String callbackId = null;
        // In recover mode the instance cache may not hold the entry, so only the shared cache is
        // consulted.
        if (callbackContext.getRecoverMode()) {
            callbackId = sResultHandlerSparseArray.remove(getClass().getName() + this.mPageContext.getToken() + requestCode);
        } else {
            callbackId = this.resultHandlerSparseArray.remove(getClass().getName() + this.mPageContext.getToken() + requestCode);
            // The shared copy is removed too, so it cannot later be read again in recover mode.
            if (!TextUtils.isEmpty(callbackId)) {
                sResultHandlerSparseArray.remove(getClass().getName() + this.mPageContext.getToken() + requestCode);
            }
        }
        onActivityResult(callbackContext, callbackId, requestCode, resultCode, intent);
    }

    public void onActivityResult(CallbackContext callbackContext, String callbackId, int requestCode, int resultCode, Intent intent) {
    }

    public void onDestroy() {
        this.isAlive = false;
    }

    public void onPause() {
        this.isAlive = false;
    }

    public void onResume() {
        this.isAlive = true;
    }

    public int saveRequest(String str) {
        if (this.mPageContext == null) {
            return -1;
        }
        // nextInt(60000) gives 0 to 59999, the modulo folds this to 0 to 59000, and adding 1000
        // gives 1000 to 60000; for example 59500 becomes 499 and then 1499.
        int nextInt = (new Random(System.currentTimeMillis()).nextInt(60000) % 59001) + 1000;
        this.cacheRequestCode = nextInt;
        this.resultHandlerSparseArray.put(getClass().getName() + this.mPageContext.getToken() + nextInt, str);
        sResultHandlerSparseArray.put(getClass().getName() + this.mPageContext.getToken() + nextInt, str);
        return nextInt;
    }
}
