/*
 * Local, non-Binder login callback with status codes 0 ok, 1 failed and 2 canceled.
 */
package com.global.seller.center.foundation.alilogin;

public interface LoginSdkCallback {

    int STATE_login_ok = 0;
    int STATE_login_failed = 1;
    int STATE_login_canceled = 2;

    void onLogin(int state);
}
