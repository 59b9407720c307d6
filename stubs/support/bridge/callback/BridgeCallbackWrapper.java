// Stand-in for the mini-app kit's answer helper (the maker's; no engine runs here): it answers a
// page's API call through the engine's callback, a success with its data or a failure with the
// status's text ("error") and its data.
package support.bridge.callback;

import android.app.Activity;
import android.content.Context;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.Status;

import java.util.Map;

public class BridgeCallbackWrapper {
    private final BridgeCallback callback;
    private final Activity activity;

    public BridgeCallbackWrapper(BridgeCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    public Context getContext() {
        return activity;
    }

    public void success(Map<String, Object> result) {
        JSONObject response = new JSONObject();
        if (result != null) {
            response.putAll(result);
        }
        response.put("success", true);
        send(response);
    }

    public void fail(Status status, Map<String, Object> result) {
        JSONObject response = new JSONObject();
        if (result != null) {
            response.putAll(result);
        }
        response.put("success", false);
        response.put("error", status == null ? Status.FAILED.statusText() : status.statusText());
        send(response);
    }

    public void sendSuccess() {
        success(null);
    }

    public void sendError() {
        fail(Status.FAILED, null);
    }

    private void send(JSONObject response) {
        if (callback != null) {
            callback.sendJSONResponse(response);
        }
    }
}
