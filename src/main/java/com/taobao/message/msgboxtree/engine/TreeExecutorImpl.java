/*
 * Runs a Task through a chain of TaskHandlers picked by task type, where each handler passes
 * control onward through an ExecuteContext and results flow back through wrapping observers.
 * execute wraps the caller's observer so that completion or error marks the run as ended. In async
 * mode the calling thread then acts as a coordinator: it polls a shared runnable queue and runs
 * every queued chain step and callback itself, while in sync mode each step runs directly inside
 * the call. ExecuteContextImpl keeps a cursor into its handler list that moves forward on next and
 * back by one on each callback, so a handler that calls next again re-enters the handler after it.
 * Nested tasks started through invoke share the same queue and store, so the same loop drives
 * them.
 */
package com.taobao.message.msgboxtree.engine;

import androidx.annotation.NonNull;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.engine.check.NodeCheckable;
import com.taobao.message.msgboxtree.engine.check.TaskCheckable;
import com.taobao.message.msgboxtree.tree.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds one ChainBuilder for its lifetime; the handler lists registered through setHandlerList
 * decide which chain each task type gets.
 */
public class TreeExecutorImpl implements TreeExecutor, ChainConfigSupport {

    private static final String TAG = "TreeExecutor";

    private static final String TAG_TRACE = "TreeExecutor:Trace";

    /**
     * Process-wide switch; when true, every executor logs each step with hash codes, target
     * display name, task type and task text.
     */
    public static boolean TRACE_LOG_SWITCH;


    private ChainBuilder mChainBuilder;
    private String mIdentifier;
    /**
     * Chooses between queue-driven execution on the caller's thread (true) and direct nested calls
     * (false); contexts and observers also read it.
     */
    private boolean mAsyncFlag;


    public TreeExecutorImpl(final String identifier, final boolean asyncFlag) {
        mIdentifier = identifier;
        mAsyncFlag = asyncFlag;
        mChainBuilder = new ChainBuilder();
    }

    /**
     * Rejects a task that lacks a tree or a target, since nextImpl needs both to look up the node;
     * debug builds throw instead of returning false.
     */
    private boolean checkTask(@NonNull Task task) {
        if (task.getTree() == null) {
            if (Env.isDebug()) {
                throw new IllegalArgumentException("tree is null, task = " + task.toString());
            } else {
                return false;
            }
        }
        if (task.getTarget() == null) {
            if (Env.isDebug()) {
                throw new IllegalArgumentException("tree is null, task = " + task.toString());
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts one chain for a task. A failed handler lookup is reported as 10006 and a failed task
     * check as 10009, each only when an observer is given. Both execute (for the top task) and
     * invoke (for nested tasks) use it, each passing its own FullExecuteInfo and store.
     */
    private <T> void executeImpl(Task task, TaskObserver<T> observer, FullExecuteInfo fullExecuteInfo, ExecuteStore executeStore, CallContext callContext) {
        List<TaskHandler> taskList = mChainBuilder.builder(task.getType(), fullExecuteInfo);
        if (taskList == null) {
            if (observer != null) {
                observer.onError("10006", "not find handle. type: " + task.getType(), null);
            }
            return;
        }
        if (!checkTask(task)) {
            if (observer != null) {
                observer.onError("10009", "checkTask false. task: " + task.toString(), task);
            }
            return;
        }
        // Each call gets a fresh context, so its handler cursor starts at 0, independent of any
        // outer chain.
        ExecuteContext context = new ExecuteContextImpl(task, fullExecuteInfo, executeStore, taskList, callContext);
        if (TRACE_LOG_SWITCH) {
            MessageLog.d(TAG_TRACE, fullExecuteInfo.getTraceId() + "|" + context.hashCode() + "|" + task.hashCode() + "|new|"
                    + task.getTarget().toDisplayName() + "|" + task.getType() + "|" + task.toString());
        }
        // In async mode next only queues the first step, so nothing runs until the loop in execute
        // polls it.
        context.next(new LogObserver<T>(TAG_TRACE, fullExecuteInfo.getTraceId(), context.hashCode(), task, observer));
    }

    @Override
    public <T> void execute(Task task, TaskObserver<T> observer, CallContext callContext) {
        // Default wait of 30000 ms, applied to each poll of the queue rather than to the whole
        // run.
        execute(task, observer,30000, callContext);
    }

    @Override
    public <T> void execute(final Task task, TaskObserver<T> observer, long timeout, CallContext callContext) {
        if (TRACE_LOG_SWITCH) {
            MessageLog.d(TAG, Thread.currentThread().getName() + "|" + task.hashCode() + "|execute:start|"
                    + task.getTarget().toDisplayName() + "|" + task.getType() + "|" + task.toString());
        }
        // Counts the runnables the coordinator loop executes, logged once the loop exits.
        int loop = 0;
        // Set by the wrapping observer on completion or error; the loop keeps running until this
        // is true and the queue is drained.
        final AtomicBoolean isEnd = new AtomicBoolean(false);
        // true marks this info as top-level; the first nextImpl swaps in a copy flagged false that
        // keeps the same observer, queue and recorder list.
        final FullExecuteInfo fullExecuteInfo = new FullExecuteInfo(true, observer, new LinkedBlockingQueue<Runnable>(), new ArrayList<FullExecuteInfo.OperationRecorder>());
        // Wraps the caller's observer so that the end of the top task, by completion or error,
        // stops the coordinator loop before the caller is notified.
        TaskObserver safeObserver = new SafeTaskObserver<T>(observer) {
            @Override
            public void onCompleted() {
                if (TRACE_LOG_SWITCH) {
                    MessageLog.d(TAG, Thread.currentThread().getName() + "|" + task.hashCode() + "|execute:completed|"
                            + task.getTarget().toDisplayName() + "|" + task.getType() + "|" + task.toString());
                }
                killExecute();
                super.onCompleted();
            }

            // Sets the end flag and then queues a no-op, so a poll blocked in the loop returns at
            // once and rechecks the loop condition instead of waiting out the timeout.
            private void killExecute() {
                isEnd.set(true);
                try {
                    fullExecuteInfo.getRunnableQueue().put(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }); //插入一条空消息以唤醒阻塞的线程
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errCode, String errMsg, Object errObj) {
                if (TRACE_LOG_SWITCH) {
                    MessageLog.d(TAG, Thread.currentThread().getName() + "|" + task.hashCode() + "|execute:error|"
                            + task.getTarget().toDisplayName() + "|" + task.getType() + "|" + task.toString());
                }
                killExecute();
                super.onError(errCode, errMsg, errObj);
            }
        };
        // Async mode: this thread becomes the run loop, so nextImpl and the deferred observer
        // callbacks all run here, one runnable at a time.
        if (mAsyncFlag) {
            if (TRACE_LOG_SWITCH) {
                MessageLog.d(TAG, task.hashCode() + "|execute:coordinator|" + task.getTarget().toDisplayName() + "|"
                        + task.getType() + "|" + task.toString());
            }
            executeImpl(task, safeObserver, fullExecuteInfo, new ExecutorStoreImpl(), callContext);
            // A queued step may queue the next step. Once the last callback reaches safeObserver,
            // isEnd becomes true, but the loop still runs whatever is left, including the no-op
            // from killExecute, until the queue is empty.
            while (!isEnd.get() || !fullExecuteInfo.getRunnableQueue().isEmpty()) {
                try {
                    // A null result means nothing was queued within timeout milliseconds.
                    Runnable run = fullExecuteInfo.getRunnableQueue().poll(timeout, TimeUnit.MILLISECONDS);
                    if (run != null) {
                        ++loop;
                        run.run();
                    } else {
                        if (TRACE_LOG_SWITCH) {
                            MessageLog.d(TAG, task.hashCode() + "|execute:timeout|" + task.getTarget().toDisplayName() + "|"
                                    + task.getType() + "|" + task.toString());
                        }
                        // Only release builds turn a timeout into error 10011, which ends the loop
                        // through killExecute; in debug builds the loop just waits again, so a
                        // stalled chain keeps this thread waiting.
                        if (!Env.isDebug()) {
                            safeObserver.onError("10011",
                                    "timeout|" + task.getTarget().toDisplayName() + "|" + task.getType() + "|" + task.toString(), task);
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupted wait reports 10000 and returns at once, leaving any queued
                    // steps unrun.
                    safeObserver.onError("10000", e.getMessage(), e);
                    return;
                }
            }
            MessageLog.d(TAG, task.hashCode() + "|"
                    + (task.getTarget() != null ? task.getTarget().toDisplayName() : null) + "|" + task.getType() + "|" + loop);
        } else {
            // Sync mode: the whole chain runs inside this call through nested handler calls, and
            // execute returns when they return.
            executeImpl(task, safeObserver, fullExecuteInfo, new ExecutorStoreImpl(), callContext);
        }
    }

    /**
     * Forwards the registration to the ChainBuilder, which executeImpl later asks for a chain by
     * task type.
     */
    @Override
    public void setHandlerList(int sort, final Map<TaskHandler, Config> handlerList, List<TaskHandler> nextTaskList) {
        mChainBuilder.setHandlerList(sort, handlerList, nextTaskList);
    }

    /**
     * State for one chain run: the task, its handler list, a cursor into that list, and the
     * FullExecuteInfo and store shared with nested runs.
     */
    public class ExecuteContextImpl implements ExecuteContext {
        /**
         * Position of the next handler to run; nextImpl moves it forward and each NextObserver
         * callback moves it back by one.
         */
        private int index = 0;
        private Task task;
        private FullExecuteInfo fullExecuteInfo;
        private ExecuteStore executeStore;
        private List<TaskHandler> taskList;
        /**
         * Becomes true once any handler in this chain has called back, so a later next call is
         * treated as a loop.
         */
        private boolean callBackFlag = false;
        private CallContext callContext;

        /**
         * Runs the handler at the cursor, skipping any whose checks reject the task, and completes
         * the observer when no handler is left. Example with handlers [A, B]: the first call runs
         * A and leaves index at 1; A calling next runs B with index 2; B completing sets index
         * back to 1, so if A calls next again, B runs once more.
         */
        private <T> void nextImpl(TaskObserver<T> taskObserver) {
            // Only the top context still holds the first flag. Copying it with the flag false
            // means nested invoke calls, which pass this context's info, share traceId, queue and
            // recorders but are not treated as first.
            if (fullExecuteInfo.isFirstFlag()) {
                fullExecuteInfo = new FullExecuteInfo(fullExecuteInfo.getTraceId(), false, fullExecuteInfo.getFirstObserver(), fullExecuteInfo.getRunnableQueue(),
                        fullExecuteInfo.getOperationRecorderList());
            }
            // Interruption only notifies the first observer; the chain below still carries on.
            if (Thread.currentThread().isInterrupted() && fullExecuteInfo.getFirstObserver() != null) {
                //如果请求被打断，那么应该发送error通知给第一个observer
                fullExecuteInfo.getFirstObserver().onError("10011", "current thread is interrupted.", null);
            }
            // A cursor past the end, for example when the last handler calls next, completes at
            // once.
            if (index >= taskList.size()) {
                if (taskObserver != null) {
                    taskObserver.onCompleted();
                }
                return;
            }
            while (index < taskList.size()) {
                TaskHandler preHandler = null;
                if (index - 1 >= 0) {
                    preHandler = taskList.get(index - 1);
                }
                TaskHandler nextHandler = taskList.get(index);
                // Advanced before the checks so that a skipped handler is not tried again on the
                // following iteration.
                ++index;
                // The node is looked up again for each handler tried, so a target that is gone
                // fails with 10001 at whichever step notices it.
                Node node = task.getTree().getNode(task.getTarget());
                if (node == null) {
                    if (taskObserver != null) {
                        taskObserver.onError("10001", "[ExecuteContext]not target. nodeId: " + task.getTarget(), null);
                    }
                    return;
                }
                // A handler that implements TaskCheckable or NodeCheckable can opt out for this
                // task or node; the loop then moves on without calling it.
                if (nextHandler instanceof TaskCheckable) {
                    if (((TaskCheckable) nextHandler).check(task) == false) {
                        if (TRACE_LOG_SWITCH) {
                            MessageLog.d(TAG, "TaskCheck:false. ignore execute. task: " + task.toString());
                        }
                        continue;
                    }
                }
                if (nextHandler instanceof NodeCheckable) {
                    if (((NodeCheckable) nextHandler).check(node, task) == false) {
                        if (TRACE_LOG_SWITCH) {
                            MessageLog.d(TAG, "NodeCheck:false. ignore execute. task: " + task.toString());
                        }
                        continue;
                    }
                }
                // After a callback, reaching a handler again through a predecessor that is not
                // LoopExecute is reported as 10010; in release builds the handler below still runs
                // after that error.
                if (callBackFlag && preHandler != null
                        && !(preHandler instanceof LoopExecute)) {
                    String errMsg = "A loop occurs, but the handler does not implement the LoopSupport interface. Handler Name: " + preHandler.getClass().getName();
                    if (Env.isDebug()) {
                        throw new IllegalStateException(errMsg);
                    }
                    if (taskObserver != null) {
                        taskObserver.onError("10010", errMsg, task);
                    }
                }
                if (TRACE_LOG_SWITCH) {
                    MessageLog.d(TAG, "[execute]context: " + hashCode() + "|nextHandler: "
                            + nextHandler.getClass().getName());
                }
                FullExecuteInfo.TraceItem traceItem = null;
                // Debug builds only: push a trace item and record an execute operation;
                // NextObserver later records against the same item and pops it.
                if (Env.isDebug()) {
                    traceItem = new FullExecuteInfo.TraceItem(nextHandler.getClass().getName(), task.getType(), task.getTarget(), task.hashCode());
                    fullExecuteInfo.getTraceStack().push(traceItem);
                    FullExecuteInfo.OperationRecorder recorder = new FullExecuteInfo.OperationRecorder();
                    recorder.op = "execute";
                    recorder.traceItem = traceItem;
                    fullExecuteInfo.getOperationRecorderList().add(recorder);
                }
                // Passing this context lets the handler call next or invoke; its result comes back
                // through a NextObserver that rewinds the cursor.
                nextHandler.execute(task, new NextObserver<T>(taskObserver, traceItem), this, callContext);
                // Only one handler runs per call; further progress waits until that handler calls
                // next.
                return;
            }
            // Reached only when every remaining handler was skipped by its checks.
            if (index >= taskList.size() && taskObserver != null) {
                taskObserver.onCompleted();
            }
        }

        /**
         * Runs another task as a nested chain with its own context and cursor but this context's
         * FullExecuteInfo and store, so in async mode it uses the same queue and run loop.
         */
        @Override
        public <T> void invoke(Task task, TaskObserver<T> observer, CallContext callContext) {
            if (TRACE_LOG_SWITCH) {
                MessageLog.d(TAG, "[invoke]context: " + hashCode() + "|task: " + task.toString());
            }
            executeImpl(task, observer, fullExecuteInfo, getStore(), callContext);
        }

        /**
         * Advances the chain; the caller passes the observer that should receive the downstream
         * result.
         */
        @Override
        public <T> void next(final TaskObserver<T> observer) {
            if (TRACE_LOG_SWITCH) {
                MessageLog.d(TAG, "[next]context: " + hashCode());
            }
            // Async: defers the step to the coordinator queue, so steps run one at a time on the
            // loop thread and never nest inside the caller.
            if (mAsyncFlag) {
                try {
                    fullExecuteInfo.getRunnableQueue().put(new Runnable() {
                        @Override
                        public void run() { //run of nextImpl should be run synchronized
                            nextImpl(new LogObserver<T>(TAG_TRACE, fullExecuteInfo.getTraceId(), hashCode(), task, observer));
                        }
                    });
                } catch (InterruptedException e) {
                    if (observer != null) {
                        observer.onError("10000", e.getMessage(), e);
                    }
                    return;
                }
            } else {
                // Sync: runs the next handler inside the current call stack.
                nextImpl(new LogObserver<T>(TAG_TRACE, fullExecuteInfo.getTraceId(), hashCode(), task, observer));
            }
        }

        /**
         * Private, so contexts are only created by executeImpl.
         */
        private ExecuteContextImpl(Task task, FullExecuteInfo fullExecuteInfo, ExecuteStore executeStore, List<TaskHandler> taskList, CallContext callContext) {
            this.task = task;
            this.fullExecuteInfo = fullExecuteInfo;
            this.executeStore = executeStore;
            this.taskList = taskList;
            this.callContext = callContext;
            if (TRACE_LOG_SWITCH) {
                MessageLog.d(TAG, "[new]context: " + hashCode() + "|" + task.toString());
            }
        }

        /**
         * The same store is handed to nested chains started through invoke.
         */
        @Override
        public ExecuteStore getStore() {
            return executeStore;
        }

        /**
         * Wraps the observer of the handler that just ran; completion or error rewinds the context
         * cursor and marks the chain as called back before forwarding the result.
         */
        public class NextObserver<T> extends LogObserver<T> {

            private final TaskObserver<T> observer;
            private FullExecuteInfo.TraceItem traceItem;
            public NextObserver(TaskObserver<T> observer, FullExecuteInfo.TraceItem traceItem) {
                super(TAG, ExecuteContextImpl.this.fullExecuteInfo.hashCode(), ExecuteContextImpl.this.hashCode(), ExecuteContextImpl.this.task, observer);
                this.observer = observer;
                this.traceItem = traceItem;
            }

            @Override
            public void onCompleted() {
                if (Env.isDebug()) {
                    FullExecuteInfo.OperationRecorder recorder = new FullExecuteInfo.OperationRecorder();
                    recorder.op = "completed";
                    recorder.traceItem = traceItem;
                    fullExecuteInfo.getOperationRecorderList().add(recorder);
                }
                // After B at position 1 completes, index goes from 2 to 1, so a repeated next from
                // the handler that called it runs B again.
                --index; //通知的onCompleted。置为handler链的上一级
                callBackFlag = true;
                // Async: the forward to the wrapped observer is queued, so the calling handler
                // resumes on the loop thread after the current runnable ends; the cursor change
                // above has already been applied.
                if (mAsyncFlag) {
                    try {
                        fullExecuteInfo.getRunnableQueue().put(new Runnable() {
                            @Override
                            public void run() {
                                NextObserver.super.onCompleted();
                            }
                        });
                    } catch (InterruptedException e) {
                        if (observer != null) {
                            observer.onError("10000", e.getMessage(), e);
                        }
                        return;
                    }
                } else {
                    super.onCompleted();
                }
                // The trace item is popped when the callback is dispatched, which in async mode is
                // before the queued forward runs.
                if (Env.isDebug()) {
                    fullExecuteInfo.getTraceStack().pop();
                }
            }

            /**
             * Data is forwarded at once even in async mode, so it is not ordered through the queue
             * and does not move the cursor.
             */
            @Override
            public void onData(T data, DataInfo info) {
                if (Env.isDebug()) {
                    FullExecuteInfo.OperationRecorder recorder = new FullExecuteInfo.OperationRecorder();
                    recorder.op = "data";
                    recorder.traceItem = traceItem;
                    recorder.data = data;
                    fullExecuteInfo.getOperationRecorderList().add(recorder);
                }
                super.onData(data, info);
            }

            /**
             * Same rewind and deferral as onCompleted, so an error also counts as a callback for
             * the loop check in nextImpl.
             */
            @Override
            public void onError(String errCode, String errMsg, Object errObj) {
                if (Env.isDebug()) {
                    FullExecuteInfo.OperationRecorder recorder = new FullExecuteInfo.OperationRecorder();
                    recorder.op = "error";
                    recorder.traceItem = traceItem;
                    recorder.data = errCode + "|" + errMsg;
                    fullExecuteInfo.getOperationRecorderList().add(recorder);
                }
                --index; //通知的onError。置为handler链的上一级
                callBackFlag = true;

                if (mAsyncFlag) {
                    try {
                        fullExecuteInfo.getRunnableQueue().put(new Runnable() {
                            @Override
                            public void run() {
                                NextObserver.super.onError(errCode, errMsg, errObj);
                            }
                        });
                    } catch (InterruptedException e) {
                        if (observer != null) {
                            observer.onError("10000", e.getMessage(), e);
                        }
                        return;
                    }
                } else {
                    super.onError(errCode, errMsg, errObj);
                }
                if (Env.isDebug()) {
                    fullExecuteInfo.getTraceStack().pop();
                }
            }
        }

    }
}
