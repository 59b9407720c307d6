// Stand-in for the network library's cookie manager: the cookies that answers set (their
// Set-Cookie headers), kept by host in memory for the process, and the Cookie header that a
// request to that host sends back.
package network.cookie;

import android.content.Context;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

public class CookieManager2 {
    private static final CookieManager store = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    private static volatile Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    private static URI uri(String host) {
        if (host == null) {
            return null;
        }
        try {
            return host.contains("://") ? URI.create(host) : URI.create("https://" + host + "/");
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Keeps each cookie that the answer's Set-Cookie headers give for the host. */
    public static void storeCookies(String host, Map<String, List<String>> headers) {
        URI uri = uri(host);
        if (uri == null || headers == null) {
            return;
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() == null || !"set-cookie".equalsIgnoreCase(entry.getKey()) || entry.getValue() == null) {
                continue;
            }
            for (String value : entry.getValue()) {
                try {
                    for (HttpCookie cookie : HttpCookie.parse(value)) {
                        store.getCookieStore().add(uri, cookie);
                    }
                } catch (IllegalArgumentException ignored) {
                    // a malformed cookie is skipped
                }
            }
        }
    }

    /** The Cookie header for the host ("a=1; b=2"), or null when none is kept. */
    public static String getCookie(String host) {
        URI uri = uri(host);
        if (uri == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (HttpCookie cookie : store.getCookieStore().get(uri)) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(cookie.getName()).append('=').append(cookie.getValue());
        }
        return sb.length() == 0 ? null : sb.toString();
    }
}
