/*
 * Runs tasks against a message tree that is built lazily from remote configuration. Each execute
 * call first makes sure the tree is initialised through tryInit. It then holds the read lock while
 * adjustTask fills in a missing tree or target and TreeExecutorImpl runs the task. refreshImpl
 * rebuilds the tree under the write lock, so a rebuild waits for running tasks and blocks new
 * ones. initStatus moves from STATUS_NEED_INIT to STATUS_INIT_ING to STATUS_WORK so that the first
 * build happens once. With the async flag set, the work is posted to a Scheduler instead of
 * running on the caller's thread.
 */
package com.taobao.message.msgboxtree.engine;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.core.DefalutScheduler;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.util.Login;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.repository.NodeRepository;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.NodeConfig;
import com.taobao.message.msgboxtree.tree.NodeConstant;
import com.taobao.message.msgboxtree.tree.Tree;
import com.taobao.message.msgboxtree.tree.impl.TreeImpl;

import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ChainEngineImpl implements TreeEngine {
    private static final String TAG = "IM_TreeEngineImpl";


    public static final String ORANGE_TREE_INFO_NAMESPACE = "message_tree_info_new";
    public static final String ORANGE_TREE_INFO_KEY = "data";
    /**
     * Built-in tree config used when the remote value under ORANGE_TREE_INFO_NAMESPACE and
     * ORANGE_TREE_INFO_KEY is empty.
     */
    public static final String TREE_INFO_NEW = "{\"mergeTag\":\"1\",\"messageSyncMode\":0,\"needInit\":true,\"nodeCode\":{\"id\":\"1\"},\"sessionSyncMode\":2}";

    private TreeImpl mTree;
    private TreeExecutorImpl mTreeExecutor;


    protected String mIdentifier;


    private boolean mAsyncFlag;
    private Scheduler mDefaultScheduler;
    private ReadWriteLock mReadWriteLock;
    private EventListener mEventListener;
    /**
     * Volatile so that the unsynchronized fast check in tryInit sees STATUS_WORK when refreshImpl
     * writes it on another thread.
     */
    private volatile int initStatus = STATUS_NEED_INIT;


    public ChainEngineImpl(String identifier, NodeRepository nodeRepository) {
        this(identifier, true, nodeRepository);
    }

    private  Task adjustTask(@NonNull Task task){
        MessageLog.d("IM_TreeEngineImpl","begin adjustTask, task = "+task);
        Task adjustTask = task;
        // Task.obtain builds a fresh task. A task without a tree is therefore replaced by a copy
        // bound to this engine's tree, with the same type, target and data.
        if(adjustTask.getTree() == null){
            adjustTask = Task.obtain(adjustTask.getType(), mTree,adjustTask.getTarget(),adjustTask.getData());
        }

        // default target is the root node of the tree
        if(adjustTask.getTarget() == null){
            // Example: a task from Task.obtain(type) has neither tree nor target, so it ends up
            // bound to mTree with the root node's code as target.
            Node node = adjustTask.getTree() == null ? null:adjustTask.getTree().getRootNode();
            adjustTask = Task.obtain(adjustTask.getType(), adjustTask.getTree(),node == null? null:node.getNodeCode(),adjustTask.getData());
        }
        if(adjustTask != null){
            // The copies made above carry no task id, so the id is copied back from the caller's
            // task.
            adjustTask.setTaskId(task.getTaskId());
        }
        return adjustTask;
    }
    private <T> void executeImpl(Task task, TaskObserver<T> taskObserver, CallContext callContext) {
        // Without a root node the task is not run, and the observer, if there is one, receives
        // error code 10012 instead.
        if(mTree.getRootNode() == null){
            if(taskObserver != null){
                taskObserver.onError("10012","tree rootNode is null",null);
            }
        }else {
            Task newTask = adjustTask(task);
            mTreeExecutor.execute(newTask, taskObserver,callContext);
        }
    }



    public ChainEngineImpl(String identifier, boolean asyncFlag, NodeRepository nodeRepository) {
        mIdentifier = identifier;
        mAsyncFlag = asyncFlag;
        mDefaultScheduler = new DefalutScheduler();
        mTree = new TreeImpl(mIdentifier);
        mTreeExecutor = new TreeExecutorImpl(mIdentifier, asyncFlag);
        mReadWriteLock = new ReentrantReadWriteLock();
    }

    @Override
    public <T> void execute(Task task, TaskObserver<T> taskObserver, CallContext callContext) {
        execute(task, taskObserver, null, 30000L,callContext);
    }

    @Override
    public <T> void execute(Task task, TaskObserver<T> taskObserver, long timeout, CallContext callContext) {
        execute(task, taskObserver, null, timeout,callContext);
    }

    @Override
    public <T> void execute(Task task, TaskObserver<T> taskObserver, Scheduler scheduler, CallContext callContext) {
        execute(task, taskObserver, scheduler, 30000L,callContext);
    }

    /**
     * Both branches call tryInit before lockRead. refreshImpl takes the write lock, and a thread
     * holding a ReentrantReadWriteLock read lock cannot acquire the write lock, so the reverse
     * order would block forever on first use.
     */
    public <T> void execute(final Task task, final TaskObserver<T> taskObserver, Scheduler scheduler, long timeout, final CallContext callContext) {


        if (mAsyncFlag) {
            if (scheduler == null) {
                // A null scheduler falls back to the engine's shared DefalutScheduler.
                scheduler = mDefaultScheduler;
            }
            scheduler.run(new BaseMsgRunnable() {
                @Override
                public void execute() {
                    tryInit();
                    lockRead();
                    try {
                        long beginTime = SystemClock.elapsedRealtime();
                        executeImpl(task, taskObserver,callContext);
                        MessageLog.d("IM_TreeEngineImpl","task execute time:"+(SystemClock.elapsedRealtime()-beginTime)+", task = "+task);
                    } finally {
                        unlockRead();
                    }
                }
            });
        } else {
            tryInit();
            lockRead();
            try {
                executeImpl(task, taskObserver,callContext);
            } finally {
                unlockRead();
            }

        }

    }


    @Override
    public void setHandlerList(int msgType, Map<TaskHandler, Config> handlerConfigMap, List<TaskHandler> list) {
        // Handler registration goes straight to the executor and is not guarded by the read/write
        // lock.
        mTreeExecutor.setHandlerList(msgType, handlerConfigMap, list);
    }

    @VisibleForTesting
    private void build(List<Node> rootNodeList) {
    }


    @Override
    public Tree getTree() {
        return mTree;
    }
    @Deprecated
    public void lockRead() {
        mReadWriteLock.readLock().lock();
    }


    @Deprecated
    public void lockWrite() {
        mReadWriteLock.writeLock().lock();
    }

    public void restart() {
        // Rebuilds the tree on a background thread whatever initStatus is. If called before start,
        // it leaves initStatus at STATUS_NEED_INIT, so the first tryInit builds the tree again.
        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                refreshImpl(CallContext.obtain(mIdentifier));
            }
        });
    }

    public void setEventListener(EventListener eventListener) {
        this.mEventListener = eventListener;
    }

    private static final int STATUS_NEED_INIT = 0;
    private static final int STATUS_INIT_ING = 1;
    private static final int STATUS_WORK = 2;

    public void start(){
        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                tryInit();
            }
        });
    }

    @Deprecated
    public void refreshImpl(CallContext callContext){
        MessageLog.d(TAG, "refreshTree. thread:", Thread.currentThread().getName());
        // Waits until every task holding the read lock has finished, and keeps new tasks out until
        // the rebuild ends.
        lockWrite();
        try {
            MessageLog.d(TAG, "refreshTreeData. start...");

            NodeConfig config = null;
            try {
                ConfigurableInfoProvider configurableInfoProvider = ConfigManager.getInstance().getConfigurableInfoProvider();
                if (configurableInfoProvider != null) {
                    String treeJson = configurableInfoProvider.getOrangeConfig(ORANGE_TREE_INFO_NAMESPACE,ORANGE_TREE_INFO_KEY, "");
                    // An empty remote value falls back to TREE_INFO_NEW. A null provider or a
                    // parse exception leaves config null for the fallback below.
                    treeJson = TextUtils.isEmpty(treeJson)?TREE_INFO_NEW:treeJson;
                    config = JSON.parseObject(treeJson,NodeConfig.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(config == null){
                // The fallback uses the same sync modes and merge tag as TREE_INFO_NEW, but
                // IM_NODE_CODE as its node code.
                config = new NodeConfig();
                config.setNodeCode(NodeConstant.IM_NODE_CODE);
                config.setSessionSyncMode(2);
                config.setMessageSyncMode(0);
                config.setMergeTag("1");
            }



            // Stays true if the login check throws; otherwise it follows whether this identifier
            // is logged in.
            boolean needInit = true;

            try{
                needInit = Login.isLogin(mIdentifier);
            }catch (Exception e){
                e.printStackTrace();
            }


            config.setNeedInit(needInit);
            mTree.build(config);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Only a build started by tryInit marks the engine as working. Rebuilds started from
            // restart leave the status as they found it.
            if(initStatus == STATUS_INIT_ING)
                initStatus = STATUS_WORK;
            unlockWrite();
        }
    }

    @Deprecated
    public boolean tryInit(){
        // Double-checked: the volatile read skips the monitor once the engine is working. A caller
        // arriving during the first build blocks on the monitor until refreshImpl returns, then
        // sees that the status is no longer STATUS_NEED_INIT and skips the build, so tasks run
        // only after the first build attempt. The method always returns true.
        if(initStatus != STATUS_WORK){
            synchronized(this){
                if(initStatus == STATUS_NEED_INIT) {
                    initStatus = STATUS_INIT_ING;
                    refreshImpl(CallContext.obtain(mIdentifier));
                }
            }
        }
        return true;
    }

    @Deprecated
    public void unlockRead() {
        mReadWriteLock.readLock().unlock();
    }

    @Deprecated
    public void unlockWrite() {
        mReadWriteLock.writeLock().unlock();
    }

}
