/*
 * Decides whether a reply should be sent normally or held for a product Q&A dialog. checkQaAnswer
 * first scans the message list for a template message flagged "1"; without one it calls
 * sendNormalMsg and makes no request. With one, it asks a remote API whether the dialog is needed,
 * and NeedQaDivListener either shows QaAnswerWarningDialog or falls back to a normal send. The
 * dialog's send button starts sendQaMsg, whose callback closes the dialog. The dialog reference
 * lives in the one warningDialog field of the shared singleton, so a newer check replaces it.
 */
package com.zalnotra.msg.ui.component.qaanswer;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商品问答拦截窗口检查者。 <br/>
 * 消息列表中含有{@code flag}值为{@code 1}的模板消息时，通过
 * {@link #checkQaAnswer(Context, String, List, String, String, OnCheckListener)}
 * 请求判断是否需要弹出商品问答回复对话框
 */
public class QaAnswerDialogChecker {

    /**
     * The dialog currently on screen. The sendQaMsg callback reads it to close the dialog, and the
     * dismiss listener sets it back to null.
     */
    private QaAnswerWarningDialog warningDialog;

    /**
     * A check ends in sendNormalMsg, or in sendNormalMsg followed by onSendQAMsgLater, or in
     * onSendQAMsgSuccess. A failed reply request only shows a toast and calls none of these.
     * checkQaAnswer calls it without a null check, so callers pass a non-null listener.
     */
    public interface OnCheckListener {
        /**
         * 正常发送回复消息（不触发弹出对话框）
         */
        void sendNormalMsg();

        /**
         * 商品问答回复发送成功
         */
        void onSendQAMsgSuccess();


        /**
         * 用户选择稍后处理
         */
        void onSendQAMsgLater();
    }


    // 单例
    private static QaAnswerDialogChecker instance;

    /**
     * Private so that instances come only from getInstance.
     */
    private QaAnswerDialogChecker() {
    }

    /**
     * Creates the shared instance when none is stored yet, then returns the stored one.
     */
    public static QaAnswerDialogChecker getInstance() {
        if (null == instance) {
            synchronized (QaAnswerDialogChecker.class) {
                instance = new QaAnswerDialogChecker();
            }
        }
        return instance;
    }

    /**
     * 判断消息列表中是否含有商品问答标记消息
     */
    private boolean hasQaAnswerFlag(List<MessageDO> messageList) {
        // This stays false for a null or empty list. A message whose template cannot be parsed
        // is skipped and the scan goes on with the next message.
        boolean hasQaAnswerMsg = false;
        // Any other exception in the scan, such as a null element, is swallowed. The result is
        // then still false, so the caller sends normally.
        try {
            // 遍历所有消息，直到找到打了“需要弹出对话框”标记的消息为止
            if (null != messageList && !messageList.isEmpty()) {
                for (int i = 0; i < messageList.size(); i++) {
                    MessageDO message = messageList.get(i);
                    // Only messages of data type 1 carry a template that is checked.
                    if (1 == message.messageDataType) {
                        String msgTemplateContent = message.templateData;
                        if (!TextUtils.isEmpty(msgTemplateContent)) {
                            JSONObject jsonObj;
                            try {
                                jsonObj = new JSONObject(msgTemplateContent);
                            } catch (Exception e) {
                                continue;
                            }
                            // optString turns a numeric flag into text, so both {"flag":"1"} and
                            // {"flag":1} match. {"flag":"0"} or a missing flag gives a string
                            // other than "1" and does not match.
                            String flag = jsonObj.optString("flag");
                            if (TextUtils.equals(flag, "1")) {
                                hasQaAnswerMsg = true;
                                // The first flagged message settles the answer, so the rest are
                                // not parsed.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return hasQaAnswerMsg;
    }


    /**
     * 请求发送回复商品问答消息
     *
     * @param context
     * @param msgContent：消息内容
     * @param buyerUserId：买家用户id
     * @param YWIdentifier：当前使用的账号 id
     * @param listener
     */
    private void sendQaMsg(Context context, String msgContent, String buyerUserId, String YWIdentifier, OnCheckListener listener) {
        Map<String, Object> requestMap = new HashMap<String, Object>();


        // The API name can be overridden through the remote-API config. A missing or empty entry
        // falls back to the built-in name.
        String apiName = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("qaanswer_answer_api_key");
        if(TextUtils.isEmpty(apiName)) {
            apiName = "mtop.global.im.app.seller.qaMsg.send";
        }
        // These four keys form the request description handed to the connection adapter.
        // checkQaAnswer builds the same set.
        requestMap.put("apiName", apiName);
        requestMap.put("apiVersion", "1.0");
        requestMap.put("needEcode", true);
        requestMap.put("needSession", true);

        // If a put throws, the fields added so far stay in place and the request is still sent
        // with them.
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("sellerId", ConfigManager.getInstance().getLoginAdapter().getSellerId(YWIdentifier));
            requestData.put("buyerUserId", buyerUserId);
            requestData.put("msg", msgContent);
        } catch (Exception e) {

        }
        requestMap.put("requestData", requestData.toString());

        // Uses the same connection as the need-dialog request in checkQaAnswer.
        ConnectionAdapterManager.instance().getConnection(1)
        .asyncRequest(requestMap, new IResultListener() {
            @Override
            public void onResult(int code, Map<String, Object> resultMap) {
                try {
                    // Success needs both HTTP 200 and a true "result" in the responseData JSON. A
                    // missing "result" counts as false and shows the retCode toast.
                    if (200 == code) {
                        try {
                            if (null != resultMap && !resultMap.isEmpty()) {
                                String responseData = (String) resultMap.get("responseData");
                                JSONObject dataJson = new JSONObject(responseData);
                                boolean isQaMsgSendSuccess = dataJson.optBoolean("result");
                                if (isQaMsgSendSuccess) {
                                    if (null != listener) {
                                        listener.onSendQAMsgSuccess();
                                    }
                                } else {
                                    if (!resultMap.isEmpty()) {
                                        String retCode = (String) resultMap.get("retCode");
                                        Toast.makeText(context, retCode, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Parse errors are only logged. No listener method is called, but the
                            // finally block still closes the dialog.
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            if (null != resultMap && !resultMap.isEmpty()) {
                                String retCode = (String) resultMap.get("retCode");
                                Toast.makeText(context, retCode, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } finally {
                    // Runs for every outcome, including exceptions. The dialog stays open while
                    // the reply request is in flight and closes only here.
                    if (null != warningDialog && warningDialog.isShowing()) {
                        warningDialog.dismiss();
                    }
                }

            }
        });

    }


    /**
     * 拦截检查回复消息发送，以判断是否需要弹出【商品问答回复窗口对话框】
     *
     * @see #sendQaMsg(Context, String, String, String, OnCheckListener)
     * @see #warningDialog
     */
    public void checkQaAnswer(Context context, String msgContent, List<MessageDO> messageList, String buyerUserId, String YWIdentifier, OnCheckListener listener) {
        // The local scan comes first, so no network request is made for lists without the flag.
        boolean hasQAAnswerFlag = hasQaAnswerFlag(messageList);
        if (!hasQAAnswerFlag) {
            listener.sendNormalMsg();
            return;
        }

        Map<String, Object> requestMap = new HashMap<String, Object>();

        // Same pattern as sendQaMsg, but with its own config key and default API name.
        String apiName = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("qaanswer_needqadiv_api_key");
        if(TextUtils.isEmpty(apiName)) {
            apiName = "mtop.global.im.web.seller.qa.needQADiv";
        }
        requestMap.put("apiName", apiName);
        requestMap.put("apiVersion", "1.0");
        requestMap.put("needEcode", true);
        requestMap.put("needSession", true);

        JSONObject requestData = new JSONObject();
        try {
            requestData.put("sellerId", ConfigManager.getInstance().getLoginAdapter().getSellerId(YWIdentifier));
            requestData.put("buyerUserId", buyerUserId);
        } catch (Exception e) {
            // If the request body cannot be built, the check sends normally and makes no request.
            listener.sendNormalMsg();
            return;
        }
        requestMap.put("requestData", requestData.toString());

        // The listener carries the message and ids forward, so the dialog's send button can call
        // sendQaMsg later.
        ConnectionAdapterManager.instance().getConnection(1)
        .asyncRequest(requestMap, new NeedQaDivListener(context, listener, msgContent, buyerUserId, YWIdentifier));
    }

    /**
     * Inner, non-static class so that it can set and read the outer warningDialog field.
     */
    private class NeedQaDivListener implements IResultListener {

        /**
         * Arguments of the check that created this listener, kept for the dialog buttons.
         */
        private Context context;
        private OnCheckListener listener;
        private String msgContent;
        private String buyerUserId;
        private String YWIdentifier;

        public NeedQaDivListener(Context context, OnCheckListener listener, String msgContent, String buyerUserId, String YWIdentifier) {
            this.context = context;
            this.listener = listener;
            this.msgContent = msgContent;
            this.buyerUserId = buyerUserId;
            this.YWIdentifier = YWIdentifier;
        }

        @Override
        public void onResult(int code, Map<String, Object> resultMap) {
            // Any code other than 200 falls through to a normal send.
            if (200 == code) {
                try {
                    boolean needDiv = false;
                    if (null != resultMap && !resultMap.isEmpty()) {
                        String responseData = (String) resultMap.get("responseData");
                        JSONObject dataJson = new JSONObject(responseData);
                        // optBoolean also accepts the string "true". So {"data":true} and
                        // {"data":"true"} both show the dialog, while {"data":false} or a missing
                        // key sends normally. A null responseData makes the JSONObject constructor
                        // throw, which leads to a normal send.
                        needDiv = dataJson.optBoolean("data");
                    }

                    if (needDiv) {
                        // 弹出对话框
                        warningDialog = new QaAnswerWarningDialog(context);
                        // Captured so that the dismiss listener clears the field only while it
                        // still points at this dialog. Without the check, closing an older dialog
                        // would null a newer one's reference, and sendQaMsg's finally could not
                        // close it.
                        final QaAnswerWarningDialog shownDialog = warningDialog;
                        warningDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface d) {
                                if (warningDialog == shownDialog) {
                                    warningDialog = null;
                                }
                            }
                        });
                        warningDialog.setListener(new QaAnswerWarningDialog.DialogBtnClickedListener() {
                            // Order matters: close the dialog, send the typed message normally,
                            // then report that the Q&A reply was put off.
                            @Override
                            public void onNotSendBtnClicked() {
                                // 用户选择稍后处理，
                                warningDialog.dismiss();
                                // 本次发送的消息仍旧走正常流程发送
                                listener.sendNormalMsg();
                                // 弹出提示
                                listener.onSendQAMsgLater();
                            }

                            // Leaves the dialog showing; sendQaMsg's callback closes it when the
                            // request finishes.
                            @Override
                            public void onSendBtnClicked() {
                                sendQaMsg(context, msgContent, buyerUserId, YWIdentifier, listener);
                            }
                        });
                        // Shown with the Context passed to checkQaAnswer, which therefore has to
                        // be able to host a dialog.
                        warningDialog.show();

                    } else {
                        // 本次发送的消息仍旧走正常流程发送
                        listener.sendNormalMsg();
                    }
                } catch (Exception e) {
                    // 异常情况(数据结果解析有误)，继续走正常发送流程
                    listener.sendNormalMsg();
                }

            } else {
                // 请求失败，异常情况(网络请求失败)，继续走正常发送流程
                listener.sendNormalMsg();
            }
        }
    }
}
