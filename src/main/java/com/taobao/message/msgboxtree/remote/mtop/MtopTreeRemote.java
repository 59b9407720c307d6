/*
 * Fetches message and session lists from the server through synchronous mtop requests. Each query
 * looks up its API name in the configured remote-API map and returns error code 10000 when that
 * name is empty. Otherwise it fills a request object and sends it through syncProcessMtopResponse.
 * The session queries return the converted result as is. The message query also decodes each
 * item's header and body into MessageModel nodes, using this account's login state and account
 * type.
 */
package com.taobao.message.msgboxtree.remote.mtop;

import android.text.TextUtils;

import mtoprequest.MtopRequest2;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.JsonObjectConvert;
import com.taobao.message.kit.procotol.ProtocolInfo;
import com.taobao.message.kit.procotol.ProtocolParser;
import com.taobao.message.kit.result.Result;
import com.taobao.message.kit.util.Login;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.remote.QueryNodeListData;
import com.taobao.message.msgboxtree.remote.TreeRemoteInterface;
import com.taobao.message.msgboxtree.remote.mtop.querySessionList.MtopMessageboxInboxViewQuerySessionListRequest;
import com.taobao.message.msgboxtree.remote.mtop.querySessionList.MtopMessageboxInboxViewQuerySessionListResponse;
import com.taobao.message.msgboxtree.remote.mtop.querySessionList.SessionListData;
import com.taobao.message.msgboxtree.remote.mtop.querySessionList.SessionObjectConvert;
import com.taobao.message.msgboxtree.remote.mtop.querymessagelist.MessageData;
import com.taobao.message.msgboxtree.remote.mtop.querymessagelist.MtopQueryMessageListRequest;
import com.taobao.message.msgboxtree.remote.mtop.querymessagelist.MtopQueryMessageListResponse;
import com.taobao.message.msgboxtree.remote.mtop.querymessagelist.QueryMessageListData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.util.d_2;

public class MtopTreeRemote implements TreeRemoteInterface{

    private final static String TAG = "IM_MtopTreeRemote";

    /**
     * Account identifier passed to the login and account-type lookups in queryMessageList.
     */
    private String mIdentifier;

    public MtopTreeRemote(String identifier) {
        this.mIdentifier = identifier;
    }


    /**
     * Runs the request on the calling thread and returns its Result. The request goes through
     * d_2.b and is sent on connection 1 together with the response class and the optional
     * converter that turns the JSON payload into M.
     */
    public static <N extends BaseOutDo, M> Result<M> syncProcessMtopResponse(MtopRequest2 request,
                                                                                             Class<N> clazz, Class<M> mcls, JsonObjectConvert convert,  boolean diffEnvironment) {
        // connection type 1: mtop
        return ConnectionAdapterManager.instance().getConnection(1).syncRequest(d_2.b(request), clazz, convert, diffEnvironment);
    }


    @Override
    public Result<QueryNodeListData> queryMessageList(String bizType,int count,long nextStart) {
        String apiName = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("query_message_list_api_key");
        if (TextUtils.isEmpty(apiName)) {
            return Result.obtain("10000", "apiName Empty", null);
        }
        MtopQueryMessageListRequest request = new MtopQueryMessageListRequest();
        request.setAPI_NAME(apiName);
        // NEED_ECODE is true only while this identifier is logged in; the request class otherwise
        // defaults it to true.
        request.setNEED_ECODE(Login.isLogin(mIdentifier));
        int accountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(mIdentifier);
        String viewId = bizType;
        // A bizType such as "session-123" is sent as view id "123"; any other value, including
        // null or empty, is sent unchanged.
        if (!TextUtils.isEmpty(bizType) && bizType.startsWith("session-")) {
            viewId = bizType.substring("session-".length());
        }
        request.setAccountType(accountType);
        request.setSessionViewId(viewId);
        // nextStart is the paging cursor, and count caps how many items are requested.
        request.setStartTime(nextStart);
        request.setFetchCount(count);
        Result<QueryMessageListData> result = syncProcessMtopResponse(request,
                MtopQueryMessageListResponse.class, QueryMessageListData.class, null,  false);
        QueryNodeListData listData = new QueryNodeListData();
        List<ContentNode> contentNodes = new ArrayList<>();

        // An empty list still returns a successful Result, whose node list is never set. A failed
        // response or null data returns its error code and message without data.
        if (result!=null && result.isSuccess() && result.getData()!=null) {
            List<MessageData> messageData = result.getData().getResult();
            if (messageData !=null && !messageData.isEmpty()) {
                for (int i=0; i<messageData.size(); i++) {
                    MessageData md = messageData.get(i);

                    if (md != null) {
                        try {
                            // Each item carries a JSON header. A parse failure drops just that
                            // item and is logged, so the rest of the page still loads.
                            ProtocolInfo.HeadInfo head = JSON.parseObject(md.getHeader(), ProtocolInfo.HeadInfo.class);
                            if (head != null) {
                                int contentType = head.type;
                                // type 1: original message content
                                if (contentType == 1) {
                                    // Only bodies of type 1 are decoded; items of other types, or
                                    // bodies that do not yield a MessageModel, are skipped
                                    // silently.
                                    Object messageModel = ProtocolParser.processBody(md.getBody(), contentType);

                                    if (messageModel instanceof MessageModel) {
                                        contentNodes.add((MessageModel) messageModel);
                                    }
                                }
                            }
                        } catch (Exception d) {
                            MessageLog.e(TAG, d.getMessage());
                        }
                    }
                }
                // The list is set even if every item was skipped, giving an empty but non-null
                // node list.
                listData.setNodeList(contentNodes);
            }
        } else {
            // With a null result, both the code and the message are null.
            return Result.obtain(result != null ? result.getErrorCode() : null, result != null ? result.getErrorMsg() : null, null);
        }
        return Result.obtain(listData);
    }

    @Override
    public Result<SessionListData> querySessionList(long startTime, int fetchCount, int accountType) {
        String apiName = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("query_session_list_api_key");
        MessageLog.d(TAG, "querySessionList apiName:"+apiName);
        if (TextUtils.isEmpty(apiName)) {
            return Result.obtain("10000", "unknow", null);
        }
        MtopMessageboxInboxViewQuerySessionListRequest request = new MtopMessageboxInboxViewQuerySessionListRequest();
        request.setAPI_NAME(apiName);
        // This overload pages by session version. startTime goes into sessionVersion, while the
        // request's own startTime stays 0 and sortBy keeps its default "version".
        request.setSessionVersion(startTime);
        request.setFetchCount(fetchCount);
        request.setAccountType(accountType);
        // The result from SessionObjectConvert is returned without further checks, whether it
        // succeeded or failed.
        Result<SessionListData> result = syncProcessMtopResponse(request, MtopMessageboxInboxViewQuerySessionListResponse.class,
                SessionListData.class, new SessionObjectConvert(),  false);
        return result;
    }

    @Override
    public Result<SessionListData> querySessionList(long startTime, int fetchCount, int accountType, String fromSessionList) {
        String apiName = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("query_session_list_api_key");
        MessageLog.d(TAG, "querySessionList apiName:"+apiName);
        if (TextUtils.isEmpty(apiName)) {
            return Result.obtain("10000", "unknow", null);
        }
        MtopMessageboxInboxViewQuerySessionListRequest request = new MtopMessageboxInboxViewQuerySessionListRequest();
        request.setAPI_NAME(apiName);
        // This overload pages by a cursor string plus startTime, leaving sessionVersion at 0 and
        // clearing sortBy. NEED_ECODE is not set, so its default of true applies.
        request.setFromSessionList(fromSessionList);
        request.setFetchCount(fetchCount);
        request.setAccountType(accountType);
        request.setStartTime(startTime);
        request.setSortBy(null);
        Result<SessionListData> result = syncProcessMtopResponse(request, MtopMessageboxInboxViewQuerySessionListResponse.class,
                SessionListData.class, new SessionObjectConvert(),  false);
        return result;
    }
}
