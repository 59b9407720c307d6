/*
 * Tracks the newest message sort key that passes through the screen hook. When clearRemind is
 * called, it sends a remind-clear task to the tree engine for the chat's node, carrying that key
 * as a cursor. The node code is fetched asynchronously from the IChatInfo, so the task is built
 * and executed inside its success callback. Lists must pass through hookBeforePostToScreen first
 * for the cursor to mean anything; until then mMaxTime stays -1.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.util.Login;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TreeEngine;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.platform.task.compute.remind.data.RemindClearData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageClearRemind implements IDataProviderHook {
    private String mIdentifity;
    private IChatInfo mChatInfo;

    public MessageClearRemind(String identifity, IChatInfo chatInfo) {
        mIdentifity = identifity;
        mChatInfo = chatInfo;
        // The tree engine is resolved once at construction for this identifier, so the instance
        // stays bound to it.
        mTreeEngine = Module.getInstance().get(TreeEngine.class, identifity);
    }

    /**
     * Max time for current messages
     */
    private long mMaxTime = -1;
    /**
     * Cached last clear time
     */
    private long mLastClearTime = -1;

    private TreeEngine mTreeEngine;


    @Override
    public List<ContentNode> hookBeforePostToScreen(List<ContentNode> list, CallContext callContext) {
        for (ContentNode contentNode : list) {
            if (contentNode.isMessageNode() && contentNode.getEntityData() instanceof MessageModel) {
                // The sort key is read as the client time. Only nodes holding a MessageModel
                // count, and the list passes through unchanged.
                long clientTime = contentNode.getSortKey();
                /**
                 * Store max time
                 */
                if (clientTime > mMaxTime) {
                    mMaxTime = clientTime;
                }
            }
        }
        return list;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestory() {

    }

    private void clearRemindImpl() {
        // When not logged in for this identifier, no task is sent.
        if(!Login.isLogin(mIdentifity)) {
            return;
        }
       mChatInfo.getNodeCode(new GetResultListener<Code, Void>() {
           @Override
           public void onSuccess(Code data, Void aVoid) {
               RemindClearData remindClearData = new RemindClearData();
               Map<Integer, Object> cursorMap = new HashMap<>(1);
               remindClearData.setCursorMap(cursorMap);
               cursorMap.put(2, mMaxTime);
               Task task = Task.obtain(100002, data, remindClearData);
               mTreeEngine.execute(task, null, CallContext.obtain(mIdentifity));
           }

           @Override
           public void onError(String err, String errorDetail, Void aVoid) {

           }
       });
    }

    public void clearRemind() {
        clearRemindImpl();
    }
}
