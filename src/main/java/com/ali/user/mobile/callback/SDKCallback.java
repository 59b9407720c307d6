/*
 * Minimal callback contract with a single no-argument success notification.
 */
package com.ali.user.mobile.callback;

public interface SDKCallback {
    void onSuccess();
}
