/*
 * Handles the reply to a captcha request and hands the result to an OnLoginCallback on the main
 * thread. On success it stores the returned sid in LoginModule and the session cache, decodes the
 * module string into a Bitmap and delivers it; on error it forwards the code and message.
 * onDestroy clears the callback, so replies that arrive later reach no one.
 */
package com.global.seller.center.foundation.login.main.mtop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import shared.seller.app.core.kit.base.util.CaptchaCodec;
import shared.seller.app.core.kit.env.runtime.AppRuntimeUtils;
import shared.seller.app.core.kit.session.cache.SessionCache;

import com.global.seller.center.foundation.login.main.OnLoginCallback;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;

import org.json.JSONObject;

/**
 * 网络请求监听器
 */
public class CaptchaListener extends DegradeMtopListener {
    /**
     * Cleared by onDestroy; each runnable checks it again because destruction can happen between
     * posting and running.
     */
    private OnLoginCallback mCallback;

    public CaptchaListener(OnLoginCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCallback = null;
    }

    @Override
    public void onResponseError(final String code, final String message, JSONObject data) {
        if (mCallback != null) {
            AppRuntimeUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if(mCallback != null) {
                        // Passes 0 as the count argument; the reply data is not read on this path.
                        mCallback.onCaptchaFailure(code, 0, message);
                    }
                }
            });
        }
    }

    @Override
    public void onResponseSuccess(String api, String version, JSONObject data) {
        data.optString("errorCount");
        String moduleString = data.optString("module");
        String sid = data.optString("sid");
        // The sid is saved before the image is handled, so the session is updated even when no
        // callback is attached.
        LoginModule.getInstance().setSessionId(sid);
        SessionCache.saveSession(LoginModule.getInstance().getUserId(), sid);
        if(moduleString != null) {
            // CaptchaCodec turns the module text into raw image bytes, which BitmapFactory decodes
            // into the captcha picture.
            byte[] moduleBuffer = CaptchaCodec.decode(moduleString.getBytes());
            final Bitmap bitmap = BitmapFactory.decodeByteArray(moduleBuffer, 0, moduleBuffer.length);
            if (mCallback != null) {
                AppRuntimeUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null) {
                            mCallback.onCaptchaSuccess(bitmap);
                        }
                    }
                });
            }
        }
    }
}
