package app.qa;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.account.UserSession;

import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the server whether a reply to a flagged template message needs QA diversion, and sends the
 * QA answer. The dialog field holds the confirm dialog that NeedQaDivListener shows.
 */
public class QaMessageSender {

    // Singleton instance
    public static QaMessageSender instance;

    // Dialog instance
    public QaConfirmDialog dialog;

    /**
     * get qa message sender
     * @return QaMessageSender instance
     */
    public static QaMessageSender getInstance() {

        // Create a new instance of QaMessageSender if it doesn't exist
        if (instance == null) {
            synchronized (QaMessageSender.class) {
                instance = new QaMessageSender();
            }
        }

        // Return the instance
        return instance;
    }

    /**
     * Interface for qa result callback.
     */
    public interface QaResultCallback {
        /**
         * Called when no QA step applies: no flagged message, the request body failed to build, a
         * non-200 reply, a parse error, or the server answered false.
         */
        void onSkip();

        /**
         * Called only after sendQaAnswer gets a 200 reply whose result is true.
         */
        void onSuccess();

        /**
         * Called when the user cancels the confirm dialog.
         */
        void onDismiss();
    }

    /**
     * Check if the QA diversion is needed
     */
    public void checkNeedQaDiv(Context context, String message, List<MessageDO> messageDOS, String buyerUserId, String orderNo, QaResultCallback callback) {
        // Check if the message has a flag
        boolean hasFlag = hasFlaggedTemplate(messageDOS);

        // If no message has a flag, skip the check
        if (!hasFlag) {
            // Without a flagged message no request is made, and the callback runs synchronously on
            // the caller's thread.
            callback.onSkip();
            return;
        }

        // Create a map of parameters to be sent to the server
        Map<String, Object> params = new HashMap<>();

        // Get the API name from the remote API configuration
        String url = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("qaanswer_needqadiv_api_key");

        // Use the configured API name, or the default one
        params.put("apiName", TextUtils.isEmpty(url) ? "mtop.global.im.web.seller.qa.needQADiv" : url);
        params.put("apiVersion", "1.0");
        params.put("needEcode", true);
        params.put("needSession", true);

        // Create a new JSONObject to store the request data
        JSONObject dataObj = new JSONObject();
        // If building the body throws, the check is skipped rather than sent without ids.
        try {
            // Add the seller ID and buyer user ID to the JSONObject
            dataObj.put("sellerId", UserSession.getCompanyId());
            dataObj.put("buyerUserId", buyerUserId);
        } catch (Exception ex) {
            callback.onSkip();
            return;
        }
        params.put("requestData", dataObj.toString());

        // The reply goes to NeedQaDivListener, which keeps orderNo as its extra field for a later
        // resend.
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new NeedQaDivListener(this, context, callback, message, buyerUserId, orderNo));
    }

    /**
     * Check if the template has the flag
     */
    public final boolean hasFlaggedTemplate(List<MessageDO> messageDOS) {
        // Only messages with messageDataType 1 are inspected. One whose templateData has flag "1"
        // is enough, and a numeric 1 also matches because optString converts it. A message with bad
        // JSON is skipped; a null element ends the scan with no flag.
        try {
            if (messageDOS == null || messageDOS.isEmpty()) {
                return false;
            }
            for (int i = 0; i < messageDOS.size(); i++) {
                MessageDO messageDO = messageDOS.get(i);
                if (messageDO.messageDataType == 1) {
                    String data = messageDO.templateData;
                    if (TextUtils.isEmpty(data)) {
                        continue;
                    }
                    JSONObject jData;
                    try {
                        jData = new JSONObject(data);
                    } catch (Exception ex) {
                        continue;
                    }
                    if (TextUtils.equals(jData.optString("flag"), "1")) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Send a QA answer
     */
    public final void sendQaAnswer(Context context, String message, String buyerUserId, String orderNo, QaResultCallback callback) {
        // Create a map of parameters to be sent to the server
        Map<String, Object> params = new HashMap<>();

        // Get the API name from the remote API configuration
        String url = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("qaanswer_answer_api_key");

        // Use the configured API name, or the default one
        params.put("apiName", TextUtils.isEmpty(url) ? "mtop.global.im.app.seller.qaMsg.send" : url);
        params.put("apiVersion", "1.0");
        params.put("needEcode", true);
        params.put("needSession", true);

        // Create a new JSONObject to store the request data
        JSONObject dataObj = new JSONObject();
        // Unlike checkNeedQaDiv, a failure here is ignored and the request still goes out with
        // whatever fields were set.
        try {
            // Add the seller ID, buyer user ID, and message content to the JSONObject
            dataObj.put("sellerId", UserSession.getCompanyId());
            dataObj.put("buyerUserId", buyerUserId);
            dataObj.put("msg", message);
        } catch (Exception ignored) {
        }
        params.put("requestData", dataObj.toString());

        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new IResultListener() {

            @Override
            public void onResult(int i, Map<String, Object> map) {
                try {
                    // A 200 with result false, or any non-200, toasts the retCode. A 200 with a
                    // null or empty map calls nothing and only closes the dialog.
                    if (200 == i) {
                        if (null != map && !map.isEmpty()) {
                            // A missing responseData becomes the text "null", which fails JSON
                            // parsing and lands in the catch.
                            String responseData = String.valueOf(map.get("responseData"));
                            JSONObject bodyObj = new JSONObject(responseData);
                            boolean isCallSuccessful = bodyObj.optBoolean("result");
                            if (!isCallSuccessful) {
                                if (!map.isEmpty()) {
                                    String b = String.valueOf(map.get("retCode"));
                                    Toast.makeText(context, b, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (null != callback) {
                                    callback.onSuccess();
                                }
                            }
                        }
                    } else {
                        if (null != map && !map.isEmpty()) {
                            String b = String.valueOf(map.get("retCode"));
                            Toast.makeText(context, b, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    //Dismiss dialog
                    if (dialog != null && dialog.isShowing()) {
                        // Runs on every outcome, including parse errors, so the confirm dialog
                        // closes after each send attempt.
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * These static helpers let NeedQaDivListener and QaDialogCallback reach a given sender's
     * dialog and resend through it.
     */
    public static void resendQaAnswer(QaMessageSender qaMessageSender, Context context, String message, String buyerUserId, String orderNo, QaMessageSender.QaResultCallback callback) {
        qaMessageSender.sendQaAnswer(context, message, buyerUserId, orderNo, callback);
    }

    /**
     * Replaces any earlier dialog reference without dismissing it.
     */
    public static QaConfirmDialog setDialog(QaMessageSender qaMessageSender, QaConfirmDialog qaConfirmDialog) {
        qaMessageSender.dialog = qaConfirmDialog;
        return qaConfirmDialog;
    }

    public static QaConfirmDialog getDialog(QaMessageSender qaMessageSender) {
        return qaMessageSender.dialog;
    }
}
