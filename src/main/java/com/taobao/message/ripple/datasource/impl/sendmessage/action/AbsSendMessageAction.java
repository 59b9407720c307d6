/*
 * Sends a batch of chat messages in two stages: a subclass prepares the models and stores them
 * locally, then the shared flow checks that all of them use one template type, fills summaries,
 * runs optional per-template hooks and posts a single batch request asynchronously. The network
 * callback matches each server result item to the local models by client id, copies the server
 * message id, receiver, send time and status 0 onto them, rewrites the stored rows and reports to
 * the listener and monitoring. After the local save, the failure paths covered by
 * handleSendMessageError mark the stored models with status 13, persist them and call onError. The
 * request list, both index maps and the start time are instance fields, refilled on each call.
 */
package com.taobao.message.ripple.datasource.impl.sendmessage.action;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.code.MessageCodeConverter;
import com.taobao.message.common.code.SessionCodeConverter;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IWorkThreadResultListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.IMessageSummaryTransform;
import com.taobao.message.ripple.RippleMessageSummaryManager;
import com.taobao.message.ripple.datasource.impl.sendmessage.ISendMessageHook;
import com.taobao.message.ripple.datasource.impl.sendmessage.RippleMessageSendHookManager;
import com.taobao.message.ripple.db.dao.MessageDaoWrapper;
import com.taobao.message.ripple.listener.LocalGetResultListener;
import com.taobao.message.ripple.network.batchsendmessage.ImMessageBatchSendImMessageRequest;
import com.taobao.message.ripple.network.batchsendmessage.SendImMessageData;
import com.taobao.message.ripple.network.sendmessage.SendIMMessageResponseData;
import com.taobao.message.ripple.utils.MtopResultParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsSendMessageAction {
    private static final String TAG = "AbsSendMessageAction";
    /**
     * These three codes are passed both to listener.onError and to MsgMonitor.commitFail.
     */
    private static final String ERROR_CODE_MTOP = "error_sendMsg_Mtop";
    private static final String ERROR_CODE_DB = "error_sendMsg_DB";
    private static final String ERROR_CODE_SENDMSG = "error_sendMsg";
    /**
     * Protected so subclasses can write the batch in saveLocalData; the callback uses it again to
     * rewrite the stored rows.
     */
    protected MessageDaoWrapper messageDao;
    /**
     * Maps the client id part of each sent model's message code to that model; it is filled in the
     * callback and read when matching server result items.
     */
    private Map<String, MessageModel> messageIndex;
    /**
     * Maps getClientCode() of each locally stored model to that model; a server item updates the
     * stored rows only when its bizUnique is a key here too.
     */
    private Map<String, MessageModel> messageModelIndex;

    /**
     * Returns the list to send; a null or empty result makes action stop without calling the
     * listener.
     */
    public abstract List<MessageModel> prepareMessage(List<MessageModel> messageModels,GetResultListener<List<MessageModel>,Object> listener,
                                                      CallContext callContext);

    /**
     * Returns the stored models that the callback later rewrites; null triggers
     * onLocalResultFailed and stops, and an empty list stops without notifying the listener.
     */
    public abstract List<MessageModel> saveLocalData(List<MessageModel> after, GetResultListener<List<MessageModel>, Object> listener, CallContext callContext);


    /**
     * Rebuilt on every send; the non-200 branch reads it again to report each bizUnique as failed.
     */
    private List<SendImMessageData> sendImDatas;

    /**
     * Wall-clock start of the send, used only for the elapsed time logged on a 200 response.
     */
    private long sendCost = 0;

    public AbsSendMessageAction(MessageDaoWrapper messageDao) {
        this.messageDao = messageDao;
        messageIndex = new HashMap<>();
        messageModelIndex = new HashMap<>();
    }

    /**
     * True only when every message has a ChatMessageBody and all share one template type; for
     * example types 3,3 give true, 3,4 give false, and any null or non-chat body gives false.
     */
    private boolean checkMessagesType(List<MessageModel> msgs ){
        int templateType = -1;
        for(MessageModel msg:msgs){
            if(msg.getBody() != null && msg.getBody() instanceof ChatMessageBody ){
                if(templateType == -1){
                    templateType = msg.getBody().getTemplateType();
                }else{
                    if(msg.getBody().getTemplateType() != templateType){
                        return false;
                    }
                }
            }else{
                return false;
            }
        }
        return true;
    }

    /**
     * Shared failure path: every stored model gets status 13 and is written back before the
     * listener and monitor hear about the error.
     */
    private void handleSendMessageError(String error, String errorMsg, CallContext callContext, List<MessageModel> localMessageModels,                                  @Nullable GetResultListener<List<MessageModel>, Object> listener){
        MessageLog.e(TAG,"handleMessageError("+error+", "+errorMsg);
        for (MessageModel messageModel : localMessageModels) {
            messageModel.setStatus(13);
        }
        messageDao.replaceBatch(localMessageModels, callContext);
        if(listener != null) {
            listener.onError(error, errorMsg, callContext);
        }
        MsgMonitor.commitFail("im", "send_message", error, errorMsg);
    }

    /**
     * Status 13 is set here so that any stored model the server does not confirm keeps status 13
     * when replaceBatch runs later.
     */
    private void indexMessageModels(List<MessageModel> messageModels){
        for (MessageModel messageModel : messageModels) {
            messageModelIndex.put(messageModel.getClientCode(), messageModel);
            messageModel.setStatus(13);
        }
    }
    /**
     * Keyed by the client id inside the message code, which is the same value sent as bizUnique,
     * so server items can be looked up directly.
     */
    private void indexMessages(List<MessageModel> messageModels){
        for (MessageModel messageModel : messageModels) {
            messageIndex.put(MessageCodeConverter.getClientId(messageModel.getMessageCode()), messageModel);
            messageModel.setStatus(13);
        }
    }

    /**
     * Listener may be null; everything up to the request runs on the caller's thread and the
     * outcome arrives later through the connection callback.
     */
    public void action(@NonNull List<MessageModel> messageModels, @Nullable GetResultListener<List<MessageModel>, Object> listener, @NonNull CallContext callContext) {
        MessageLog.i(TAG, "sendMessage");
        sendCost = System.currentTimeMillis();
        final long beforeSendTime = MsgKitTimeUtil.getCurrentTimeStamp();
        // Shared with both hooks; the success branch reads "uploadSize" and "uploadTime" from it
        // for the cost statistics.
        Map<String, Object> outParam = new HashMap<>();
        List<MessageModel> messages = prepareMessage(messageModels,listener, callContext);
        if(messages != null &&!messages.isEmpty()){

            // A mixed batch throws in debug builds and otherwise returns without storing anything
            // or calling the listener.
            if(!checkMessagesType(messages)){
                if(Env.isDebug()){
                    throw new IllegalStateException("checkMessagesType error, msgs = "+messages);
                }
                return;
            }
            // A summary is set only when a transform exists for the template type and returns
            // non-empty text; otherwise the model keeps its current summary.
            for (MessageModel model: messages) {
                IMessageSummaryTransform<MessageModel, CallContext> messageSummaryTransform = RippleMessageSummaryManager.getMessageSummaryTransform(model.getBody().getTemplateType());
                if(messageSummaryTransform != null) {
                    String summaryText = messageSummaryTransform.getSummary(model, callContext);
                    if(!TextUtils.isEmpty(summaryText)) {
                        model.setSummary(summaryText);
                    }
                }
            }
            if(listener != null && listener instanceof LocalGetResultListener){
                ((LocalGetResultListener)listener).onLocalDataReady(MessageModel.listClone(messages),callContext);
            }
            // Taking the first message's type is valid because checkMessagesType has ensured the
            // whole batch shares it; the value also goes into the request and statistics.
            final int templateType = messages.get(0).getBody().getTemplateType();
            final ISendMessageHook<List<MessageModel>, CallContext> hook = RippleMessageSendHookManager.getInstance().getSendMessageHook(templateType);
            //1. save message to DB
            if(hook != null){
                // The hook may replace or filter the list; a null or empty result stops before
                // anything is stored, so only onError is called.
                messages = hook.hookBeforeSaveToLocalDB(messages, callContext, outParam);
                if(messages == null || messages.isEmpty()){
                    if(listener != null) {
                        listener.onError(ERROR_CODE_DB,"hookBeforeSaveToLocalDB return false",callContext);
                    }
                    return;
                }
            }
            final List<MessageModel> localMessageModels = saveLocalData(messages, listener, callContext);
            // The local listener is told about the save outcome; on success it receives the
            // messages list, not the returned stored models.
            if(listener != null && listener instanceof LocalGetResultListener){
                if(localMessageModels != null){
                    ((LocalGetResultListener)listener).onLocalResultSuccess(MessageModel.listClone(messages),callContext);
                }else{
                    ((LocalGetResultListener)listener).onLocalResultFailed(ERROR_CODE_DB,"MessageModel save to DB error",callContext);
                }

            }
            if(localMessageModels == null || localMessageModels.isEmpty()){
                return;
            }

            // When downgraded, no request is made and the already stored models go through the
            // error path.
            if(ConfigManager.getInstance().getConfigurableInfoProvider().isDowngrade()){
                //if downgrade, mark the local messages as failed
                handleSendMessageError(ERROR_CODE_SENDMSG, "send message is downgrade", callContext, localMessageModels, listener);
                return;
            }
            //2. send message
            if(hook != null){
                // A rejection here happens after the save, so unlike the first hook it also marks
                // and rewrites the stored models.
                messages = hook.hookBeforeSendRemote(messages, callContext, outParam);
                if(messages == null || messages.isEmpty()){
                    handleSendMessageError(ERROR_CODE_DB, "hookBeforeSendRemote return false", callContext, localMessageModels, listener);
                    return;
                }
            }
            // Copied into a final local because the anonymous callback below needs it.
            final List<MessageModel> finalMessages = messages;

            // A missing API key throws in debug builds and otherwise returns, leaving the stored
            // models unchanged and the listener uncalled.
            String sendMsgKey = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("batch_send_message_api_key");
            if(TextUtils.isEmpty(sendMsgKey)){
                if(Env.isDebug()){
                    throw new IllegalArgumentException("send_message_api_key api not registered");
                }
                return;
            }
            //2.1 create send message params
            if(sendImDatas == null){
                sendImDatas = new ArrayList<>();
            }else{
                // The list is emptied so entries from an earlier send are not posted again.
                sendImDatas.clear();
            }
            // One entry per message; bizUnique carries the client id that the server echoes back
            // for matching.
            for (MessageModel messageModel : finalMessages) {
                ChatMessageBody messageBody = messageModel.getBody();
                SendImMessageData sendImData = new SendImMessageData();
                sendImData.sessionId = SessionCodeConverter.getSessionId(messageModel.getSessionCode());
                sendImData.content = messageBody.getTemplateData();
                sendImData.templateId = messageBody.getTemplateType();
                sendImData.ext = messageModel.getExt();
                sendImData.bizUnique = MessageCodeConverter.getClientId(messageModel.getMessageCode());
                sendImDatas.add(sendImData);
                ConfigManager.getInstance().getLogAdapter().log(2, TAG,"prepare_send_message" + messageModel.toString() );
            }
            //3.1 send message
            ImMessageBatchSendImMessageRequest request = new ImMessageBatchSendImMessageRequest();
            request.setAPI_NAME(sendMsgKey);
            request.setTemplateId(templateType);
            // DisableCircularReferenceDetect makes fastjson write repeated objects in full instead
            // of as reference markers.
            request.setImMessages(JSON.toJSONString(sendImDatas, SerializerFeature.DisableCircularReferenceDetect));
            // The request is asynchronous, so action returns before onResult runs.
            ConnectionAdapterManager.instance().getConnection(1).asyncRequest(request.toRequestMap(), new IWorkThreadResultListener() {
                @Override
                public void onResult(int stateCode, Map<String, Object> dataMap) {
                    if (200 == stateCode) {
                        // mtopCost uses the same clock as beforeSendTime and covers preparation,
                        // saving and the network round trip.
                        long mtopCost = MsgKitTimeUtil.getCurrentTimeStamp() - beforeSendTime;
                        long time = (System.currentTimeMillis() - sendCost);
                        ConfigManager.getInstance().getLogAdapter().log(3, TAG,"Send message success 耗时：" + time);
                        // The do/while(false) lets the empty-data checks break to the MTOP error
                        // below. The other paths inside the try return and skip it.
                        do {
                            // Indexing also sets status 13 on both lists, so only items matched
                            // below are raised to status 0.
                            indexMessages(finalMessages);
                            indexMessageModels(localMessageModels);
                            if (dataMap == null || dataMap.isEmpty()) {
                                break;
                            }
                            // A missing key becomes the text "null", which passes the empty check
                            // and is left to the parsing step.
                            String dataJson = String.valueOf(dataMap.get("responseData"));
                            if (TextUtils.isEmpty(dataJson)) {
                                break;
                            }
                            try {
                                SendIMMessageResponseData responseData = JSON.parseObject(dataJson, SendIMMessageResponseData.class);
                                if (responseData == null) {
                                    break;
                                }
                                List<SendIMMessageResponseData.ResponseItem> responseList = responseData.result;
                                if (responseList == null || responseList.isEmpty()) {
                                    break;
                                }
                                //update messageCode
                                for (SendIMMessageResponseData.ResponseItem responseItem : responseData.result) {
                                    // An item is applied only when success is set and its
                                    // bizUnique is found in both indexes; for example a bizUnique
                                    // missing from messageModelIndex leaves that model at status
                                    // 13.
                                    MessageModel messageModel = messageIndex.get(responseItem.bizUnique);
                                    MessageModel messageModel1 = messageModelIndex.get(responseItem.bizUnique);
                                    if(messageModel == null || !responseItem.success || messageModel1 == null){
                                        continue;
                                    }
                                    // The new code keeps the local client id and adds the server
                                    // message id.
                                    messageModel.setMessageCode(new Code(responseItem.messageId, MessageCodeConverter.getClientId(messageModel.getMessageCode())));
                                    messageModel1.setMessageId(responseItem.messageId);
                                    messageModel.setReceiverAccountType(responseItem.toAccountType);
                                    messageModel1.setReceiverAccountType(responseItem.toAccountType);
                                    messageModel.setReceiverId(responseItem.toUserId);
                                    messageModel1.setReceiverId(responseItem.toUserId);
                                    // Without a server currentTime the send time set during
                                    // prepareMessage remains.
                                    if(responseItem.currentTime!=null){
                                        messageModel.setSendTime(responseItem.currentTime);
                                        messageModel1.setSendTime(responseItem.currentTime);
                                    }
                                    messageModel.setStatus(0);
                                    messageModel1.setStatus(0);
                                    //TODO do we need to set it's in session??

                                    if (ConfigManager.getInstance().getMessageUTTrackProvider() != null) {
                                        // The direction label depends only on whether the app runs
                                        // as seller.
                                        String dirction = "buyerToSeller";
                                        if(Env.isSeller()){
                                            dirction = "sellerToBuyer";
                                        }
                                        ConfigManager.getInstance().getMessageUTTrackProvider().onMessageSendSuccess(messageModel1.getMessageId(), messageModel1.getReceiverId(), messageModel1.getSenderId(), beforeSendTime + "", dirction);
                                    }
                                }
                                long sendDbCost = System.currentTimeMillis();
                                // Writes every stored model, matched ones with status 0 and
                                // unmatched ones still at 13.
                                boolean storeToDbSuc = messageDao.replaceBatch(localMessageModels, callContext);
                                sendDbCost = System.currentTimeMillis() - sendDbCost;
                                // The listener hears once: onSuccess with the sent messages if the
                                // write succeeded, otherwise onError with the DB code.
                                GetResultListener<List<MessageModel>,Object> mListener = listener;
                                if(mListener != null) {
                                    if (storeToDbSuc) {
                                        mListener.onSuccess(MessageModel.listClone(finalMessages), callContext);
                                    } else {
                                        ConfigManager.getInstance().getLogAdapter().log(4, TAG,"MessageModel save to DB error");
                                        listener.onError(ERROR_CODE_DB, "MessageModel save to DB error", callContext);
                                    }
                                }
                                // Cost statistics are committed only after a successful database
                                // write.
                                if(storeToDbSuc){
                                    MsgMonitor.commitSuccess("im","send_message");
                                    long timeCost = MsgKitTimeUtil.getCurrentTimeStamp() - beforeSendTime;
                                    String attachmentSize = ValueUtil.getString(outParam, "uploadSize");
                                    double attachmentTimeCost = -1;
                                    try {
                                        // A missing key unboxes null and throws, which the empty
                                        // catch absorbs, so attachmentTimeCost stays -1.
                                        attachmentTimeCost = (Double) outParam.get("uploadTime");
                                    }catch (Exception e){}
                                    Map<String,String> dimensions = new HashMap<>();
                                    dimensions.put("messageType",  String.valueOf(templateType));
                                    // Attachment size and time are reported only when both came
                                    // from the hooks; for example size "2048" with time still -1
                                    // adds neither.
                                    if(!TextUtils.isEmpty(attachmentSize) && (-1 !=attachmentTimeCost)){
                                        dimensions.put("attachmentSize",  attachmentSize);
                                    }
                                    Map<String,Double> measures = new HashMap<>();
                                    measures.put("timeCost",(double)timeCost);
                                    if(!TextUtils.isEmpty(attachmentSize) && (-1 !=attachmentTimeCost)) {
                                        measures.put("attachmentTimeCost", attachmentTimeCost);
                                    }
                                    measures.put("mtopCost", (double)mtopCost);
                                    measures.put("dbCost", (double)sendDbCost);
                                    MsgMonitor.commitStat("im","send_message_cost",dimensions,measures);
                                }else{
                                    ConfigManager.getInstance().getLogAdapter().log(4, TAG,"send_message_failed save to DB error");
                                    MsgMonitor.commitFail("im","send_message","Send message failed errorMsg:", "save to DB error: " + String.valueOf(localMessageModels));
                                }
                                // Returning here skips the MTOP error that follows the loop.
                                return;
                            } catch (Exception e) {
                                ConfigManager.getInstance().getLogAdapter().log(4, TAG,"message解析error " + e.toString() );
                                handleSendMessageError(ERROR_CODE_SENDMSG, "message解析error ", callContext, localMessageModels, listener);
                                return;
                            }
                        } while (false);
                        ConfigManager.getInstance().getLogAdapter().log(4, TAG,"Send message failed errorMsg:Network error");
                        // Reached when the 200 response has no data map, no responseData text, or
                        // response data that parses to null or to an empty result list.
                        handleSendMessageError(ERROR_CODE_MTOP, "dataJson isEmpty", callContext, localMessageModels, listener);
                    } else {
                        // Each request entry is reported as failed with the HTTP state code and
                        // the start time.
                        if (ConfigManager.getInstance().getMessageUTTrackProvider() != null) {
                            for (int i = 0; i < sendImDatas.size(); i++) {
                                ConfigManager.getInstance().getMessageUTTrackProvider().onMessageSendFail(sendImDatas.get(i).bizUnique, stateCode + "", beforeSendTime + "");
                            }
                        }
                        MtopResultParser.MtopResult failResultString = MtopResultParser.parseMtopResult(stateCode, dataMap);
                        ConfigManager.getInstance().getLogAdapter().log(4, TAG,"Send message failed errorMsg:" + failResultString);
                        // The error code joins retCode and responseCode with "$", for example
                        // "FAIL" and "500" give "FAIL$500".
                        handleSendMessageError(failResultString.retCode + "$" + failResultString.responseCode, failResultString.retMsg, callContext, localMessageModels, listener);
                    }
                }
            });
        }
    }


}
