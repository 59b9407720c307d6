/*
 * Serves an account's sessions from its local store through the session DAO made for the account's
 * identifier. Reads build a SessionModel template or a list of session ids and hand it to the DAO.
 * Writes turn change records into partial session models. The unread total is summed on a
 * background task. Event listeners live apart from the store: none of the store methods post
 * events, postEvent alone delivers them.
 */
package com.taobao.message.ripple.datasource.impl;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.code.SessionCodeConverter;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;
import com.taobao.message.ripple.datasource.dataobject.DBDataResult;
import com.taobao.message.ripple.db.dao.SessionDaoWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An account's sessions in the local store: added from the server, read by code, tag, unread
 * state or buyer, changed field by field; the events posted on it go to its listeners.
 */
public class SessionDatasourceImpl implements SessionDatasource {

    private final SessionDaoWrapper sessionDao;
    /**
     * A copy-on-write list lets postEvent walk a snapshot while other threads add or remove
     * listeners.
     */
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    public SessionDatasourceImpl(String identifier) {
        sessionDao = new SessionDaoWrapper(identifier);
    }

    @Override
    public DBDataResult<List<SessionModel>> addSessions(List<SessionModel> sessionModels, boolean needOverride, CallContext callContext) {
        List<SessionModel> stored = sessionDao.replaceSessions(sessionModels, needOverride, callContext);
        // Success depends only on the DAO returning a non-null list, so an empty list returned
        // still counts as success.
        return new DBDataResult<>(stored != null, stored);
    }

    @Override
    public List<SessionModel> getSessionsWithCodeList(List<Code> codeList, CallContext callContext) {
        // A null or empty code list returns a new empty list without touching the store.
        if (codeList == null || codeList.isEmpty()) {
            return new ArrayList<>();
        }
        List<String> sessionIds = new ArrayList<>();
        for (Code code : codeList) {
            String sessionId = SessionCodeConverter.getSessionId(code);
            // Codes that convert to no session id are dropped silently. If every code drops, the
            // query still runs with an empty id list.
            if (sessionId != null) {
                sessionIds.add(sessionId);
            }
        }
        // The codes' ids go in the slot where the other queries pass null. The list is capped at
        // SESSION_LIMIT, with -1 as the start time, in descending order.
        return sessionDao.query(new SessionModel(), SessionDaoWrapper.SESSION_LIMIT, -1, false, sessionIds, callContext);
    }

    @Override
    public List<SessionModel> getStaredSessionsWithMergeTag(String mergeTag, CallContext callContext, int limit, long startTime, String sessionDataTag) {
        return sessionDao.queryStaredSession(mergeTag, limit, startTime, callContext, sessionDataTag);
    }

    @Override
    public List<SessionModel> getTagSessionsWithMergeTag(String mergeTag, CallContext callContext, int limit, long startTime) {
        // The sticky tag is fixed here. getSessionsWithSessionDataTag calls the same DAO method
        // with the caller's tag instead.
        return sessionDao.queryTagsSession(mergeTag, limit, startTime, callContext, SessionDaoWrapper.SESSION_TAG_STICKY);
    }

    @Override
    public List<SessionModel> getNonReadSessionsWithMergeTag(String mergeTag, CallContext callContext, int limit, long startTime) {
        return sessionDao.queryNonRead(mergeTag, limit, startTime, callContext);
    }

    @Override
    public List<SessionModel> getSessionsWithMergeTag(String mergeTag, CallContext callContext, int limit, long startTime, boolean isASC) {
        SessionModel template = new SessionModel();
        template.setMergeTag(mergeTag);
        return sessionDao.query(template, limit, startTime, isASC, null, callContext);
    }

    @Override
    public List<SessionModel> getTopSessions(CallContext callContext, int limit) {
        // The same query as the code lookup, but with no ids and the caller's limit.
        return sessionDao.query(new SessionModel(), limit, -1, false, null, callContext);
    }

    @Override
    public void openSession(int type, String target, int limit, GetResultListener<SessionModel, Object> listener, CallContext ctx) {
        // Each call makes a new OpenSessionAction that is handed this data source.
        new OpenSessionAction(this).action(type, target, limit, listener, ctx);
    }

    @Override
    public List<SessionModel> getSessionsWithTargetAccountInfo(int targetAccountType, String targetId, int limit, CallContext callContext) {
        SessionModel template = new SessionModel();
        template.setTargetAccountType(targetAccountType);
        template.setTargetAccountId(targetId);
        return sessionDao.query(template, limit, -1, false, null, callContext);
    }

    @Override
    public void getSessionsUnreadCount(final GetResultListener<Integer, Object> listener, final CallContext ctx) {
        // Counting runs off the calling thread, so the total arrives only through the listener.
        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                int count = 0;
                List<SessionModel> unread = getSessionUnreadList();
                if (unread != null) {
                    for (SessionModel session : unread) {
                        // The count adds up each unread session's nonReadNumber; for example,
                        // sessions holding 3 and 5 give 8.
                        count += ValueUtil.getInteger(session.getSessionData(), "nonReadNumber");
                    }
                }
                if (listener != null) {
                    listener.onSuccess(count, ctx);
                }
            }
        });
    }

    @Override
    public List<SessionModel> getSessionsWithSessionDataTag(String mergeTag, CallContext callContext, int limit, long orderBy, String tag) {
        return sessionDao.queryTagsSession(mergeTag, limit, orderBy, callContext, tag);
    }

    @Override
    public boolean updateSessions(List<ChangedRecoder> changedRecoderList, CallContext callContext) {
        // An empty or null list returns false with no write.
        if (changedRecoderList == null || changedRecoderList.isEmpty()) {
            return false;
        }
        List<SessionModel> changes = new ArrayList<>();
        for (ChangedRecoder recoder : changedRecoderList) {
            String sessionId = SessionCodeConverter.getSessionId(recoder.getEntryCode());
            // A record is skipped if its code gives no session id or it carries no changed map.
            if (sessionId == null || recoder.getChangedMap() == null) {
                continue;
            }
            SessionModel change = new SessionModel();
            change.setSessionId(sessionId);
            for (Map.Entry<String, Object> entry : recoder.getChangedMap().entrySet()) {
                change.recordStoreChange(entry.getKey(), entry.getValue());
            }
            changes.add(change);
        }
        // The result is true only if at least one record built a change and the DAO returned
        // non-null. When every record is skipped, the DAO is not called and the result is false.
        return !changes.isEmpty() && sessionDao.update(changes, callContext) != null;
    }

    @Override
    public boolean updateLocalData(CallContext ctx) {
        return sessionDao.updateLocalData(ctx);
    }

    @Override
    public List<SessionModel> getSessionUnreadList() {
        // Passes null for both the id list and the call context, capped at SESSION_LIMIT.
        return sessionDao.querySessionUnreadNumber(new SessionModel(), SessionDaoWrapper.SESSION_LIMIT, -1, false, null, null);
    }

    @Override
    public void addEventListener(EventListener eventListener) {
        // Null listeners are ignored. The same listener added twice is stored twice and gets each
        // event twice, and each removal takes out one copy.
        if (eventListener != null) {
            listeners.add(eventListener);
        }
    }

    @Override
    public void removeEventListener(EventListener eventListener) {
        listeners.remove(eventListener);
    }

    @Override
    public void postEvent(Event event) {
        // Events are delivered on the poster's thread in the order listeners were added. A
        // listener that throws stops delivery to the rest.
        for (EventListener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
