/* Stand-in for the mini-app runtime's app kinds (the maker's, not rebuilt): how an app's pages render (MIXED: Weex pages with web ones). */
package com.taobao.windmill.rt.runtime;

public enum WMLAppType {
    WEEX, WEB, GCANVAS, MIXED
}
