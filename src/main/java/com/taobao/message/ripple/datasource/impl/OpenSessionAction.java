/*
 * Opens a chat session with a target account, reporting the session or a failure through the
 * listener rather than a return value. It first asks the SessionDatasource for local sessions and
 * returns a single match at once. Otherwise it checks the registered API name and the downgrade
 * switch, then sends an asynchronous remote request. The callback parses the reply, runs it
 * through ProtocolParser and saves the resulting SessionModel through the same datasource before
 * reporting it. Debug builds throw instead of calling onError for an empty account id, duplicate
 * local sessions or an unregistered API name.
 */
package com.taobao.message.ripple.datasource.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IWorkThreadResultListener;
import com.taobao.message.kit.procotol.ProtocolInfo;
import com.taobao.message.kit.procotol.ProtocolParser;
import com.taobao.message.kit.result.Result;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.dataobject.DBDataResult;
import com.taobao.message.ripple.network.opensession.OpenSessionRequest;
import com.taobao.message.ripple.network.opensession.OpenSessionResponseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OpenSessionAction {

    /**
     * Codes passed to onError: the general one for argument, lookup, config and downgrade
     * failures, the mtop one for a failed or unusable remote reply, and the db one when the
     * fetched session cannot be saved.
     */
    private static final String ERROR_CODE_OPENSESSION = "error_openSession";
    private static final String ERROR_CODE_MTOP = "error_openSession_mtop";
    private static final String ERROR_CODE_DB = "error_openSession_db";

    /**
     * Used both for the local lookup and to store the session fetched remotely.
     */
    private SessionDatasource sessionDatasource;

    public OpenSessionAction(SessionDatasource datasource){
        this.sessionDatasource = datasource;
    }

    /**
     * The listener may be null, in which case results are dropped; on the remote path this method
     * returns before any callback is made.
     */
    public void action(int accountType,
                       String toAccountId,
                       int sessionType,
                       final GetResultListener<SessionModel, Object> listener,
                       final CallContext callContext) {
        // Checked before any lookup, so an empty id never reaches the datasource or the network.
        if (TextUtils.isEmpty(toAccountId)) {
            if (Env.isDebug()) {
                throw new IllegalArgumentException("toAccountId is null");
            }
            if (listener != null) {
                listener.onError(ERROR_CODE_OPENSESSION, "toAccountId is null", callContext);
            }
            return;
        }
        List<SessionModel> localSessions = sessionDatasource.getSessionsWithTargetAccountInfo(accountType, toAccountId, sessionType, callContext);
        // Exactly one local match answers the call without a request; a null or empty result falls
        // through to the remote path.
        if (localSessions != null && localSessions.size() == 1) {
            if (listener != null) {
                listener.onSuccess(localSessions.get(0), callContext);
            }
            return;
        } else if (localSessions != null && localSessions.size() > 1) {
            // More than one match is treated as inconsistent data: no session is picked, and the
            // error is reported instead.
            if (Env.isDebug()) {
                throw new IllegalStateException("localSessions => " + localSessions.toString());
            }
            if (listener != null) {
                listener.onError(ERROR_CODE_OPENSESSION, "localSessions size bigger than 1 ", callContext);
            }
            return;
        }
        // If the map has no entry for the key, get yields null, which the isEmpty check below
        // rejects.
        String apiName = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis()
                .get("open_session_api_key");
        if (TextUtils.isEmpty(apiName)) {
            if (Env.isDebug()) {
                throw new IllegalArgumentException("api name not registered");
            }
            if (listener != null) {
                listener.onError(ERROR_CODE_OPENSESSION, "api name not registered", callContext);
            }
            return;
        }
        // Checked only after the local lookup, so existing local sessions are still returned while
        // downgraded.
        boolean downgradeMode = ConfigManager.getInstance().getConfigurableInfoProvider().isDowngrade();
        if (downgradeMode) {
            if (listener != null) {
                listener.onError(ERROR_CODE_OPENSESSION, "message is downgrade", callContext);
            }
            return;
        }
        OpenSessionRequest request = new OpenSessionRequest();
        request.setAPI_NAME(apiName);
        request.setToAccountType(accountType);
        request.setToAccountId(toAccountId);
        request.setSessionType(sessionType);
        // The request goes out on connection type 1, and the outcome arrives later in onResult.
        ConnectionAdapterManager.instance().getConnection(1)
                .asyncRequest(request.toRequestMap(), new IWorkThreadResultListener() {
            @Override
            public void onResult(int dataId, Map<String, Object> responseFields) {

                    // The do-while(false) lets each failed check break out to the single mtop
                    // error at the end; only the stored-session path returns early.
                    do {
                        // 200 is the only dataId treated as a usable reply.
                        if (200 != dataId) {
                            break;
                        }
                        if (responseFields == null || responseFields.isEmpty()) {
                            break;
                        }
                        // A missing key gives the text "null" rather than an empty string, so it
                        // passes this check and is left to the parse step.
                        String responseData = String.valueOf(responseFields.get("responseData"));
                        if (TextUtils.isEmpty(responseData)) {
                            break;
                        }

                        try {
                            OpenSessionResponseData data = JSON.parseObject(responseData, OpenSessionResponseData.class);
                            Result result = ProtocolParser.process(data.session);
                            // Only a successful result whose ProtocolInfo body is a SessionModel
                            // counts; any other body falls through to the mtop error.
                            if (result.isSuccess() && result.getData() != null
                                    && ((ProtocolInfo) result.getData()).bodyEntity != null
                                    && ((ProtocolInfo) result.getData()).bodyEntity instanceof SessionModel) {
                                SessionModel model = (SessionModel) ((ProtocolInfo) result.getData()).bodyEntity;
                                List<SessionModel> saveList = new ArrayList<>();
                                saveList.add(model);
                                DBDataResult addResult = sessionDatasource.addSessions(saveList, false, callContext);
                                if (addResult != null && addResult.success) {
                                    if (null != listener) {
                                        listener.onSuccess(model, callContext);
                                    }
                                    // The success metric is committed only after the listener has
                                    // been called, and only when the save succeeded.
                                    MsgMonitor.commitSuccess("im", "create_session");
                                } else {
                                    if (null != listener) {
                                        listener.onError(ERROR_CODE_DB, "save to DB error", callContext);
                                    }
                                }
                                // Returning here keeps the mtop error below from following a
                                // success or db error, so the listener hears once.
                                return;
                            }
                        } catch (Exception e) {
                            // Any exception from parsing, protocol processing or saving is logged
                            // and then ends in the mtop error below.
                            MessageLog.e("MessagePushReceiver", e);
                        }
                    } while (false);
                    // Reached after every break and after a caught exception.
                    if (null != listener) {
                        listener.onError(ERROR_CODE_MTOP, "mtop return failed", callContext);
                    }


            }
        });
    }
}
