// Stand-in for the mini-app engine (Ariver), the maker's; no engine runs here. Hands a message of a page's native
// part to its renderer (the page's worker is named by the renderer's id).
package com.alibaba.ariver.engine.api;

import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.fastjson.JSONObject;

public class EngineUtils {

    public static String getWorkerId(Render render) {
        return render == null ? null : render.getRenderId();
    }

    public static void sendToRender(Render render, Worker worker, String action, JSONObject data, SendToRenderCallback callback) {
        if (render != null) {
            render.sendToRender(action, data, callback);
        }
    }
}
