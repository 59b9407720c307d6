/*
 * A contract for session models keyed by Code: single and batch lookup, saving whole models, and
 * applying ChangedRecoder changes. There are also lists filtered by merge tag (starred, unread,
 * tagged or all), each paged by a direction and an anchor, and a query for unread sessions.
 */
package com.taobao.message.msgboxtree.repository;

import com.taobao.message.common.code.Code;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;

import java.util.List;

public interface SessionRepository {
    List<SessionModel> getList(List<Code> key);

    SessionModel get(Code key);

    /**
     * Takes whole SessionModel objects, while update below applies change records instead.
     */
    void save(List<SessionModel> updateList);

    /**
     * 更新session
     */
    void update(List<ChangedRecoder> updateList);

    List<SessionModel> getStaredListByMergeTag(String mergeTag, int direction, long anchor, String staredTag);

    List<SessionModel> getNonReadListByMergeTag(String mergeTag, int direction, long anchor);

    List<SessionModel> getTagsListByMergeTag(String mergeTag, int direction, long anchor);

    List<SessionModel> getListByMergeTag(String mergeTag, int direction, long anchor,boolean needPassive);

    List<SessionModel> getSessionUnReadList();


}
