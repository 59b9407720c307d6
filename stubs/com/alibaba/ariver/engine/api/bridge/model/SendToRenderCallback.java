// Stand-in for the mini-app engine (Ariver), the maker's; no engine runs here. The renderer's answer to a message.
package com.alibaba.ariver.engine.api.bridge.model;

import com.alibaba.fastjson.JSONObject;

public interface SendToRenderCallback {
    void a(JSONObject result);
}
