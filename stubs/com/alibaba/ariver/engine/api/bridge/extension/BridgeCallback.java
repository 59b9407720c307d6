// Stand-in for the mini-app engine (Ariver), the maker's; no engine runs here. The answer to a page's API call.
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public interface BridgeCallback {
    void sendJSONResponse(JSONObject response);
}
