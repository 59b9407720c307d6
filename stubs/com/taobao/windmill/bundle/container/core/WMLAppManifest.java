/* Stand-in for the mini-app runtime's app manifest (the maker's, not rebuilt): the kinds of page that an app holds. */
package com.taobao.windmill.bundle.container.core;

public class WMLAppManifest {
    public enum PageType {
        WEEX, WEB, H5, NATIVE
    }
}
