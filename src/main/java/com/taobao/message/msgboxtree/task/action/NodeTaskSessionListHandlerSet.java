/*
 * Two task handlers initialize a node's session list from the node repository and then page
 * through it. Both resolve the identifier to a user id and account type through the login adapter.
 * After each fetch they save the next cursor and next-list marker with InitNodePageHelper, keyed
 * by identifier and task target. The list handler does the first fetch with cursor -1 and the
 * "sticky" marker, then emits the sync data. The page handler reads the saved state back and
 * fetches one more page of Env.pageSize(). Both report a null repository result through onError
 * instead of completing.
 */
package com.taobao.message.msgboxtree.task.action;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.msgboxtree.engine.ExecuteContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.repository.InitSessionResult;
import com.taobao.message.msgboxtree.repository.NodeRepository;
import com.taobao.message.msgboxtree.task.InitNodePageHelper;
import com.taobao.message.msgboxtree.task.action.data.ListData;

public class NodeTaskSessionListHandlerSet {
    private static final String TAG = "NodeTaskSessionListHandlerSet";
    private NodeTaskSessionListHandlerSet(){

    }

    /**
     * Performs the first fetch of a node's session list, but only when the tree's node config asks
     * for init.
     */
    public static class InitSessionListTaskHandler implements TaskHandler {

        private String identifier;
        /**
         * Page size for the first fetch only; later pages use Env.pageSize().
         */
        private int limit;
        public NodeRepository mNodeRepository;

        public InitSessionListTaskHandler(String identifier, NodeRepository nodeRepository,int limit){
            this.identifier=identifier;
            this.mNodeRepository=nodeRepository;
            this.limit = limit;
        }
        @Override
        public void execute(Task task, TaskObserver taskObserver, ExecuteContext context, CallContext root) {
            // When the node needs no init, the task completes without data.
            if(task.getTree().getNodeConfig().isNeedInit()){
                String userId = ConfigManager.getInstance().getLoginAdapter().getUserId(identifier);
                int bizType = ConfigManager.getInstance().getLoginAdapter().getAccountType(identifier);
                // Starts from cursor -1 with the "sticky" marker. The next start time and
                // next-list marker it returns are what InitSessionPageTaskHandler resumes from.
                InitSessionResult initSessionResult = mNodeRepository.initSessionList(-1,limit,userId,bizType,"sticky");
                if(initSessionResult != null){
                    // The identifier is used as the parentId part of the key and the task target
                    // as the type code, matching what the page handler reads.
                    InitNodePageHelper.putInitNodeCursor(identifier,task.getTarget(),initSessionResult.getNextStartTime());
                    InitNodePageHelper.putInitNodeNextFromSessionList(identifier,task.getTarget(),initSessionResult.getNextFromSessionList());
                    ConfigManager.getInstance().getLogAdapter().log(1, TAG, "Execute isNeedInit success");
                    if(taskObserver != null){
                        taskObserver.onData(initSessionResult.getSyncData(),new DataInfo(1));
                        taskObserver.onCompleted();
                    }
                }else{
                    ConfigManager.getInstance().getLogAdapter().log(4,TAG,"Execute isNeedInit failed:result is null");
                    if(taskObserver != null){
                        // On this path onCompleted is not called; the observer gets only the
                        // error, with the caller's root context.
                        taskObserver.onError("10007", "init result is null", root);
                    }
                }
            }else if(taskObserver != null){
                taskObserver.onCompleted();
            }
        }
    }
    /**
     * Fetches one further page, continuing from the cursor and marker saved by the previous fetch.
     */
    public static class InitSessionPageTaskHandler implements TaskHandler<ListData,Object> {

        private String identifier;
        private NodeRepository mNodeRepository;

        public InitSessionPageTaskHandler(String identifier, NodeRepository nodeRepository){
            this.identifier=identifier;
            this.mNodeRepository=nodeRepository;
        }

        @Override
        public void execute(Task<ListData> task, TaskObserver<Object> taskObserver, ExecuteContext context, CallContext root) {
            String identifier=this.identifier;
            // The saved cursor takes precedence over the cursor carried in the task data.
            long cursor = InitNodePageHelper.getInitNodeCursor(identifier,task.getTarget());
            String nextFromSessionList = InitNodePageHelper.getInitNodeNextFromSessionList(identifier,task.getTarget());
            String userId = ConfigManager.getInstance().getLoginAdapter().getUserId(identifier);
            int bizType = ConfigManager.getInstance().getLoginAdapter().getAccountType(identifier);

            // fall back to the task's cursor when no stored cursor exists
            if(cursor <= 0) {
                cursor = task.getData().getCursor();
            }
            // A missing or empty saved marker becomes "default", unlike the first fetch, which
            // always uses "sticky".
            if(TextUtils.isEmpty(nextFromSessionList)){
                nextFromSessionList = "default";
            }
            // If neither source gives a positive cursor, no fetch is made and the task simply
            // completes. For example, saved 0 and task cursor 0 skip straight to onCompleted.
            if(cursor > 0){
                InitSessionResult initSessionResult = mNodeRepository.initSessionList(cursor, Env.pageSize(),userId,bizType,nextFromSessionList);
                if(initSessionResult != null) {
                    // Overwrites the saved state, so the next run continues after this page.
                    InitNodePageHelper.putInitNodeCursor(identifier,task.getTarget(),initSessionResult.getNextStartTime());
                    InitNodePageHelper.putInitNodeNextFromSessionList(identifier,task.getTarget(),initSessionResult.getNextFromSessionList());
                    ConfigManager.getInstance().getLogAdapter().log(1, TAG, "init Page success");
                } else{
                    if(taskObserver != null) {
                        // Returns before onCompleted and passes a null context, unlike the list
                        // handler's error path.
                        taskObserver.onError("-1", "initNode fail", null);
                    }
                    ConfigManager.getInstance().getLogAdapter().log(4, TAG, "init Page success failed:result is null");
                    return;
                }
            }

            if(taskObserver != null) {
                taskObserver.onCompleted();
            }
        }
    }

}
