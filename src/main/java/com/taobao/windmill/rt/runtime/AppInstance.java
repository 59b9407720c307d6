package com.taobao.windmill.rt.runtime;

/**
 * A mini app's running instance; here its local resource lookup: the kinds of resource that a page
 * asks for from the app's package, and the listener that finds one's local path.
 */
public interface AppInstance {

    enum WMLocalResType {
        image, text
    }

    interface WMLFetchListener {
        String fetchLocal(String url, WMLocalResType type);
    }
}
