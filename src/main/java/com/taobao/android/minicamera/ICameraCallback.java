package com.taobao.android.minicamera;

/** What the mini app's scan camera ({@link TBMiniAppCamera}) tells its page: a code read, a stop or an error, and the device's and flash's state. */
public interface ICameraCallback {
    void scanSuccess(Object result);

    void deviceState(int code);

    void onError(Object code);

    void onStop(Object code);

    void flashState(int code);
}
