package com.taobao.qianniu.qap.bridge;

import com.taobao.qianniu.qap.container.IPageContext;

/** A check that ApiPluginManager asks before a page's bridge call: true lets the call run. */
public interface QAPApiAuthCheck {

    boolean apiAuthCheck(IPageContext container, RequestContext requestContext);
}
