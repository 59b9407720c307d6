/*
 * Wraps the security component's dynamic data encryption as two string helpers, encrypt and
 * decrypt. They share one SecurityGuardManager, created lazily from the application context by the
 * first call that passes a non-null context. Decrypt falls back to an empty string when it cannot
 * decrypt. Encrypt falls back to returning its input unchanged, and it reports a missing component
 * or an exception as an analytics event.
 */
package com.taobao.login4android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.login4android.log.LoginTLogAdapter;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

/**
 * 无线安全加解密 相关辅助类
 */
public class EncryptUtil {
    /**
     * Shared by both helpers and set only by initSecurityGuardManager; it stays null while every
     * call so far has passed a null context.
     */
    private static SecurityGuardManager securityGuardManager;

    /**
     * 初始化 SecurityGuardManager
     */
    private static void initSecurityGuardManager(Context context){
        // The outer check skips the lock once the manager exists. The inner check under checkLock
        // stops two threads that both passed the outer check from each creating a manager.
        if (securityGuardManager == null && context != null) {
            synchronized (checkLock) {
                if (securityGuardManager == null) {
                    // 初始化
                    securityGuardManager = SecurityGuardManager.getInstance(context.getApplicationContext());
                }
            }
        }
    }

    /**
     * As a static final initialised during class initialisation, this lock exists before any
     * static method can run, even though it is declared after its first use.
     */
    private static final Object checkLock = new Object();

    /**
     * 解密使用动态数据安全组件实现，组件为null则返回空串
     * */
    public static String decrypt(Context context, String combinedResult) {
        // Returned unchanged for empty input, a missing manager or component, or an exception.
        String ret = "";

        if (!TextUtils.isEmpty(combinedResult)) {
            LoginTLogAdapter.d("loginsdk.ApiReferer","decrpytedData = " + combinedResult);
            initSecurityGuardManager(context);
            if (securityGuardManager != null) {
                try {
                    IDynamicDataEncryptComponent dynamicDataEncryptComponent = securityGuardManager.getDynamicDataEncryptComp();
                    // Example: "abc&def" has '&' at index 3 and length 7, so it takes
                    // dynamicDecryptDDp. "abc&" has length 4, so it takes dynamicDecrypt.
                    if (dynamicDataEncryptComponent != null) {
                        //第四位是&符号时使用DDp解密
                        if (combinedResult.length() > 4 && combinedResult.charAt(3) == '&') {
                            ret = dynamicDataEncryptComponent.dynamicDecryptDDp(combinedResult);
                        } else {
                            ret = dynamicDataEncryptComponent.dynamicDecrypt(combinedResult);
                        }
                    }
                } catch (Exception e) {
                    // The exception is only printed, and the caller gets the empty string.
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * 加密使用动态数据安全组件实现
     * */
    public static String encrypt(Context context, String plainData) {

        if (plainData != null && !TextUtils.isEmpty(plainData)) {
            initSecurityGuardManager(context);
            if (securityGuardManager != null) {
                try {
                    IDynamicDataEncryptComponent dynamicDataEncryptComponent = securityGuardManager.getDynamicDataEncryptComp();
                    if (dynamicDataEncryptComponent != null) {
                        String encryptRet = dynamicDataEncryptComponent.dynamicEncrypt(plainData);
                        // An empty result from the component leaves plainData as it was, so the
                        // caller gets the original text back.
                        if (!TextUtils.isEmpty(encryptRet)) {
                            plainData = encryptRet;
                        }
                    } else {
                        // Without a component nothing is encrypted, and the plain input is
                        // returned after this event is sent.
                        UTHitBuilders.UTCustomHitBuilder encodeBuilder = new UTHitBuilders.UTCustomHitBuilder(
                                "SessionManagerEncryptNull");
                        encodeBuilder.setEventPage("Page_Extend");
                        UTAnalytics.getInstance().getDefaultTracker().send(encodeBuilder.build());
                    }
                } catch (Exception e) {
                    // On failure the event is sent, and the caller still receives the unencrypted
                    // input.
                    UTHitBuilders.UTCustomHitBuilder encodeBuilder = new UTHitBuilders.UTCustomHitBuilder(
                            "SessionManagerEncodeException");
                    encodeBuilder.setEventPage("Page_Extend");
                    UTAnalytics.getInstance().getDefaultTracker().send(encodeBuilder.build());
                    e.printStackTrace();
                }
            }
        }
        return plainData;
    }

}
