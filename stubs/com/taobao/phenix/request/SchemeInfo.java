// Stand-in for the Phenix image library's url schemes (the maker's library): a drawable resource
// written as a url, and read back; an asset as a url; a url parsed as a local file (a path or file://) or not.
package com.taobao.phenix.request;

public final class SchemeInfo {
    private static final String RES = "res://";

    /** The file path of a local url; the url itself for any other. */
    public final String baseName;
    private final boolean local;

    private SchemeInfo(String baseName, boolean local) {
        this.baseName = baseName;
        this.local = local;
    }

    public static SchemeInfo parse(String url) {
        if (url != null && url.startsWith("file://")) {
            return new SchemeInfo(url.substring("file://".length()), true);
        }
        return new SchemeInfo(url, url != null && url.startsWith("/"));
    }

    public boolean isLocalUri() {
        return local;
    }

    /** An asset of the app, as a url that the image loader reads. */
    public static String wrapAsset(String name) {
        return "file:///android_asset/" + name;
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
