/*
 * Resolves a possibly relative Uri against a base location string, as a link is resolved against
 * the page holding it; an empty base or an absolute Uri is returned unchanged.
 */
package com.taobao.windmill.api.basic.network;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;

public class URIUtil {
    public static String REQUEST = "request";
    public static String IMAGE = "image";
    public static String LINK = "link";
    public static String WEB = "web";
    public static String BUNDLE = "bundle";
    public static String VIDEO = "video";
    public static String OTHERS = "others";
    public static String FONT = "font";

    @NonNull
    public static Uri rewrite(String relativeTo, String type, Uri uri) {
        if (TextUtils.isEmpty(relativeTo)) {
            return uri;
        }
        Uri loc = Uri.parse(relativeTo);
        Uri.Builder newUri = uri.buildUpon();
        if (uri.isRelative()) {
            // A relative Uri with an empty path resolves to the base itself, except an entirely
            // empty image Uri, which is returned as it is.
            if (uri.getEncodedPath().length() == 0) {
                return ((IMAGE.equals(type) && TextUtils.isEmpty(uri.toString()))) ? uri : loc;
            }
            return buildRelativeURI(newUri, loc, uri).build();
        }
        return uri;
    }

    /**
     * Builds on the input's own builder, so its query and fragment are kept. With an authority
     * such as "//host/x.png" only the base scheme is added; a path starting with "/" replaces the
     * base path; otherwise the base's last segment is dropped unless its path ends in "/", so base
     * "/a/b/page.html" plus "img/x.png" gives "/a/b/img/x.png".
     */
    private static Uri.Builder buildRelativeURI(Uri.Builder base, Uri cur, Uri uri) {
        if (uri.getAuthority() != null) {
            return base.scheme(cur.getScheme());
        } else {
            base.encodedAuthority(cur.getEncodedAuthority()).scheme(cur.getScheme()).path(null);
            if (uri.getPath().startsWith("/")) {
                base.appendEncodedPath(uri.getEncodedPath().substring(1));
            } else {
                List<String> segments = cur.getPathSegments();
                int sublen = cur.getPath().endsWith("/") ? segments.size() : segments.size() - 1;
                for(int i = 0; i < sublen; ++i) {
                    base.appendEncodedPath(segments.get(i));
                }
                base.appendEncodedPath(uri.getEncodedPath());
            }
            return base;
        }
    }
}
