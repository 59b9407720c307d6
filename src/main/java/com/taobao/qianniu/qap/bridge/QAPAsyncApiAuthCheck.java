package com.taobao.qianniu.qap.bridge;

import com.taobao.qianniu.qap.container.IPageContext;

/**
 * A check that may answer later: true when it took the call, whose callback then lets it run or
 * refuses it.
 */
public interface QAPAsyncApiAuthCheck {

    boolean asyncApiAuthCheck(IPageContext container, RequestContext requestContext, AsyncAuthCheckCallBack callBack);

    interface AsyncAuthCheckCallBack {
        void callBackSuccess(RequestContext requestContext);

        void callBackFail(RequestContext requestContext);
    }
}
