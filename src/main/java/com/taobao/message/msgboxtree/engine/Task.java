package com.taobao.message.msgboxtree.engine;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.message.common.code.Code;
import com.taobao.message.msgboxtree.tree.Tree;

/**
 * A unit of work made of type, target node code, data, an optional tree and an id. It is created
 * only through obtain, and only taskId can change afterwards.
 */
public class Task<T> {

    private int mType;
    /**
     * The tree is skipped by fastjson and by Java serialization, so a deserialized task has a null
     * tree, which adjustTask replaces with the engine's tree.
     */
    @JSONField(serialize = false)
    private transient Tree mTree;
    private Code mTarget;
    private T mData;
    private String taskId;

    /**
     * 获取task实例
     * @param type  task type
     * @return task
     */
    public static Task obtain(int type) {
        return obtain(type, null, null, null);
    }

    /**
     * 获取task实例
     * @param type  task type
     * @param target 目标nodeid
     * @return task
     */
    public static Task obtain(int type, Code target) {
        return obtain(type, null, target, null);
    }

    /**
     *  获取task实例
     * @param type task type
     * @param target 目标nodeid
     * @param tree 当前tree
     * @return
     */
    public static Task obtain(int type, Tree tree, Code target) {
        return obtain(type, tree, target, null);
    }

    /**
     * 获取task实例
     * @param type task type
     * @param target 目标nodeid
     * @param data 数据
     * @param <T> 数据类型
     * @return
     */
    public static <T> Task obtain(int type, Code target, T data) {
        return obtain(type, null, target, data);
    }

    /**
     * 获取task实例
     * @param type task type
     * @param tree 当前tree
     * @param target 目标nodeid
     * @param data 数据
     * @param <T> 数据类型
     * @return
     */
    public static <T> Task<T> obtain(int type, Tree tree, Code target, T data) {
        Task<T> task = new Task<>();
        task.setType(type);
        task.setTree(tree);
        task.setTarget(target);
        task.setData(data);
        return task;
    }

    /**
     * Copies the tree and data from oldTask but not its taskId. oldTask must not be null.
     */
    public static Task obtain(int taskType, Code target, Task oldTask) {

        return obtain(taskType, oldTask.getTree(),target, oldTask.getData());
    }


    private Task setType(int type) {
        mType = type;
        return this;
    }

    private Task setTree(Tree tree) {
        mTree = tree;
        return this;
    }

    private Task setTarget(Code target) {
        mTarget = target;
        return this;
    }

    private Task setData(T data) {
        mData = data;
        return this;
    }

    public int getType() {
        return mType;
    }

    public Tree getTree() {
        return mTree;
    }

    public Code getTarget() {
        return mTarget;
    }

    public T getData() {
        return mData;
    }

   /**
    * adjustTask copies this id onto the rebuilt task so it survives the re-obtain.
    */
   public void setTaskId(String taskId){
        this.taskId = taskId;
   }
   public String getTaskId(){
        return taskId;
   }

   @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Task{");
        sb.append("mType=").append(mType);
        sb.append(", mData=").append(mData);
        sb.append(", mTarget='").append(mTarget);
        sb.append(", mTaskId='").append(taskId);
        sb.append(", hashCode=").append(this.hashCode());
        sb.append("'}");
        return sb.toString();
    }

    /**
     * Identity equality: two tasks with identical fields are different tasks, consistent with the
     * identity hashCode below.
     */
    @Override
    public boolean equals(Object o) {

        return this == o;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
