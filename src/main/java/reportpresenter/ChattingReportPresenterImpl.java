/*
 * Loads the chat report reasons and submits a seller's report over the message SDK's asynchronous
 * connection, taking each API name from remote config with a fixed fallback. init stores the
 * session, seller and buyer ids that submitReport sends later, together with the latest text from
 * onInputChanged. Answers come back on whatever thread the connection calls back on and are posted
 * to a main-thread Handler, which checks the attached view before using it; onStop drops the posts
 * still queued.
 */
package reportpresenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.android.seller.message.msg.chattingReport.bean.ChattingReport;
import com.bralelix.android.seller.message.msg.chattingReport.mtop.GetReportReasonRequest;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the report reasons through the message SDK's request connection and submits the seller's
 * report of the buyer in the chat: the chosen reason, the seller's words and the conversation.
 */
public class ChattingReportPresenterImpl implements ChattingReportPresenter {

    /**
     * Every view call goes through this Handler, so it runs on the main looper whatever thread the
     * answer came on.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private ChattingReportView view;
    private String sessionId;
    private String sellerId;
    private String buyerId;
    /**
     * Starts empty, so a report submitted without any typing sends an empty description, not null.
     */
    private String extra = "";

    @Override
    public void attachView(ChattingReportView view) {
        this.view = view;
    }

    @Override
    public void init(String sessionId, String sellerId, String buyerId) {
        this.sessionId = sessionId;
        this.sellerId = sellerId;
        this.buyerId = buyerId;
        // The reasons API falls back to the request class's own API name when config has no entry
        // for the key.
        request(api("im_chat_report_category", new GetReportReasonRequest().getAPI_NAME()), new JSONObject(),
                (ok, result) -> {
                    if (!ok) {
                        showToast(result);
                        return;
                    }
                    // Each element of the result array becomes a report with its id and label; a
                    // missing array ends the loop at once, so the view gets an empty list.
                    JSONArray reasons = JSON.parseObject(result).getJSONArray("result");
                    List<ChattingReport> reports = new ArrayList<>();
                    for (int i = 0; reasons != null && i < reasons.size(); i++) {
                        ChattingReport report = new ChattingReport();
                        report.id = reasons.getJSONObject(i).getString("id");
                        report.label = reasons.getJSONObject(i).getString("label");
                        reports.add(report);
                    }
                    main.post(() -> {
                        if (view != null) {
                            view.showReports(reports);
                        }
                    });
                });
    }

    @Override
    public void onInputChanged(String text) {
        extra = text;
    }

    @Override
    public void submitReport(ChattingReport report) {
        // Nothing is sent until a reason has been chosen.
        if (report == null) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("reasonCategory", report.id);
        data.put("reportDesc", extra);
        data.put("reportUserId", sellerId);
        data.put("reportedUserId", buyerId);
        data.put("sessionViewId", sessionId);
        // Both outcomes reach the view on the main thread; on failure it gets the server's retMsg,
        // or null when no result map came back.
        request(api("im_chat_report_submit", "mtop.global.ae.im.biz.seller.report"), data, (ok, result) -> main.post(() -> {
            if (view == null) {
                return;
            }
            if (ok) {
                view.onSubmitSuccess();
            } else {
                view.onSubmitError(result);
            }
        }));
    }

    @Override
    public void onStop() {
        // Clears every pending post on this Handler, so answers already queued never reach the
        // view; requests in flight are not cancelled, and their later answers still post.
        main.removeCallbacksAndMessages(null);
    }

    private void showToast(String message) {
        main.post(() -> {
            if (view != null) {
                view.showToast(message);
            }
        });
    }

    /**
     * A null or empty config value gives the fallback; for example, with no im_chat_report_submit
     * entry the report goes to the fixed seller report API.
     */
    private static String api(String key, String fallback) {
        String api = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get(key);
        return TextUtils.isEmpty(api) ? fallback : api;
    }

    private interface Answer {
        /** The response's data as JSON text when ok, else the error's message. */
        void onAnswer(boolean ok, String result);
    }

    /**
     * Posts the data as a JSON string with API version 1.0 over connection 1; code 200 passes on
     * responseData re-serialised as JSON text, and any other code passes on the retMsg.
     */
    private static void request(String api, JSONObject data, Answer answer) {
        Map<String, Object> params = new HashMap<>();
        params.put("apiName", api);
        params.put("apiVersion", "1.0");
        params.put("requestMode", "post");
        params.put("requestData", data.toJSONString());
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, (code, result) -> {
            if (code == 200) {
                answer.onAnswer(true, JSON.toJSONString(result.get("responseData")));
            } else {
                answer.onAnswer(false, result == null ? null : String.valueOf(result.get("retMsg")));
            }
        });
    }
}
