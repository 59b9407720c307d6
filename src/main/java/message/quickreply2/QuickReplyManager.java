/*
 * Holds the seller's quick replies as a process-wide singleton. fetchReplies serves the JSON
 * cached in PriviVelStore when a callback is given and async is true. Otherwise it requests the
 * replies from the network. A successful response goes through loadReplies with lazy set, which
 * caches the JSON, parses it on a background task and posts the list to the main thread.
 * parseReplies replaces the contents of the shared replies list that getReplies exposes.
 */
package message.quickreply2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bralelix.android.seller.message.msg.quickandautoreply.beans.SellerQuickReplyInfo;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.PriviVelStore;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc 快捷回复-管理类(增加缓存功能)
 */

public class QuickReplyManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    public static volatile QuickReplyManager instance;

    /**
     * Written from background tasks and read through getReplies; the copy-on-write list lets
     * readers iterate without locking.
     */
    public List<SellerQuickReplyInfo> replies = new CopyOnWriteArrayList<>();
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public static QuickReplyManager getInstance() {
        if (instance == null) {
            synchronized (QuickReplyManager.class) {
                if (instance == null) {
                    instance = new QuickReplyManager();
                }
            }
        }
        return instance;
    }

    public List<SellerQuickReplyInfo> getReplies() {
        return replies;
    }

    /**
     * Example: {"model":[{"id":"1","value":"Hi"},{"id":"2","value":""}]} yields one reply, because
     * blank values are dropped. If "model" is absent, "result" is required. If neither exists,
     * getJSONArray throws, the catch leaves replies untouched, and an empty list is returned. An
     * empty keyword clears replies and returns null.
     */
    public final List<SellerQuickReplyInfo> parseReplies(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            replies.clear();
            return null;
        }

        List<SellerQuickReplyInfo> list = new ArrayList<>();

        JSONObject reqJson = null;
        try {
            reqJson = new JSONObject(keyword);
            JSONArray arr = reqJson.optJSONArray("model");
            if (arr == null) {
                arr = reqJson.getJSONArray("result");
            }

            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    SellerQuickReplyInfo item = new SellerQuickReplyInfo();
                    item.id = obj.optString("id");
                    item.value = obj.optString("value");
                    if (!TextUtils.isEmpty(item.value)) {
                        list.add(item);
                    }
                }
            }

            replies.clear();
            replies.addAll(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * A lazy call first stores the raw JSON as the cache, then parses it. The callback runs on the
     * main thread and may receive null or an empty list.
     */
    public final void loadReplies(final ReplyCallback callback, final String keyword, final boolean lazy) {
        if (TextUtils.isEmpty(keyword)) {
            replies.clear();
            return;
        }

        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                if (lazy) {
                    // Only fresh network data is cached; the cache path passes lazy=false, so
                    // cached JSON is not rewritten.
                    PriviVelStore.addStringKV("quickreply_item_clicked_value_new", keyword);
                }

                final List<SellerQuickReplyInfo> replies = parseReplies(keyword);
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onReplies(replies);
                        }
                    });
                }
            }
        });
    }

    public void fetchReplies(final ReplyCallback callback, boolean async) {
        String cache = PriviVelStore.getStringKV("quickreply_item_clicked_value_new");
        // With no callback or with async false, the cache is skipped and the network request
        // always runs.
        if (!TextUtils.isEmpty(cache) && callback != null && async) {
            loadReplies(callback, cache, false);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        String apiName = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("chatting_bottom_quick_reply_api_key");
        // A configured API name wins, and the built-in name is the fallback.
        params.put("apiName", TextUtils.isEmpty(apiName) ? "mtop.global.im.app.seller.quickreply.get" : apiName);
        params.put("apiVersion", "1.0");
        params.put("needEcode", true);
        params.put("needSession", true);

        JSONObject content = new JSONObject();
        try {
            content.put("groupId", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("requestData", content.toString());
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new IResultListener() {
            @Override
            public void onResult(int code, Map<String, Object> data) {
                List<SellerQuickReplyInfo> replies = new ArrayList<>();
                // A non-200 code or empty data produces no callback call at all.
                if (200 == code && data != null && !data.isEmpty()) {
                    // A missing "responseData" becomes the text "null", which is not empty.
                    // Parsing it then fails and the JSONException is caught.
                    String content = String.valueOf(data.get("responseData"));
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            JSONObject reqJson = new JSONObject(content);
                            // Parsing and re-serializing makes sure only valid JSON reaches
                            // loadReplies and the cache.
                            loadReplies(callback, reqJson.toString(), true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    public interface ReplyCallback {
        void onReplies(List<SellerQuickReplyInfo> replies);
    }

}
