// Stand-in for the gateway SDK's sign-in callback (outside code).
package com.taobao.tao.remotebusiness.login;

public interface onLoginListener {
    void onLoginSuccess();

    void onLoginFail();

    void onLoginCancel();
}
