package com.alibaba.icbu.app.aliexpress.seller.atm.listener;

/** Told of the older IM's login: each change of its state (a LoginState value) and its failure. */
public interface LoginListener {
    void onLoginStateChanged(int state);

    void onLoginFailed(String errorCode, String errorMessage);
}
