/*
 * Base callback whose onFail does nothing, so subclasses need to implement only onSuccess.
 */
package com.ali.user.mobile.callback;

public abstract class CommonSuccessCallback implements CommonCallback {

    @Override
    public void onFail(int code, String message) {
    }
}
