package com.global.seller.center.foundation.login;

/** Told of the server's check of a registration field: its error message, empty when it passed. */
public interface InputCheckListener {
    void onFailed(String message);
}
