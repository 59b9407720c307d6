// Stand-in for the single sign-on SDK (com.taobao.android.ssologin, a sign-in service, not rebuilt):
// the app's side of a sign-on, handed the shared account's token and name.
package com.taobao.android.ssologin;

public interface SsoLoginRequest {
    SsoLoginResult doRequest(String token, String name);
}
