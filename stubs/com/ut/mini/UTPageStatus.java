// Stand-in for the maker's user-tracking SDK (com.ut.mini), which no registry serves: a page's status.
package com.ut.mini;

public enum UTPageStatus {
    UT_H5_IN_WebView
}
