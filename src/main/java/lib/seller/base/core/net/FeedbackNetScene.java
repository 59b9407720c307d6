package lib.seller.base.core.net;

import android.os.Handler;
import android.os.Looper;

import com.global.seller.center.middleware.net.NetUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * The other version's feedback: its text, contact and uploaded pictures go to the feedback API as
 * a bug report (the built feedback form's default type). The feedback's id that the answer names
 * is kept in data.result before the listener hears of it, on the main thread, since it updates the
 * page.
 */
public class FeedbackNetScene {
    public static final String API_NAME = "mtop.aliexpress.feedback.addForHttp";

    public static class Result {
        public String result;
    }

    private final Map<String, String> params = new HashMap<>();
    public Result data;

    public FeedbackNetScene() {
        params.put("feed_type", "bug");
    }

    public void setFeedbackParams(String title, String content, String contact) {
        params.put("title", title);
        params.put("description", content);
        params.put("email", contact);
    }

    /** The pictures' addresses by name ("1.jpg", "3.jpg"), attached in the order of their names. */
    public void setFileMap(HashMap<String, String> fileMap) {
        params.put("attachment", new JSONArray(new TreeMap<>(fileMap).values()).toString());
    }

    public void requestAsync(final IRemoteBaseListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        NetUtil.sendPostRequest(API_NAME, "1.0", params, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
                JSONObject answer = response == null ? null : response.getDataJsonObject();
                JSONObject feedback = answer == null ? null : answer.optJSONObject("data");
                if (feedback != null) {
                    data = new Result();
                    data.result = feedback.optString("id");
                }
                main.post(() -> listener.onSuccess(requestType, response, outDo, context));
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object context) {
                main.post(() -> listener.onError(requestType, response, context));
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object context) {
                main.post(() -> listener.onSystemError(requestType, response, context));
            }
        });
    }
}
