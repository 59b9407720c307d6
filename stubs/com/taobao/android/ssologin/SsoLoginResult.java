// Stand-in for the single sign-on SDK: the result of a sign-on request.
package com.taobao.android.ssologin;

public class SsoLoginResult {
}
