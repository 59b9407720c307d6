package com.taobao.login4android.session.cookies;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Reads a Set-Cookie value into a cookie, makes a cookie expire, and names the URL that it is set for. */
public class LoginCookieUtils {
    /** "name=value; Domain=...; Path=...; Expires=...; Secure; HttpOnly", attributes in any order and case. */
    public static LoginCookie parseCookie(String text) {
        LoginCookie cookie = new LoginCookie();
        String[] parts = text.split(";");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq).trim();
            String value = eq < 0 ? "" : part.substring(eq + 1).trim();
            if (i == 0) {
                cookie.name = key;
                cookie.value = value;
            } else if ("domain".equalsIgnoreCase(key)) {
                cookie.domain = value;
            } else if ("path".equalsIgnoreCase(key)) {
                cookie.path = value;
            } else if ("expires".equalsIgnoreCase(key)) {
                try {
                    cookie.expires = dateFormat().parse(value).getTime();
                } catch (java.text.ParseException e) {
                    cookie.expires = -1;
                }
            } else if ("secure".equalsIgnoreCase(key)) {
                cookie.secure = true;
            } else if ("httponly".equalsIgnoreCase(key)) {
                cookie.httpOnly = true;
            }
        }
        return cookie;
    }

    /** The cookie, emptied and dated in the past, so that setting it removes it. */
    public static void expiresCookies(LoginCookie cookie) {
        cookie.value = "";
        cookie.expires = 0;
    }

    /** The URL of the cookie's domain: https for a secure cookie, the leading dot dropped. */
    public static String getHttpDomin(LoginCookie cookie) {
        String domain = cookie.domain == null ? "" : cookie.domain;
        if (domain.startsWith(".")) {
            domain = domain.substring(1);
        }
        return (cookie.secure ? "https://" : "http://") + domain;
    }

    static String formatDate(long time) {
        return dateFormat().format(new Date(time));
    }

    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }
}
