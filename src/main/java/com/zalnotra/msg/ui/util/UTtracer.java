package com.zalnotra.msg.ui.util;

import java.util.Map;

/**
 * What a chat's host page tells its click tracking: the page name, the spm's a.b part and the
 * page's own parameters, and where a click is committed.
 */
public interface UTtracer {

    void commitClickEvent(String pageName, String s, Map<String, String> maps);

    String getUTPageName();

    Map<String, String> getOutParam();

    String getSpmABValue();
}
