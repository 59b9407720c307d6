/* Stand-in for the mini-app runtime's app code (the maker's, not rebuilt): the url it was opened by. */
package com.taobao.windmill.bundle.container.core;

public class AppCodeModel {
    public String orgUrl;
}
