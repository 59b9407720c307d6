// Stand-in for the maker's navigation URI builder (outside code that no registry serves): holds
// the URL that Dragon opens.
package com.zalnotra.android.utils;

public class NavUri {

    private String url;

    public static NavUri get() {
        return new NavUri();
    }

    public NavUri url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public String toString() {
        return url;
    }
}
