/*
 * Callback contract that adds a failure path, with an error code and message, to SDKCallback.
 */
package com.ali.user.mobile.callback;

public interface CommonCallback extends SDKCallback {
    void onFail(int code, String message);
}
