/*
 * Loads the bottom quick-reply strings for a listener in two stages. If a cached response is in
 * PriviVelStore, it is parsed and delivered at once. Then an async request goes out through
 * ConnectionAdapterManager, and on success the response replaces the cache and is delivered as
 * well. A listener can therefore be called twice, first with cached values and then with fresh
 * ones.
 */
package com.zalnotra.msg.ui.component.bottomquickreply;

import android.text.TextUtils;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.PriviVelStore;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ButtomQuickReplyDataManager {

    private static ButtomQuickReplyDataManager instance;
    private ButtomQuickReplyDataManager(){}

    /**
     * Creates the single shared instance on first use and returns the same one after that.
     */
    public static ButtomQuickReplyDataManager getInstance(){
        if(instance == null) {
            synchronized (ButtomQuickReplyDataManager.class) {
                instance = new ButtomQuickReplyDataManager();
            }
        }
        return instance;
    }

    public interface OnCallBackListner{
        void onDataBack(List<String> listString);
    }

    /**
     * Returns null for empty content; otherwise returns a list of each element's "value", read
     * from the "model" array or from "result" if "model" is absent. An element with no "value"
     * gives an empty string. On malformed JSON it returns the entries collected before the
     * exception, possibly none.
     */
    private List<String> parseReplyValues(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        List<String> values = new ArrayList<>();
        try {
            JSONObject contentObject = new JSONObject(content);
            JSONArray requestObject = contentObject.optJSONArray("model");
            if (requestObject == null) {
                requestObject = contentObject.optJSONArray("result");
            }
            if (requestObject != null) {
                for (int i = 0; i < requestObject.length(); i++) {
                    JSONObject object = requestObject.optJSONObject(i);
                    values.add(object.optString("value"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return values;
    }

    public void loadQuickReplies(final OnCallBackListner listener, boolean needApi) {
        // Final so the network callback can tell whether cached values were already delivered.
        final String content = PriviVelStore.getStringKV("quickreply_item_clicked_value_new");
        if (!TextUtils.isEmpty(content) && listener != null) {
            listener.onDataBack(parseReplyValues(content));
        }
        Map<String, Object> requestMap = new HashMap<>();
        // The API name comes from remote config and falls back to the built-in name when the entry
        // is missing or empty.
        String apiName = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("chatting_bottom_quick_reply_api_key");
        if (TextUtils.isEmpty(apiName)){
            apiName = "mtop.lazada.lsms.im.quickreply.get";
        }
        requestMap.put("apiName", apiName);
        requestMap.put("apiVersion", "1.0");
        requestMap.put("needEcode", true);
        requestMap.put("needSession", true);
        // The request body is a JSON string holding only groupId 0.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("groupId", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestMap.put("requestData", jsonObject.toString());
        ConnectionAdapterManager.instance().getConnection(1)
                .asyncRequest(requestMap, new IResultListener(){
                    @Override
                    public void onResult(int code, final Map<String,Object> result) {
                        // On a non-200 code, a missing response, or a parse failure, this path
                        // hands the listener an empty list rather than null, unless cached values
                        // were already delivered, in which case the listener is not called again.
                        List<String> listString = new ArrayList<>();
                        boolean loaded = false;
                        if(200 == code && result != null && !result.isEmpty()){
                            String resultJSONString = (String) result.get("responseData");
                            if (!TextUtils.isEmpty(resultJSONString)) {
                                try{
                                    JSONObject resultJSONObject = new JSONObject(resultJSONString);
                                    // The response is cached in the same JSON shape that
                                    // parseReplyValues reads, so the next call's cached path
                                    // parses it the same way.
                                    PriviVelStore.addStringKV("quickreply_item_clicked_value_new", resultJSONObject.toString());
                                    // Here parseReplyValues gets a non-empty string, so it returns
                                    // a list and not null, and addAll is safe.
                                    listString.addAll(parseReplyValues(resultJSONObject.toString()));
                                    loaded = true;
                                }catch(JSONException e){
                                    e.printStackTrace();
                                }
                            }
                        }
                        if(listener != null && (loaded || TextUtils.isEmpty(content))){
                            listener.onDataBack(listString);
                        }
                    }
                });
    }

}
