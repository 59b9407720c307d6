// Stand-in for the mini-app engine (Ariver), the maker's; no engine runs here. A page's renderer, on the engine
// that runs the page's workers; it takes the messages that the page's native parts send it.
package com.alibaba.ariver.engine.api;

import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.fastjson.JSONObject;

public interface Render {
    RVEngine getEngine();

    String getRenderId();

    void sendToRender(String action, JSONObject data, SendToRenderCallback callback);
}
