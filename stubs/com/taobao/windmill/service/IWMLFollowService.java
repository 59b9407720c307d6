/* Stand-in for the mini-app runtime's follow service interface (the maker's runtime, which no file holds). */
package com.taobao.windmill.service;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.container.common.IWMLCallback;
import com.taobao.windmill.module.base.JSInvokeContext;

public interface IWMLFollowService {
    void doFollow(JSInvokeContext context, String appId, IWMLCallback callback);

    void unFollow(JSInvokeContext context, String appId, IWMLCallback callback);

    void showFollowBar(JSInvokeContext context, JSONObject data, IWMLCallback callback);

    void hideFollowBar(JSInvokeContext context, JSONObject data, IWMLCallback callback);
}
