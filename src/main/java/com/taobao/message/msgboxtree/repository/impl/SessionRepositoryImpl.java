/*
 * Reads and writes local session records by delegating each call to the SessionDatasource that
 * DataSourceManager holds for the identifier given at construction. The data source is looked up
 * again on every call and used without a null check, so one must be registered for that identifier
 * before any method runs. Except for the single-item lookup and the tag fallback, data source
 * results are returned unchanged.
 */
package com.taobao.message.msgboxtree.repository.impl;

import com.taobao.message.common.code.Code;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;

import java.util.ArrayList;
import java.util.List;

public class SessionRepositoryImpl implements SessionRepository {
    /**
     * Key for the SessionDatasource lookup in every method.
     */
    private String mIdentifier;
    public SessionRepositoryImpl(String identifier){
        mIdentifier = identifier;
    }

    @Override
    public SessionModel get(Code code) {
        // Wraps the single code in a list for the batch query, then returns its first match, or
        // null when the result is null or empty.
        List<Code> codes = new ArrayList<>();
        codes.add(code);
        List<SessionModel> sessionModelList = DataSourceManager.getInstance().get(
               SessionDatasource.class,
                mIdentifier).getSessionsWithCodeList(codes, null);
        if (sessionModelList != null && sessionModelList.size() > 0) {
            return sessionModelList.get(0);
        }
        return null;
    }

    @Override
    public List<SessionModel> getList(List<Code> codes) {
        List<SessionModel> sessionModelList = DataSourceManager.getInstance().get(
                SessionDatasource.class,
                mIdentifier).getSessionsWithCodeList(codes, null);

        return sessionModelList;
    }

    @Override
    public List<SessionModel> getListByMergeTag(String mergeTag, int pageSize, long startTime, boolean asc) {
        List<SessionModel> sessionModelList = DataSourceManager.getInstance().get(
                SessionDatasource.class,
                mIdentifier).getSessionsWithMergeTag(mergeTag, null, pageSize, startTime, false);

        return sessionModelList;
    }

    @Override
    public List<SessionModel> getNonReadListByMergeTag(String mergeTag, int pageSize, long startTime) {
        List<SessionModel> sessionModelList = DataSourceManager.getInstance().get(
                SessionDatasource.class,
                mIdentifier).getNonReadSessionsWithMergeTag(mergeTag, null, pageSize, startTime);

        return sessionModelList;
    }

    @Override
    public List<SessionModel> getStaredListByMergeTag(String mergeTag, int pageSize, long startTime, String value) {
        List<SessionModel> sessionModelList = DataSourceManager.getInstance().get(
                SessionDatasource.class,
                mIdentifier).getStaredSessionsWithMergeTag(mergeTag, null, pageSize, startTime, value);

        return sessionModelList;
    }

    @Override
    public List<SessionModel> getTagsListByMergeTag(String mergeTag, int pageSize, long startTime) {
        List<SessionModel> sessionModelList = DataSourceManager.getInstance().get(
                SessionDatasource.class,
                mIdentifier).getTagSessionsWithMergeTag(mergeTag, null, pageSize, startTime);
        // When no session carries the merge tag, the query is repeated against the session-data
        // tag with the fixed value "sticky". That second result, possibly null or empty, is
        // returned instead.
        if(sessionModelList == null || sessionModelList.isEmpty()){
            List<SessionModel> tmpList = DataSourceManager.getInstance().get(
                    SessionDatasource.class,
                    mIdentifier).getSessionsWithSessionDataTag( mergeTag, null, pageSize, startTime, "sticky");
            sessionModelList = tmpList;
        }
        return sessionModelList;
    }

    @Override
    public void save(List<SessionModel> sessionModelList) {
        // Writes through addSessions with the flag true, whereas
        // NodeRepositoryImpl.saveSessionList passes false; the data source result is not returned.
        DataSourceManager.getInstance().get(
                SessionDatasource.class,
                mIdentifier).addSessions(sessionModelList, true, null);
    }

    @Override
    public void update(List<ChangedRecoder>  changedRecoderList){
        // Hands the change records to the data source as they are; nothing is returned to the
        // caller.
        DataSourceManager.getInstance().get(
                SessionDatasource.class,
                mIdentifier).updateSessions(changedRecoderList, null);
    }

    @Override
    public List<SessionModel> getSessionUnReadList(){
        List<SessionModel> sessionUnreadList = DataSourceManager.getInstance().get(
                SessionDatasource.class,
                mIdentifier).getSessionUnreadList();

        return sessionUnreadList;
    }

}
