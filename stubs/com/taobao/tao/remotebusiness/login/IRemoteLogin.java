// Stand-in for the gateway SDK's sign-in hook (outside code): the app hands in its own sign-in,
// which the client asks when the server says that the session is no longer valid.
package com.taobao.tao.remotebusiness.login;

public interface IRemoteLogin {
    LoginContext getLoginContext();

    boolean isLogining();

    boolean isSessionValid();

    void login(onLoginListener listener, boolean showLoginUI);
}
