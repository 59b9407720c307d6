/*
 * Pushes conversation state changes into the session data source for a remind-clear task. action
 * reads the conversations from the task's cursor map and builds one change record per
 * conversation. It sends all the records to the SessionDatasource of the calling identifier in a
 * single updateSessions call. check returns true, so the handler applies to every node.
 */
package com.taobao.message.platform.task.action;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.msgboxtree.engine.ExecuteStore;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.check.NodeCheckable;
import com.taobao.message.msgboxtree.engine.operator.ActionHandler;
import com.taobao.message.msgboxtree.engine.operator.data.NodeChangedData;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.util.Pair;
import com.taobao.message.platform.task.compute.remind.data.RemindClearData;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalConversationTaskHandler extends ActionHandler<RemindClearData,NodeChangedData,NodeChangedData> implements NodeCheckable {
    public static final String READ_POSITION_KEY = "readPos";
    private String mComputeProperty;
    private String mDistLocalKey;
    public LocalConversationTaskHandler(String computeProperty, String distLocalKey){
        this.mComputeProperty = computeProperty;
        this.mDistLocalKey = distLocalKey;
    }
    @Override
    public Pair<NodeChangedData, DataInfo> action(Task<RemindClearData> event, ExecuteStore store, NodeChangedData intermediateData, DataInfo dataInfo, CallContext callContext) {
        // cursor map entry 3 holds the conversations to update
        List<ConversationDO> cursor = (List<ConversationDO>) event.getData().getCursorMap().get(3);
        // With no conversations there is nothing to update, and the input passes through
        // unchanged.
        if(cursor == null || cursor.isEmpty()){
            return new Pair<>(intermediateData, dataInfo);
        }
        List<ChangedRecoder> list = new ArrayList<>();
        for(ConversationDO conversationDO : cursor){
            ChangedRecoder changedRecoder = new ChangedRecoder();
            changedRecoder.setEntryCode(conversationDO.sessionCode);
            // Each record is stamped with the current time when it is built, so records in one
            // batch can differ by a few milliseconds.
            changedRecoder.setChangedTime(System.currentTimeMillis());
            Map<String,String> sessionMap = conversationDO.sessionData;
            // The conversation's unread count is copied as text into its session and local maps
            // before they go into the change map; a count of 5 is stored as "5".
            if(sessionMap != null){
                sessionMap.put("nonReadNumber",String.valueOf(conversationDO.nonReadNumber));
            }
            Map<String,String> localMap = conversationDO.localData;
            if(localMap != null){
                localMap.put("nonReadNumber",String.valueOf(conversationDO.nonReadNumber));
            }
            Map<String,Object> changedMap = new HashMap<>();
            changedMap.put("sessionData",sessionMap);
            changedMap.put("status",conversationDO.status);
            changedMap.put("localData",localMap);
            // The record's own nonReadNumber field is set to 0, regardless of the count written
            // into the maps.
            changedMap.put("nonReadNumber",0);
            changedRecoder.setChangedMap(changedMap);
            // This is overwritten on each pass, so after the loop the intermediate data carries
            // the last conversation's record.
            intermediateData.setChangedRecoder(changedRecoder);
            list.add(changedRecoder);
        }
        // One batch call covers all records, on the data source looked up by the caller's
        // identifier.
        DataSourceManager.getInstance().get(SessionDatasource.class,callContext.getIdentifier()).updateSessions(list,callContext);
        return new Pair<>(intermediateData, dataInfo);
    }

    @Override
    public boolean check(Node node, Task task) {
        return true;
    }
}
