// Stand-in for the mini-app engine (Ariver), the maker's; no engine runs here. The page's answer to an embedded
// view's message.
package com.alibaba.ariver.engine.api.embedview;

import com.alibaba.fastjson.JSONObject;

public interface IEmbedCallback {
    void onResponse(JSONObject result);
}
