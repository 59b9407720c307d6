/*
 * Static helpers for building and reading URIs. They normalize a string to carry a double slash,
 * assemble a java.net.URI from parts, form-encode query parameters and read or merge an
 * android.net.Uri's query into ordered maps. parseUri and parseUriSafely combine normalization
 * with Uri.parse and turn any failure into null, while buildUri and encodeComponent pass their
 * errors to the caller.
 */
package uri;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Uri处理帮助类
 */

public class UriUtils {

    public static String ensureDoubleSlash(String uri) {
        if (uri == null) {
            return null;
        }
        int start = uri.indexOf(":");
        boolean isStartWithDoubleSlash = uri.charAt(start + 1) == '/' && uri.charAt(start + 2) == '/';
        if (!isStartWithDoubleSlash) {
            uri = "//" + uri;
        }
        return uri;
    }

    public static URI buildUri(String scheme,
                               String host,
                               int port,
                               String uri,
                               String otherQueryString,
                               String fragment
    ) throws URISyntaxException {
        StringBuilder buf = new StringBuilder();
        if (host != null) {
            if (scheme != null) {
                buf.append(scheme);
                buf.append("://");
            } else {
                buf.append("//");
            }
            buf.append(host);
            if (port > 0) {
                buf.append(':');
                buf.append(port);
            }
        }
        String path = uri;
        // A slash is added when the path lacks one, so a null path still yields "/".
        if (path == null || !path.startsWith("/")) {
            buf.append('/');
        }
        if (path != null) {
            buf.append(path);
        }
        if (otherQueryString != null) {
            buf.append('?');
            buf.append(otherQueryString);
        }
        if (fragment != null) {
            buf.append('#');
            buf.append(fragment);
        }

        return new URI(buf.toString());
    }

    /**
     * Uses form encoding, so a space becomes "+". A null enc means UTF-8, and an unknown charset
     * surfaces as IllegalArgumentException.
     */
    public static String encodeComponent(final String s, String enc) {
        try {
            enc = enc == null ? "UTF-8" : enc;
            return URLEncoder.encode(s, enc);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String buildQueryString(Map<String, String> params, String enc) {
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            key = encodeComponent(key, enc);
            // A null value is written as empty, e.g. {a="x y", b=null} gives "a=x+y&b=". Pairs
            // follow the map's iteration order.
            value = value != null ? encodeComponent(value, enc) : "";
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(key).append("=").append(value);
        }
        return sb.toString();
    }

    /**
     * Android's Uri returns decoded values, and only the first value of a repeated name, so
     * ?a=1&a=2 maps a to "1".
     */
    public static LinkedHashMap<String, String> getQueryParameters(Uri uri) {
        Set<String> params = uri.getQueryParameterNames();
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        for (String param : params) {
            paramMap.put(param, uri.getQueryParameter(param));
        }
        return paramMap;
    }

    /**
     * Values from uri override those in begin for the same name, and each key keeps its first
     * position; e.g. begin {a=1, b=2} with ?b=3&c=4 gives {a=1, b=3, c=4}.
     */
    public static LinkedHashMap<String, String> mergeQueryParameters(LinkedHashMap<String, String> begin,
                                                                     Uri uri) {
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        if (begin != null) {
            result.putAll(begin);
        }
        LinkedHashMap<String, String> retain = getQueryParameters(uri);
        if (retain != null && !retain.isEmpty()) {
            result.putAll(retain);
        }
        return result;
    }

    public static Uri parseUri(String url) {
        return parseUriSafely(url, true);
    }

    /**
     * Any exception from normalizing or parsing, including one caused by a null url, ends in a
     * null return.
     */
    public static Uri parseUriSafely(String url, boolean ensureDoubleSlash) {
        Uri uri = null;
        try {
            if (ensureDoubleSlash) {
                url = UriUtils.ensureDoubleSlash(url);
            }
            uri = Uri.parse(url);
        } catch (Exception ignored) {

        }

        return uri;
    }
}
