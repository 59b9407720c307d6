/* Stand-in for the mini-app runtime's page-name host (the maker's runtime, which no file holds). */
package com.taobao.windmill.basic;

public interface IBasicContext {
    String getPageName();

    void updatePageName(String pageName);

    String getContextId();
}
