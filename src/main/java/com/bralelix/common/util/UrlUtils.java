/*
 * Extracts the path or the host from an absolute URL string using java.net.URL; a malformed or
 * protocol-less string prints its stack trace and returns null.
 */
package com.bralelix.common.util;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlUtils {
    public static String getUrlPath(String trackUrl) {
        try {
            URL url = new URL(trackUrl);
            return url.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getUrlHost(String trackUrl) {
        try {
            URL url = new URL(trackUrl);
            return url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
