/*
 * Persists session changes. transform keeps a change only when its content node is a session node
 * and wraps that change's record in a one-item list. store writes a non-empty record list to the
 * session repository passed in at construction.
 */
package com.taobao.message.msgboxtree.task.event;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.msgboxtree.engine.operator.BaseChangedListStoreHandler;
import com.taobao.message.msgboxtree.engine.operator.data.NodeChangedData;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.task.event.data.EventNodeData;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;

import java.util.Collections;
import java.util.List;

public class SessionChangedStoreHandler extends BaseChangedListStoreHandler<EventNodeData<MessageModel>, NodeChangedData, ChangedRecoder> {
    private SessionRepository mSessionRepository;

    public SessionChangedStoreHandler(SessionRepository sessionRepository) {
        this.mSessionRepository = sessionRepository;
    }

    @Override
    public void store(List<ChangedRecoder> entityList) {
        // Null or empty lists skip the repository call entirely.
        if (entityList != null && !entityList.isEmpty()){
            mSessionRepository.update(entityList);
        }
    }

    @Override
    public List<ChangedRecoder> transform(NodeChangedData data, DataInfo dataInfo) {
        if (data != null && data.getContentNode() != null && data.getContentNode().isSessionNode()){
            return Collections.singletonList(data.getChangedRecoder());
        }
        // Null is returned both for missing data and for nodes that are not session nodes, so
        // those changes produce no records.
        return null;
    }
}
