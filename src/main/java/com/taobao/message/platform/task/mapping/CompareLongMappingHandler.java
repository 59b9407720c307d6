/*
 * Writes into one target property of each content node the largest long found among a list of
 * source properties, never lowering the target's current value. nodeListAction edits the list in
 * place through ContentNodeValueUtil and returns the same list and DataInfo as a Pair. Sessions
 * whose session data marks lastMessageDelete as "1" are left unchanged.
 */
package com.taobao.message.platform.task.mapping;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.msgboxtree.engine.ExecuteStore;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.operator.NodeListActionHandler;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.util.ContentNodeValueUtil;
import com.taobao.message.msgboxtree.util.Pair;
import com.taobao.message.msgboxtree.util.PropertyKey;
import com.taobao.message.orm_common.model.SessionModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CompareLongMappingHandler<TD> extends NodeListActionHandler<TD,List<ContentNode>> {
    private List<PropertyKey> mPriorityKeyList ;
    private PropertyKey mDistKey ;


    public CompareLongMappingHandler(PropertyKey distKey, PropertyKey priorityKey){
        mDistKey = distKey;
        mPriorityKeyList = new ArrayList<PropertyKey>();
        mPriorityKeyList.add(priorityKey);
    }
    /**
     * Keeps the given list itself rather than a copy, so later changes to it alter which keys are
     * read.
     */
    public CompareLongMappingHandler(PropertyKey distKey, List<PropertyKey> priorityKey){
        mDistKey = distKey;
        mPriorityKeyList =  priorityKey;

    }


    @Override
    public Pair<List<ContentNode>, DataInfo> nodeListAction(final Task<TD> task, final ExecuteStore store, List<ContentNode> data, final DataInfo dataInfo) {
        if (data != null) {
            for(ContentNode contentNode : data){
                //最后一条消息已删除的会话不更新目标字段
                boolean lastMessageDelete = false;
                // Only session nodes can be skipped; every other kind of node is processed.
                if(contentNode.isSessionNode()){

                    SessionModel sessionModel = (SessionModel) contentNode.getEntityData();

                    if(sessionModel!=null&&sessionModel.getSessionData()!=null){
                        lastMessageDelete = TextUtils.equals("1",sessionModel.getSessionData().get("lastMessageDelete"));
                    }


                }
                if(!lastMessageDelete){

                    //多个源中找到最大值，放到目标字段
                    long max = Long.MIN_VALUE;
                    // Long.MIN_VALUE serves as the missing marker: a key read back as MIN_VALUE
                    // never wins, and if all of them do, or the list is empty, the target is not
                    // written. Example: sources 5 and 9 give max 9.
                    for(PropertyKey key : mPriorityKeyList){
                        long tempValue = ContentNodeValueUtil.getLong(contentNode, key , Long.MIN_VALUE);
                        if(tempValue > max) {
                            max = tempValue;
                        }
                    }
                    if(max != Long.MIN_VALUE) {
                        long distValue = ContentNodeValueUtil.getLong(contentNode, mDistKey, Long.MIN_VALUE);
                        // An existing target value is kept only if it is larger, but MIN_VALUE and
                        // MAX_VALUE are ignored and overwritten. Continuing the example, target 7
                        // becomes "9", target 12 stays "12", and target MAX_VALUE becomes "9".
                        if(distValue != Long.MIN_VALUE && distValue != Long.MAX_VALUE ) {
                            max = Math.max(max, distValue);
                        }
                        ContentNodeValueUtil.putValue(contentNode, mDistKey, String.valueOf(max));
                    }
                }
            }

        }
        // A null list passes through as a Pair with null data.
        return new Pair(data,dataInfo);
    }
}
