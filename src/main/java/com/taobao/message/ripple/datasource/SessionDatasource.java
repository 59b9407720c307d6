/*
 * Contract for session storage. It covers adding sessions with an override flag, reading them by
 * code, merge tag, data tag, target account or top status with a limit and start time, applying
 * change records and counting unread. Like MessageDatasource, it extends EventChannelSupport, and
 * RippleManager registers SessionDatasourceImpl as the implementation for each identifier.
 */
package com.taobao.message.ripple.datasource;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;
import com.taobao.message.ripple.datasource.dataobject.DBDataResult;

import java.util.List;

public interface SessionDatasource extends EventChannelSupport {
    /**
     * Returns the added sessions wrapped in DBDataResult rather than as a plain list.
     */
    DBDataResult<List<SessionModel>> addSessions(List<SessionModel> sessionModels, boolean needOverride, CallContext callContext);
    List<SessionModel> getSessionsWithCodeList(List<Code> codeList, CallContext callContext);
    List<SessionModel> getStaredSessionsWithMergeTag(String mergeTag, CallContext callContext, int limit, long startTime, String sessionDataTag);
    List<SessionModel> getTagSessionsWithMergeTag(String mergeTag, CallContext callContext, int limit, long startTime);
    List<SessionModel> getNonReadSessionsWithMergeTag(String mergeTag, CallContext callContext, int limit, long startTime);
    /**
     * isASC chooses the sort direction of the returned page.
     */
    List<SessionModel> getSessionsWithMergeTag(String mergeTag, CallContext callContext, int limit, long startTime, boolean isASC);
    List<SessionModel> getTopSessions(CallContext callContext, int limit);
    void openSession(int type, String target, int limit, GetResultListener<SessionModel,Object> listener, CallContext ctx);
    List<SessionModel> getSessionsWithTargetAccountInfo(int targetAccountType, String targetId,int limit, CallContext callContext);
    /**
     * Delivers the count to the listener as an Integer instead of returning it.
     */
    void getSessionsUnreadCount(GetResultListener<Integer,Object> listener, CallContext ctx);
    List<SessionModel> getSessionsWithSessionDataTag(String mergeTag, CallContext callContext, int limit, long orderBy, String tag);
    boolean updateSessions(List<ChangedRecoder> changedRecoderList, CallContext callContext);
    boolean updateLocalData(CallContext ctx);
    /**
     * The only method here that takes no CallContext.
     */
    List<SessionModel> getSessionUnreadList();

}
