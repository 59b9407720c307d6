/*
 * Front end for DBMonitor: turns a bit-flag word into monitor settings, can start a background
 * thread that writes timing and access events to a log file, and formats the monitor's data as
 * readable text. When file logging is on, a callback installed on the monitor sends each timed
 * operation to the thread as a formatted line. registerAccessTrace and unregisterPrintAccessTrace
 * bracket a view's access tracing and write begin and end markers to the file while the thread is
 * alive.
 */
package com.taobao.steelorm.dao;

import android.util.Log;
import android.util.Pair;

import java.util.List;

public final class DBMonitorAgent {

    /** 启用debug模式 */
    public static final int FLAG_ENABLE_MONITOR = 0x01 ;
    /** 开启保存日志到文件 */
    public static final int FLAG_WRITE_TRACE_FILE = 0x10 ;
    /** 清除旧的日志文件 */
    public static final int FLAG_CLEAR_OLD_TRACE_FILE = 0x20 ;
    /** 启用严格模式监控 */
    public static final int FLAG_ENABLE_STRICT_MODE = 0x02 ;
    /** 追踪每个表的耗时 */
    public static final int FLAG_TRACE_TIME_ALL = 0x04 ;
    /** 启用视图对数据表的访问次数追踪 */
    public static final int FLAG_ENABLE_TRACE_ACCESS = 0x08 ;


    private DBMonitor.Callback monitorCallback ;
    private DBMonitor monitor ;
    private WriteFileMonitorThread writeThread ;

    public DBMonitorAgent(DBMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * 配置dao的监控模块
     * @param flags 监控flag
     * @param sdcardHome sdkcard 的工程根目录
     */
    public void configMonitor(int flags,String sdcardHome){
        // Each call sets debug, strict and access modes from the flags, but full-table tracing can
        // only be switched on here, never off.
        monitor.setDebugMode((flags & FLAG_ENABLE_MONITOR) > 0);
        monitor.openStrictMode((flags & FLAG_ENABLE_STRICT_MODE) > 0);
        monitor.setAccessTrace((flags & FLAG_ENABLE_TRACE_ACCESS ) > 0);
        if((flags & FLAG_TRACE_TIME_ALL) > 0){
            monitor.registerAllTableTrace();
        }

        if((flags & FLAG_WRITE_TRACE_FILE ) > 0 ){
            // 需要保存在 文件
            if(writeThread == null) {
                boolean clearOld = ( flags & FLAG_CLEAR_OLD_TRACE_FILE) > 0 ;
                writeThread = new WriteFileMonitorThread("db_monitor_log", sdcardHome, clearOld);
                writeThread.start();
                // The callback is installed only with file logging; otherwise the monitor keeps
                // whatever callback it had.
                monitorCallback = new DBMonitor.Callback(){

                    @Override
                    public void timeTrace(String tableName, DBMonitor.OPERATION_TYPE type, int time) {
                        String opStr = null ;
                        switch (type){
                            case QUERY:
                                opStr = "query" ;
                                break;
                            case INSERT:
                                opStr = "insert" ;
                                break;
                            case DELETE:
                                opStr = "delete" ;
                                break;
                            case UPDATE:
                                opStr = "update";
                                break;
                            case OTHER:
                                opStr = "other" ;
                                break;
                        }
                        // A type with no case above leaves opStr null and is not written.
                        if(opStr != null){
                            writeThread.writeLog(LogFormatter.formatTimeLog(tableName, opStr, time));
                        }
                    }
                }; // end of callback

                monitor.setCallback(monitorCallback);
            }
        }
    }


    /**
     * 获取某一时刻的表耗时情况
     * 通常在debug 模式下才执行
     * @param tableName
     */
    public void printTraceTime(String tableName ){
        TableTraceRecord timeRecord = null ;
        // The map is locked only for the lookup, matching DBMonitor's use of the map as its lock.
        synchronized (monitor.timeTraceMap) {
            timeRecord = monitor.timeTraceMap.get(tableName) ;
        }
        if(timeRecord != null){
            StringBuilder sb = new StringBuilder();
            sb.append("<type=trace_time>, <table=").append(tableName).append(">\n");
            sb.append(timeRecord.getPreviewString());
            Log.d("DBMonitorAgent", sb.toString());
        }

    }

    /**
     *  注册 当前视图列表
     * @param viewName
     */
    public void registerAccessTrace(String viewName){

        // enable is false when monitoring or access tracing is off, and then no begin marker is
        // written.
        boolean enable = monitor.registerAccessTrace(viewName);
        if(enable ){
            if(writeThread != null && writeThread.isAlive()){
                writeThread.writeLog(LogFormatter.formatAccessLog(viewName, "begin"));
            }
        }
    }

    /**
     * Returns this so several tables can be registered in one chained expression.
     */
    public DBMonitorAgent registerTimeTrace(String tableName){
        monitor.registerTraceTable(tableName, DBMonitor.DEF_TRACE_POINT_SIZE);
        return this ;
    }

    /**
     * 获取完整的 视图对 数据表的访问情况
     * @param viewName
     * @return 完整的 视图对 数据表的访问信息
     */
    public String unregisterPrintAccessTrace(String viewName){
        StringBuilder buffer = null;
        // ist is null when monitoring or access tracing is off or the view was never registered,
        // and the method then returns null.
        List<Pair<String,Integer>> ist = monitor.unregisterAccessTrace(viewName) ;
        if(ist != null){
            buffer = new StringBuilder();
            buffer.append("<type=trace_access>, <id=");
            buffer.append(viewName);
            buffer.append(">\n");
            for(Pair<String,Integer> record : ist){
                // Tables this view never hit (count 0) are left out of the text.
                if(record.second != null && record.second > 0){
                    buffer.append(record.first); // tableName
                    buffer.append(" access: ");
                    buffer.append(record.second);
                    buffer.append("\n");
                }
            }

            String rsString = buffer.toString();
            // Only the end marker goes to the file; the counts are returned to the caller.
            if(writeThread != null && writeThread.isAlive()){
                writeThread.writeLog(LogFormatter.formatAccessLog(viewName, "end"));
            }
            return rsString ;
        }
        return null;
    }


    /**
     * Same as the other overload but with a chosen ring size, which applies only if the table is
     * not yet registered.
     */
    public DBMonitorAgent registerTimeTrace(String tableName,int pointSize){
        monitor.registerTraceTable(tableName, pointSize);
        return this ;
    }

}
