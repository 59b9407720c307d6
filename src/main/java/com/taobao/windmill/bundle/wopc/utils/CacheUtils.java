/*
 * Stores, reads and removes JSON-serialized objects in the security guard SDK's dynamic data
 * store. Values are encrypted on write and decrypted on read by the static data encrypt component,
 * keyed by the app key from IWMLAuthService. Each method picks one of two SDK packages by
 * CommonUtils.isAliApp(): when it is false the com.alibaba.wireless.security.open classes are used
 * and the encrypt and decrypt calls take an extra fourth argument, otherwise the
 * com.taobao.wireless.security.sdk classes are used. getSecurityCache reverses putSecurityCache by
 * passing the same mode value, app key and, in the first branch, the same extra argument. Failures
 * and exceptions are logged and reported as false or null, never thrown.
 */
package com.taobao.windmill.bundle.wopc.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.service.IWMLAuthService;

/**
 * cache 安全工具
 */
public class CacheUtils {

    /**
     * 清理安全缓存
     *
     * @param key 名称
     * @return 清理是否成功
     */
    public static boolean cleanSecurityCache(String key) {
        // Everything, including the isAliApp check and the SDK lookup, runs inside the try, so an
        // SDK failure yields false instead of propagating to the caller.
        try {
            // First branch uses the open SDK package and always returns from inside this block, so
            // it never falls through to the second SDK.
            if (!CommonUtils.isAliApp()) {
                SecurityGuardManager securityGuardManager = SecurityGuardManager
                    .getInstance(WML
                        .getInstance()
                        .getApplicationContext());
                if (securityGuardManager != null) {
                    IDynamicDataStoreComponent dynamicDataStoreComp =
                        securityGuardManager.getDynamicDataStoreComp();
                    if (dynamicDataStoreComp != null) {
                        // True only means removeString was called without throwing; it does not
                        // tell whether the key held a value, so removing a missing key also
                        // returns true.
                        dynamicDataStoreComp.removeString(key);
                        return true;
                    }
                }
                // A null manager or store component in this branch gives false.
                return false;
            }

            com.taobao.wireless.security.sdk.SecurityGuardManager securityGuardManager =
                com.taobao.wireless.security.sdk.SecurityGuardManager
                    .getInstance(WML
                        .getInstance()
                        .getApplicationContext());
            if (securityGuardManager != null) {
                com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent dynamicDataStoreComp =
                    securityGuardManager.getDynamicDataStoreComp();
                if (dynamicDataStoreComp != null) {
                    dynamicDataStoreComp.removeString(key);
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e("CacheUtils", "clean security cache exception", e);
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 获取安全缓存
     *
     * @param key 名称
     * @return 获取的缓存，不存在则返回null
     */
    public static Object getSecurityCache(String key, Class<?> cls) {
        // A null or empty key returns null before any SDK lookup.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            if (!CommonUtils.isAliApp()) {
                SecurityGuardManager securityGuardManager = SecurityGuardManager
                    .getInstance(WML
                        .getInstance()
                        .getApplicationContext());
                if (securityGuardManager == null) {
                    return null;
                }
                IDynamicDataStoreComponent dynamicDataStoreComp =
                    securityGuardManager.getDynamicDataStoreComp();
                if (dynamicDataStoreComp == null) {
                    return null;
                }
                // All three SDK pieces must be non-null before reading; a missing one yields null,
                // the same as an absent key, so callers cannot tell these cases apart.
                IStaticDataEncryptComponent staticDataEncrypt =
                    securityGuardManager.getStaticDataEncryptComp();
                if (staticDataEncrypt == null) {
                    return null;
                }
                String content = dynamicDataStoreComp.getString(key);
                if (TextUtils.isEmpty(content)) {
                    return null;
                }
                // Decrypts with mode value 16 and the app key from IWMLAuthService; these and the
                // trailing argument must match the staticSafeEncrypt call in putSecurityCache, or
                // the stored text cannot be read back.
                String result = staticDataEncrypt.staticSafeDecrypt(16,
                    WMLServiceManager.getService(IWMLAuthService.class).getAppKey(), content,
                    "1f66");
                if (result == null) {
                    return null;
                }
                // fastjson maps the decrypted JSON onto cls, but the result is typed as Object, so
                // the caller casts it: getSecurityCache("k", Foo.class) returns a Foo or null.
                return JSON.parseObject(result, cls);
            }

            com.taobao.wireless.security.sdk.SecurityGuardManager securityGuardManager =
                com.taobao.wireless.security.sdk.SecurityGuardManager
                    .getInstance(WML
                        .getInstance()
                        .getApplicationContext());
            if (securityGuardManager == null) {
                return null;
            }
            com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent dynamicDataStoreComp =
                securityGuardManager.getDynamicDataStoreComp();
            if (dynamicDataStoreComp == null) {
                return null;
            }
            com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent
                staticDataEncrypt =
                securityGuardManager.getStaticDataEncryptComp();
            if (staticDataEncrypt == null) {
                return null;
            }
            String content = dynamicDataStoreComp.getString(key);
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            // This SDK's decrypt takes no trailing argument, matching the three-argument encrypt
            // in the second branch of putSecurityCache.
            String result = staticDataEncrypt.staticSafeDecrypt(16,
                WMLServiceManager.getService(IWMLAuthService.class).getAppKey(), content);
            if (result == null) {
                return null;
            }
            return JSON.parseObject(result, cls);
        } catch (Exception e) {
            Log.e("CacheUtils", "get security cache exception", e);
        }
        return null;
    }

    /**
     * 设置缓存
     *
     * @param key    名称
     * @param cache  缓存内容
     * @param expire 有效期
     */
    public static boolean putSecurityCache(String key, Object cache, long expire) {
        // A null object or empty key is rejected up front with false, so nothing is written or
        // removed.
        if (cache == null || TextUtils.isEmpty(key)) {
            return false;
        }
        try {
            if (!CommonUtils.isAliApp()) {
                SecurityGuardManager securityGuardManager = SecurityGuardManager
                    .getInstance(WML
                        .getInstance()
                        .getApplicationContext());
                if (securityGuardManager == null) {
                    return false;
                }
                IStaticDataEncryptComponent staticDataEncrypt =
                    securityGuardManager.getStaticDataEncryptComp();
                if (staticDataEncrypt == null) {
                    return false;
                }
                // The object is serialized with fastjson before encryption, so only what fastjson
                // writes for it survives a put and get round trip.
                String content = staticDataEncrypt.staticSafeEncrypt(16,
                    WMLServiceManager.getService(IWMLAuthService.class).getAppKey(),
                    JSON.toJSONString(cache),
                    "1f66");
                // The store component is fetched only after encryption has succeeded, so an
                // encryption exception leaves the existing entry untouched.
                IDynamicDataStoreComponent dynamicDataStoreComp =
                    securityGuardManager.getDynamicDataStoreComp();
                if (dynamicDataStoreComp == null) {
                    return false;
                }
                // The old entry is removed before writing, so if putString then fails the key
                // holds nothing and getSecurityCache returns null rather than the earlier value.
                dynamicDataStoreComp.removeString(key);
                int result = dynamicDataStoreComp.putString(key, content);
                // putString returning 0 is treated as failure and is logged.
                if (result == 0) {
                    Log.e("CacheUtils", "put security cache failure");
                }
                return result != 0;
            }

            com.taobao.wireless.security.sdk.SecurityGuardManager securityGuardManager =
                com.taobao.wireless.security.sdk.SecurityGuardManager
                    .getInstance(WML
                        .getInstance()
                        .getApplicationContext());
            if (securityGuardManager == null) {
                return false;
            }
            com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent
                staticDataEncrypt =
                securityGuardManager.getStaticDataEncryptComp();
            if (staticDataEncrypt == null) {
                return false;
            }
            // Same steps as the first branch, but with the second SDK's three-argument encrypt.
            String content = staticDataEncrypt.staticSafeEncrypt(16,
                WMLServiceManager.getService(IWMLAuthService.class).getAppKey(),
                JSON.toJSONString(cache));
            com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent dynamicDataStoreComp =
                securityGuardManager.getDynamicDataStoreComp();
            if (dynamicDataStoreComp == null) {
                return false;
            }
            dynamicDataStoreComp.removeString(key);
            int result = dynamicDataStoreComp.putString(key, content);
            if (result == 0) {
                Log.e("CacheUtils", "put security cache failure");
            }
            return result != 0;
        } catch (Exception e) {
            // Any exception from serialization, encryption or storage yields false.
            Log.e("CacheUtils", "put security cache exception", e);
        }
        return false;
    }

}
