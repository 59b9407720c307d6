/*
 * Holds the state shared along one chain execution. This covers the trace id, the first-pass flag
 * that ChainBuilder reads to keep or drop onlyFirst handlers, the first task's observer, a
 * runnable queue, a list of recorded operations and a stack of trace items. The queue and the
 * recorder list come from the caller and are returned by reference. The trace stack starts empty
 * for each instance.
 */
package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.code.Code;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.BlockingQueue;

class FullExecuteInfo {

    /**
     * One trace entry: the handler name, task type, target node code and task hash at one step of
     * the chain.
     */
    public static class TraceItem {
        public TraceItem(String handleName, int taskType, Code target, int taskHash) {
            this.handleName = handleName;
            this.taskType = taskType;
            this.target = target;
            this.taskHash = taskHash;
        }

        public String handleName;
        public int taskType;
        public Code target;
        public int taskHash;
    }

    /**
     * One recorded operation: the trace item where it happened, an op name and its data.
     */
    public static class OperationRecorder {
        public TraceItem traceItem;
        public String op;
        public Object data;
    }

    private int traceId;
    private boolean firstFlag = true;
    private Stack<TraceItem> trace = new Stack<>();
    private TaskObserver firstObserver;
    private BlockingQueue<Runnable> runnableQueue;
    private List<OperationRecorder> operationRecorderList = new ArrayList<>();

    public FullExecuteInfo(int traceId, boolean firstFlag, TaskObserver firstTaskObserver, BlockingQueue<Runnable> runnableQueue,List<OperationRecorder> operationRecorderList) {
        this.firstFlag = firstFlag;
        this.firstObserver = firstTaskObserver;
        this.runnableQueue = runnableQueue;
        this.traceId = traceId;
        // This replaces the empty list from the field initializer, so the getter returns whatever
        // the caller passed, null included.
        this.operationRecorderList = operationRecorderList;
    }

    public FullExecuteInfo(boolean firstFlag, TaskObserver firstTaskObserver, BlockingQueue<Runnable> runnableQueue,List<OperationRecorder> operationRecorderList) {
        this.firstFlag = firstFlag;
        this.firstObserver = firstTaskObserver;
        this.runnableQueue = runnableQueue;
        // Without an explicit id, the trace id is this object's hash code.
        traceId = this.hashCode();
        this.operationRecorderList = operationRecorderList;
    }

    public TaskObserver getFirstObserver() {
        return firstObserver;
    }

    public List<OperationRecorder> getOperationRecorderList(){
        return operationRecorderList;
    }

    public BlockingQueue<Runnable> getRunnableQueue() {
        return runnableQueue;
    }

    public int getTraceId() {
        return traceId;
    }

    public Stack<TraceItem> getTraceStack() {
        return trace;
    }

    public boolean isFirstFlag() {
        return firstFlag;
    }

}
