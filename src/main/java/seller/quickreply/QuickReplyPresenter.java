/*
 * Loads, saves and deletes a seller's quick replies and reports the outcome to an attached view.
 * Loading goes through the shared QuickReplyManager. Save and delete post their own asynchronous
 * requests over connection 1, each reading its API name from remote config with a built-in
 * fallback. A successful save triggers a full reload, so the view shows the server's list. A
 * successful delete only tells the view which reply went and allows adding again. The load and
 * delete callbacks check the view for null before using it.
 */
package seller.quickreply;

import android.text.TextUtils;

import com.bralelix.android.seller.message.msg.quickandautoreply.beans.SellerQuickReplyInfo;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import message.quickreply2.QuickReplyManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickReplyPresenter implements QuickReplyContract {
    public QuickReplyView view;

    @Override
    public void setView(QuickReplyView view) {
        this.view = view;
    }

    @Override
    public void loadQuickReplies() {
        QuickReplyManager.getInstance().fetchReplies(new QuickReplyManager.ReplyCallback() {

            @Override
            public void onReplies(List<SellerQuickReplyInfo> response) {
                // If the view is cleared or was never set by the time replies arrive, the result
                // is dropped.
                if (view == null) {
                    return;
                }
                // A null or empty list shows the empty state and still allows adding replies.
                if (response == null || response.isEmpty()) {
                    view.setEmptyVisible(true);
                    view.setHasMore(true);
                } else {
                    view.showQuickReplies(response);
                    // At 20 or more replies no further ones are offered
                    if (response != null && response.size() >= 20) {
                        // For example, 19 replies leave hasMore true, while 20 or 25 set it false.
                        view.setHasMore(false);
                    } else {
                        view.setHasMore(true);
                    }
                    view.setEmptyVisible(false);
                }
            }
        }, false);
    }

    @Override
    public void saveQuickReplies(List<String> replies) {
        Map<String, Object> params = new HashMap<>();
        String key = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("chatting_quick_reply_save_api_key");
        if (TextUtils.isEmpty(key)) {
            key = "mtop.global.im.app.seller.quickreply.save";
        }
        params.put("apiName", key);
        params.put("apiVersion", "1.0");
        params.put("needEcode", true);
        params.put("needSession", true);
        JSONObject jo = new JSONObject();
        try {
            // Replies are sent in list order as a JSON array, and that array is itself stored as a
            // string, e.g. {"groupId":0,"values":"[\"Hi\",\"Thanks\"]"}; a null list sends "[]".
            JSONArray ja = new JSONArray();
            if (replies != null) {
                for (int i = 0; i < replies.size(); i++) {
                    ja.put(replies.get(i));
                }
            }
            jo.put("groupId", 0);
            jo.put("values", ja.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("requestData", jo.toString());
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new IResultListener() {
            @Override
            public void onResult(int statusCode, Map<String, Object> result) {
                List<String> ids = new ArrayList<>();
                // On success the whole list is fetched again rather than patched locally; a failed
                // save gives the view no signal.
                if (200 == statusCode) {
                    loadQuickReplies();
                }
            }
        });
    }

    @Override
    public void deleteQuickReply(String reply) {
        Map<String, Object> params = new HashMap<>();
        String key = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("chatting_quick_reply_delete_api_key");
        if (TextUtils.isEmpty(key)) {
            key = "mtop.global.im.app.seller.quickreply.del";
        }
        params.put("apiName", key);
        params.put("apiVersion", "1.0");
        params.put("needEcode", true);
        params.put("needSession", true);
        JSONObject jo = new JSONObject();
        try {
            // The string is sent under the id key, e.g. {"id":"42"}.
            jo.put("id", reply);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("requestData", jo.toString());
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new IResultListener() {
            @Override
            public void onResult(int statusCode, Map<String, Object> result) {
                List<String> ids = new ArrayList<>();
                if (200 == statusCode) {

                    // Delete updates the view locally instead of reloading, and sets hasMore true
                    // because the count has dropped.
                    if (view != null) {
                        view.onQuickReplyDeleted(reply);
                        view.setHasMore(true);
                    }
                }
            }
        });
    }
}
