/*
 * Relays the logout reply to the callback field inherited from AbsMtopListener on the main thread
 * and, on success, also clears the local session through LoginModule.
 */
package com.global.seller.center.foundation.login.main.mtop;

import shared.seller.app.core.kit.env.runtime.AppRuntimeUtils;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.net.mtop.OnLazadaMtopCallback;

import org.json.JSONObject;

/**
 * 网络请求监听器
 */
public class LogoutListener extends AbsMtopListener {

    public LogoutListener(OnLazadaMtopCallback callback) {
        mLazadaCallback = callback;
    }

    @Override
    public void onResponseError(String code, final String message, JSONObject data) {
        if (mLazadaCallback != null) {
            AppRuntimeUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    // The callback is checked only before posting, not again inside the runnable.
                    mLazadaCallback.onResponseFailure(code, message);
                }
            });
        }
    }

    @Override
    public void onResponseSuccess(String api, String version, JSONObject data) {
        if (mLazadaCallback != null) {
            AppRuntimeUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    // Success carries no payload, so null is passed.
                    mLazadaCallback.onResponseSuccess(null);
                }
            });
        }
        // Runs right after the callback is posted, not after it runs, and whether or not a
        // callback was set.
        LoginModule.getInstance().logout();
    }
}
