/*
 * Sets up chain monitoring by registering the "im" stat points with their dimension and measure
 * names. It also creates a random chain id and caches an IMMonitorInfo stamped with a start time
 * under that id. The db and mtop helpers write timings into that cached entry, which
 * ImMonitorTrackUtil reads when it reports the chain cost. The expected order is getChainId, then
 * putMonitorInCache, then any timing calls, then the track call; timing calls for an id that is
 * not cached are ignored.
 */
package com.taobao.message.kit.monitor;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.message.kit.util.MsgMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MsgKitMonitor {
    private static String TAG = "MsgKitMonitor";

    /**
     * Each call returns a new random UUID string, so each traced operation gets its own cache key;
     * the id is also logged at error level.
     */
    public static String getChainId() {
        String uuId = UUID.randomUUID().toString();
        Log.e(TAG, "uuId:" + uuId);
        return uuId;
    }

    /**
     * Registers the points that ImMonitorTrackUtil commits to, building fresh dimension and
     * measure lists for each point.
     */
    public static void init(){
        /** init imsdk **/
        List<String> stringDimensions = new  ArrayList<>();
        stringDimensions.add("im_monitor_dimen_imsdk_init");
        List<String> doubleMeasures = new ArrayList<>();
        doubleMeasures.add("im_monitor_measure_imsdk_init_time");
        MsgMonitor.register("im", "im_monitor_point_imsdk_init", stringDimensions, doubleMeasures);

        /** message ui init **/
        stringDimensions = new  ArrayList<>();
        stringDimensions.add("im_monitor_dimen_message_ui_init");
        doubleMeasures = new ArrayList<>();
        doubleMeasures.add("im_monitor_measure_message_ui_init");
        MsgMonitor.register("im", "im_monitor_point_message_ui_init", stringDimensions, doubleMeasures);

        /** message pull **/
        stringDimensions = new  ArrayList<>();
        stringDimensions.add("im_monitor_dimen_message_pull");
        doubleMeasures = new ArrayList<>();
        doubleMeasures.add("im_monitor_measure_message_cost_time");
        MsgMonitor.register("im", "im_monitor_point_message_pull", stringDimensions, doubleMeasures);

        /** conversation ui init **/
        stringDimensions = new  ArrayList<>();
        stringDimensions.add("im_monitor_dimen_conversation_ui_init");
        doubleMeasures = new ArrayList<>();
        doubleMeasures.add("im_monitor_measure_conversation_ui_init");
        MsgMonitor.register("im", "im_monitor_point_conversation_ui_init", stringDimensions, doubleMeasures);

        /** conversation refresh **/
        stringDimensions = new  ArrayList<>();
        stringDimensions.add("im_monitor_dimen_conversation_refresh");
        doubleMeasures = new ArrayList<>();
        doubleMeasures.add("im_monitor_measure_conversation_refresh_all");
        MsgMonitor.register("im", "im_monitor_point_conversation_refresh", stringDimensions, doubleMeasures);

        /** conversation loadmore **/
        stringDimensions = new  ArrayList<>();
        stringDimensions.add("im_monitor_dimen_conversation_loadmore");
        doubleMeasures = new ArrayList<>();
        doubleMeasures.add("im_monitor_measure_conversation_loadmore_db");
        doubleMeasures.add("im_monitor_measure_conversation_loadmore_all");
        MsgMonitor.register("im", "im_monitor_point_conversation_loadmore", stringDimensions, doubleMeasures);

        /** chain monitor cost time **/
        stringDimensions = new  ArrayList<>();
        // All dimensions and measures are declared up front, although trackChainCostTime sends
        // firstSync, firstSyncTime, dbCostTime and mtopCostTime only in some cases.
        stringDimensions.add("chainName");
        stringDimensions.add("firstSync");
        doubleMeasures = new ArrayList<>();
        doubleMeasures.add("chainCostTime");
        doubleMeasures.add("firstSyncTime");
        doubleMeasures.add("dbCostTime");
        doubleMeasures.add("mtopCostTime");
        MsgMonitor.register("im", "chain_monitor_pointer_cost", stringDimensions, doubleMeasures);
    }


    /**
     * The start time is stamped now, and trackChainCostTime measures the chain cost from it; no
     * empty-id check happens here.
     */
    public static void putMonitorInCache(String chainId) {
        IMMonitorInfo monitor = new IMMonitorInfo();
        monitor.setChainId(chainId);
        monitor.setStartTime(MsgKitTimeUtil.getCurrentTimeStamp());
        IMMonitorCacheManager.getInstance().putMonitor(monitor);
    }

    /**
     * Only records the db start timestamp; the cost stat reports dbTime, which putMonitorDBEndTime
     * sets.
     */
    public static void putMonitorDBStartTime(String chainId,long time){
        if(TextUtils.isEmpty(chainId) || time <= 0){
            return;
        }
        IMMonitorInfo monitor = IMMonitorCacheManager.getInstance().getMonitor(chainId);
        if(null != monitor){
            monitor.setDbStartTime(time);
        }
    }

    /**
     * startTime is the timestamp taken when the db work began; for example, a start of 2000 and an
     * end of 2120 store a dbTime of 120. Start times that are not above zero are ignored.
     */
    public static void putMonitorDBEndTime(String chainId,long startTime){
        if(TextUtils.isEmpty(chainId) || startTime <= 0){
            return;
        }
        IMMonitorInfo monitor = IMMonitorCacheManager.getInstance().getMonitor(chainId);
        if(null != monitor){
            long endTime = MsgKitTimeUtil.getCurrentTimeStamp();
            monitor.setDbTime(endTime-startTime);
        }
    }

    /**
     * The argument is used as a start timestamp: the stored mtopTime is now minus diff, so now
     * 5000 and diff 4800 give 200.
     */
    public static void putMonitorMtopTime(String chainId, long diff) {
        if (TextUtils.isEmpty(chainId) || diff <= 0) {
            return;
        }
        IMMonitorInfo monitor = IMMonitorCacheManager.getInstance().getMonitor(chainId);
        if (null != monitor) {
            long endTime = MsgKitTimeUtil.getCurrentTimeStamp();
            monitor.setMtopTime(endTime-diff);
        }
    }
}
