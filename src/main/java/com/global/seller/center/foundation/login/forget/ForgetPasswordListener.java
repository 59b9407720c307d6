/*
 * Relays the outcome of a forgot-password request to an OnForgetCallback, switching to the UI
 * thread before calling it. With a null callback both outcomes do nothing, and the data payload is
 * not passed on in either case.
 */
package com.global.seller.center.foundation.login.forget;

import base.shared.app.core.util.common.thread.AppRuntimeUtils;

import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;

import org.json.JSONObject;

public class ForgetPasswordListener extends DegradeMtopListener {

    private OnForgetCallback mCallback;

    public ForgetPasswordListener(OnForgetCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onResponseError(final String resultCode, final String resultMsg, final JSONObject data) {
        // The null check runs inside the posted task, so with a null callback the task still posts
        // but does nothing.
        AppRuntimeUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onForgetFailure(resultCode, resultMsg);
                }
            }
        });
    }

    @Override
    public void onResponseSuccess(final String resultCode, final String resultMsg, final JSONObject data) {
        if (mCallback != null) {
            AppRuntimeUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onForgetSuccess();
                    }
                }
            });
        }
    }
}
