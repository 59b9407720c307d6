// Stand-in for the Phenix image library's url schemes (the maker's library): a drawable resource
// written as a url, and read back.
package com.taobao.phenix.request;

public final class SchemeInfo {
    private static final String RES = "res://";

    private SchemeInfo() {
    }

    public static String wrapRes(int resId) {
        return RES + resId;
    }

    /** The resource id of a url that wrapRes made, or null for any other url. */
    public static Integer resIdOf(String url) {
        if (url == null || !url.startsWith(RES)) {
            return null;
        }
        try {
            return Integer.parseInt(url.substring(RES.length()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
