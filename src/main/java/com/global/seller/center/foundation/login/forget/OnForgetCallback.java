package com.global.seller.center.foundation.login.forget;

/** Hears how a forgotten-password request ended. */
public interface OnForgetCallback {
    void onForgetSuccess();

    void onForgetFailure(String code, String message);
}
