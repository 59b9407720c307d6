package com.taobao.login4android.session.cookies;

import android.text.TextUtils;

/** A sign-in cookie; toString gives it in the form that a Set-Cookie header and the web view take. */
public class LoginCookie {
    public String name;
    public String value;
    public String domain;
    public String path;
    public long expires = -1;
    public boolean secure;
    public boolean httpOnly;

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        text.append(name).append('=').append(value == null ? "" : value);
        if (!TextUtils.isEmpty(domain)) text.append("; Domain=").append(domain);
        if (!TextUtils.isEmpty(path)) text.append("; Path=").append(path);
        if (expires >= 0) text.append("; Expires=").append(LoginCookieUtils.formatDate(expires));
        if (secure) text.append("; Secure");
        if (httpOnly) text.append("; HttpOnly");
        return text.toString();
    }
}
