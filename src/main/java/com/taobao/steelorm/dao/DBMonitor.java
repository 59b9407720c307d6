/*
 * Collects debug-time database statistics: per-table operation timings, per-view table access
 * counts, and a warning for main-thread use. Every entry point checks debugMode first, and access
 * counting also needs enableAccessTrace. Callers pair traceTime before an operation with
 * recordTraceTime after it; the elapsed time goes to the optional callback and, for registered
 * tables or when all tables are traced, into that table's record for the operation type.
 * timeTraceMap is guarded by locking on the map itself.
 */
package com.taobao.steelorm.dao;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;

import java.util.HashMap;
import java.util.List;

/**
* DB运行时数据监控类
*/
class DBMonitor {

    private static final String sTAG = "DBMonitor";

    private boolean debugMode = false;

    private boolean openStrictMode = false;

    /** 将所有监听的操作，全部加以运行耗时记录
     * 内存开销可能较大
     */
    private boolean traceAllTable = false;
    public enum OPERATION_TYPE{INSERT,DELETE,UPDATE,QUERY,OTHER};
    /**
     * Default ring size for records made under full-table tracing or through
     * DBMonitorAgent.registerTimeTrace.
     */
    final static int DEF_TRACE_POINT_SIZE = 30;
    protected final HashMap<String, TableTraceRecord> timeTraceMap = new HashMap<>();

    private boolean enableAccessTrace = false;
    protected final AccessTraceRecord accessTraceRecord = new AccessTraceRecord();

    private Callback callback = null;

    public interface Callback{
        void timeTrace(String tableName ,OPERATION_TYPE type ,int time);
    }


    /**
     * 是否开启监控模式
     * @param traceMode true 开启监控
     */
    public void setDebugMode(boolean traceMode){
        this.debugMode = traceMode;
    }

    /**
     * 设置监控回调
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 是否需要对操作进行访问量记录
     * @param enableAccessTrace true记录，false不记录
     */
    public void setAccessTrace(boolean enableAccessTrace){
        this.enableAccessTrace = enableAccessTrace;
    }

    /**
     * 创建 监控起始点
     * @return 当前系统运行时长
     */
    public long traceTime(){
        // Returns 0 when monitoring is off; recordTraceTime then returns early, so that 0 is never
        // used as a start time.
        if(!debugMode) return 0L;
        return SystemClock.uptimeMillis();
    }

    /**
     * 是否开启StrictMode监控
     * StrictMode可以对主线程对OPERATION_TYPE操作
     */
    public void openStrictMode(boolean strictMode){
        this.openStrictMode = strictMode;
    }

    /**
     * 注册视图，开始记录视图的访问次数
     * @param object 视图
     */
    public boolean registerAccessTrace(String object){
        // The view is registered only when both flags are on, and the return value tells the
        // caller whether that happened.
        if(!debugMode || !enableAccessTrace) return false;
        accessTraceRecord.addRow(object);
        return true;
    }

    /**
     * 开启全表监控
     */
    public void registerAllTableTrace(){
        // No method here turns full-table tracing back off.
        traceAllTable = true;
    }

    /**
     * 注册数据表，方便后续对该表记录监控
     * @param object 需要被监控的表
     * @param circlePointSize 环形数组的长度
     */
    public void registerTraceTable(String object,int circlePointSize){
        synchronized (timeTraceMap) {
            TableTraceRecord record = timeTraceMap.get(object);
            // An existing record is kept as is, so a later call with another circlePointSize does
            // not resize it.
            if(record == null){
                record = new TableTraceRecord(circlePointSize);
                timeTraceMap.put(object,record);
            }
        }
    }

    /**
     * 取消视图监控，并且获视图访问的cd
     * @param object 监控的视图
     * @return 每一条数据都是从指定视图到某个数据表的检索次数
     *           如果视图没有被监控，则返回NULL
     */
    public List<Pair<String,Integer>> unregisterAccessTrace(String object){
        if(!debugMode || !enableAccessTrace) return null;
        return accessTraceRecord.getAndClearAccessData(object);
    }

    /**
     * 监控主线程对数据库操作
     * 开启监控与StrictMode时，若在主线程操作数据库则输出警告日志
     */
    public void monitorMainThread(){
        // The warning is logged with a Throwable so the log shows the stack of the main-thread
        // call.
        if(debugMode 
        		&& openStrictMode 
        			&& Looper.getMainLooper() == Looper.myLooper()){
            Log.e(sTAG, "strict mode detection warning!",new Throwable(
                    "db operation runs in main thread, which may cause application anr."));
        }
    }

    /**
     * 添加被监控操作的访问记录
     * @param object 被监控的视图
     */
    public void accessTrace(String object){
        if(debugMode  && enableAccessTrace){
            accessTraceRecord.accessTable(object);
        }
    }

    /**
     * 进行时间记录，仅在查找记录时同步
     * @param beginTime 操作开始时间
     * @param tableName 操作所对应的数据表名称
     * @param type 操作类型
     */
    public void recordTraceTime(long beginTime,String tableName,OPERATION_TYPE type){
        if(!debugMode) return;

        // The elapsed time uses the same uptime clock as traceTime.
        int usedTime = (int)(SystemClock.uptimeMillis() - beginTime);

        // The callback runs for every timed operation, including unregistered tables and a null
        // table name, before the table filter below.
        if(callback != null){
            callback.timeTrace(tableName, type, usedTime);
        }

        if(tableName == null) return;

        TableTraceRecord record = null;

        // Only the map lookup and insertion hold the lock; the record's own update happens outside
        // it.
        synchronized (timeTraceMap) {
            record = timeTraceMap.get(tableName);
            if (record == null) {
                if (traceAllTable) {
                    record = new TableTraceRecord(DEF_TRACE_POINT_SIZE);
                    timeTraceMap.put(tableName, record);
                }else{
                    return;
                }
            }
        }
        // OTHER has no record here, so it reaches only the callback.
        switch (type){
            case INSERT:
                record.insertRecord.putAndCount(usedTime);
                break;
            case DELETE:
                record.deleteRecord.putAndCount(usedTime);
                break;
            case UPDATE:
                record.updateRecord.putAndCount(usedTime);
                break;
            case QUERY:
                record.queryRecord.putAndCount(usedTime);
                break;
        }// end of switch
    }
}
