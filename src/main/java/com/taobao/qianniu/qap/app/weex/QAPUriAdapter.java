/*
 * Resolves relative resource URIs for Weex pages against a base URL and returns absolute URIs
 * unchanged. The base is either the instance's bundle URL or a URL passed in. Both rewrite
 * overloads parse the base, copy the source into a builder and hand relative sources to
 * buildRelativeURI. That method picks the scheme and, unless the source already has an authority,
 * takes the base's authority and joins the two paths.
 */
package com.taobao.qianniu.qap.app.weex;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.adapter.URIAdapter;

import java.util.List;

public class QAPUriAdapter implements URIAdapter {
    private Uri.Builder buildRelativeURI(Uri.Builder builder, Uri baseUri, String scheme, Uri uri) {
        String host = baseUri.getScheme();
        if (TextUtils.equals(host, "qap")) {
            if (TextUtils.equals(scheme, "image")) {
                if (uri.getHost() == null && uri.getScheme() == null) {
                    return builder;
                }
            } else if (!TextUtils.equals(scheme, "link") && !TextUtils.equals(scheme, "bundle")) {
                host = "http";
            }
        }
        // A source that already has an authority, such as //cdn/x, keeps its own host and only
        // gains the scheme.
        if (uri.getAuthority() != null) {
            return builder.scheme(host);
        }
        builder.encodedAuthority(baseUri.getEncodedAuthority()).scheme(host).path((String) null);
        if (uri.getPath().startsWith("/")) {
            builder.appendEncodedPath(uri.getEncodedPath().substring(1));
        } else {
            List<String> segments = baseUri.getPathSegments();
            // When the base path has no trailing slash, its last segment (the page file) is
            // dropped before the relative path is appended, so dir/page.js plus a.js becomes
            // dir/a.js.
            int skip = baseUri.getPath().endsWith("/") ? 0 : 1;
            for (int i = 0; i < segments.size() - skip; i++) {
                builder.appendEncodedPath(segments.get(i));
            }
            builder.appendEncodedPath(uri.getEncodedPath());
        }
        return builder;
    }

    @NonNull
    public Uri rewrite(WXSDKInstance instance, String type, Uri src) {
        Uri baseUri = Uri.parse(instance.getBundleUrl());
        Uri.Builder sb = src.buildUpon();
        if (src.isRelative()) {
            return buildRelativeURI(sb, baseUri, type, src).build();
        }
        return src;
    }

    public Uri rewrite(String baseUrl, String type, Uri src) {
        Uri baseUri = Uri.parse(baseUrl);
        Uri.Builder sb = src.buildUpon();
        if (src.isRelative()) {
            return buildRelativeURI(sb, baseUri, type, src).build();
        }
        return src;
    }
}
