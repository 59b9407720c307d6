/*
 * Sends the seller's auto-reply settings to a remote API and fetches them back, reporting results
 * to an attached view. Both operations take the seller id from the user session and read the API
 * name from remote config, with a built-in fallback. Each then posts an asynchronous request over
 * connection 1 with groupId 0. Responses arrive in listener callbacks that call the view set by
 * setView, so setView must run before any response comes back. An exception while building or
 * sending a request is swallowed, and the view hears nothing.
 */
package seller.quickreply;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bralelix.android.seller.message.msg.quickandautoreply.beans.AutoReplyInfo;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import java.util.HashMap;
import java.util.Map;

import app.account.UserSession;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoReplyPresenter implements AutoReplyContract {
    /**
     * Read by the response callbacks with no null check, so it must be set before a response
     * arrives.
     */
    public AutoReplyView view;

    @Override
    public void setView(AutoReplyView view) {
        this.view = view;
    }

    @Override
    public void saveAutoReply(AutoReplyInfo info) {
        try {
            String sellerId = UserSession.getCompanyId();
            // With no company id to use as seller id, no request is sent and the view gets no
            // callback.
            if (TextUtils.isEmpty(sellerId)) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            // The API name can be overridden through the remote API map; a missing or empty entry
            // falls back to the built-in name.
            String key = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("chatting_auto_reply_save_api_key");
            if (TextUtils.isEmpty(key)) {
                key = "mtop.global.im.app.seller.autoreply.save";
            }
            params.put("apiName", key);
            params.put("apiVersion", "1.0");
            params.put("needEcode", true);
            params.put("needSession", true);
            // requestData is a JSON string whose jsonValue field holds the whole AutoReplyInfo
            // serialized as a nested JSON string, not as an object.
            JSONObject jo = new JSONObject();
            jo.put("groupId", 0);
            jo.put("sellerId", sellerId);
            jo.put("jsonValue", JSON.toJSONString(info));

            params.put("requestData", jo.toString());
            ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new IResultListener() {
                @Override
                public void onResult(int statusCode, Map<String, Object> result) {
                    // Only status 200 counts as saved; any other status goes to onLoadError, the
                    // view's only error callback.
                    if (200 == statusCode) {
                        view.onSaveSuccess();
                    } else {
                        view.onLoadError();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void loadAutoReply() {
        try {
            String sellerId = UserSession.getCompanyId();
            if (TextUtils.isEmpty(sellerId)) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            String key = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("chatting_auto_reply_get_api_key");
            if (TextUtils.isEmpty(key)) {
                key = "mtop.global.im.app.seller.autoreply.get";
            }
            params.put("apiName", key);
            params.put("apiVersion", "1.0");
            params.put("needEcode", true);
            params.put("needSession", true);
            // Loading sends only groupId and sellerId, with no jsonValue.
            JSONObject jo = new JSONObject();
            jo.put("groupId", 0);
            jo.put("sellerId", sellerId);

            params.put("requestData", jo.toString());
            ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new IResultListener() {
                @Override
                public void onResult(int statusCode, Map<String, Object> result) {
                    // A non-200 status or a null or empty result is dropped silently; the load
                    // path never calls onLoadError.
                    if (200 == statusCode && result != null && !result.isEmpty()) {
                        // String.valueOf turns a missing responseData into the text "null", which
                        // passes the empty check and then fails to parse as an object.
                        String data = String.valueOf(result.get("responseData"));
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                JSONObject dataJo = new JSONObject(data);
                                // The settings sit under the result key, e.g. {"result":{...}};
                                // with no result object the view gets no callback.
                                dataJo = dataJo.optJSONObject("result");
                                if (dataJo != null) {
                                    // The result object is serialized again and bound to
                                    // AutoReplyInfo by the JSON library.
                                    AutoReplyInfo info = JSON.parseObject(dataJo.toString(), AutoReplyInfo.class);
                                    if (info != null) {
                                        view.onAutoReplyLoaded(info);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}
