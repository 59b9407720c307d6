/*
 * Reports IM metrics to MsgMonitor under the "im" module: success, failure and count points,
 * timing stats for SDK and UI start-up, and per-chain statistics. A chain is a traced operation
 * whose IMMonitorInfo was cached by chain id in IMMonitorCacheManager. trackChainCostTime reads
 * the cached start, db and mtop times, reports the chain as a success and then commits its cost.
 * trackChainSuccessOrFailRate maps a chain name to a rate point and drops the cache entry for
 * every chain except message pull. The single-stat trackers catch any exception and only log it.
 */
package com.taobao.message.kit.monitor;

import android.text.TextUtils;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;

import java.util.HashMap;
import java.util.Map;

public class ImMonitorTrackUtil {
    private static final String TAG = "ImMonitorTrackUtil";

    /**
     * Static and only ever set to false, so the firstSync dimension and measure are sent at most
     * once per process, for the first constant_sync2DB chain that reaches the cost stat.
     */
    private static boolean firstSync = true;

    /**
     * pull message fail
     */
    public static void commitMessageFail(String errorCode, String errorMsg) {
        MsgMonitor.commitFail("im", "im_monitor_point_message_pull", errorCode, errorMsg);
    }

    /**
     * pull message success
     */
    public static void commitMessageSuccess() {
        MsgMonitor.commitSuccess("im", "im_monitor_point_message_pull");
    }

    /**
     * Each call adds exactly 1.0 to the given measure, so one call counts one event.
     */
    public static void commitMonitorCount(String monitorPoint, String monitorMeasure){
        MsgMonitor.commitCount("im",monitorPoint,monitorMeasure,1.0);
    }

    /**
     * commit fail
     */
    public static void commitMonitorFail(String monitorPoint, String errorCode, String errorMsg){
        MsgMonitor.commitFail("im",monitorPoint,errorCode,errorMsg);
    }

    /**
     * Same as commitMonitorFail, with one extra string passed through to MsgMonitor.
     */
    public static void commitMonitorFailWithArg(String monitorPoint, String errorCode, String errorMsg, String arg){
        MsgMonitor.commitFail("im",monitorPoint,errorCode,errorMsg,arg);
    }

    public static void commitMonitorSuccess(String monitorPoint){
        MsgMonitor.commitSuccess("im",monitorPoint);
    }

    /**
     * track chain cost time
     */
    public static void trackChainCostTime(String chainName,String chainId){
        // Both values are needed: the id finds the cached timings, and the name picks the rate
        // point and the stat dimension.
        if (TextUtils.isEmpty(chainId) || TextUtils.isEmpty(chainName)) {
            return;
        }
        // No entry means putMonitorInCache was never called for this id or the entry was already
        // removed, and then nothing is reported.
        IMMonitorInfo monitor = IMMonitorCacheManager.getInstance().getMonitor(chainId);
        if (null == monitor) {
            return;
        }
        // trackChainSuccess below removes the cache entry for most chains, so everything after
        // this works from the local monitor reference rather than a new lookup.
        long start = monitor.getStartTime();

        // Reports success to the chain's rate point before the cost stat, with an empty error code
        // and message.
        trackChainSuccess(chainName, chainId);

        /** track chain cost time **/
        Map<String, String> dimensionValues = new HashMap<>();
        dimensionValues.put("chainName", chainName);
        Map<String, Double> measureValues = new HashMap<>();
        // Elapsed time since putMonitorInCache stamped the start; for example, start 1000 and now
        // 1350 give 350.0.
        measureValues.put("chainCostTime", (double)(MsgKitTimeUtil.getCurrentTimeStamp()-start));
        // Only the first constant_sync2DB chain in the process adds the firstSync dimension and
        // firstSyncTime, which matches chainCostTime apart from the gap between the two clock
        // reads.
        if(TextUtils.equals(chainName,"constant_sync2DB") && firstSync){
            firstSync = false;
            dimensionValues.put("firstSync", "firstSync");
            measureValues.put("firstSyncTime", (double)(MsgKitTimeUtil.getCurrentTimeStamp()-start));
        }

        long dbTime = monitor.getDbTime();
        long mtopTime = monitor.getMtopTime();
        // Values that are not above zero are left out of the stat instead of being reported as 0.
        if(dbTime > 0){
            measureValues.put("dbCostTime", (double)dbTime);
        }
        if(mtopTime > 0){
            measureValues.put("mtopCostTime", (double)mtopTime);
        }
        // These dimension and measure names match those registered for chain_monitor_pointer_cost
        // in MsgKitMonitor.init.
        MsgMonitor.commitStat("im", "chain_monitor_pointer_cost", dimensionValues, measureValues);
    }

    private static void trackChainSuccess(String chainName, String chainId) {
        trackChainSuccessOrFailRate(chainName, true, "", "", chainId);
    }

    /**
     * Called directly for failures and through trackChainSuccess for successes; an empty chainId
     * leaves the cache untouched.
     */
    public static void trackChainSuccessOrFailRate(String chainName,boolean isSuccess,String errorCode,String errorMsg,String chainId){
        if(TextUtils.isEmpty(chainName)){
            return;
        }
        String monitorPoint = "";
        // Maps chain constants to rate points; for example, constant_sync2DB reports to
        // rate_sync_to_db.
        switch (chainName){
            case "constant_initNode":
                monitorPoint="rate_init_node";
                break;
            case "constant_initTree":
                monitorPoint="rate_init_tree";
                break;
            case "constant_delete_message":
                monitorPoint="rate_delete_message";
                break;
            case "constant_load_conversation":
                monitorPoint="rate_load_conversations";
                break;
            case "constant_pull_message":
                monitorPoint="rate_pull_messge";
                break;
            case "constant_send_message":
                monitorPoint="rate_send_message";
                break;
            case "constant_clear_reminder":
                monitorPoint="rate_clear_reminder";
                break;
            case "constant_sync2DB":
                monitorPoint="rate_sync_to_db";
                break;
            case "chain_constant_conversation_loadmore":
                monitorPoint="chain_monitor_pointer_rate_load_more";
                break;
            // Unknown chain names are still reported, all under the shared "default" point.
            default:
                monitorPoint = "default";
                break;
        }
        if(isSuccess){
            MsgMonitor.commitSuccess("im", monitorPoint);
        }else{
            MsgMonitor.commitFail("im",monitorPoint,errorCode,errorMsg);
        }
        // the pull-message chain keeps its cache entry
        if (!TextUtils.isEmpty(chainId)&&!TextUtils.equals(chainName,"constant_pull_message")) {
            IMMonitorCacheManager.getInstance().remove(chainId);
        }
    }

    /**
     * monitor conversation load more
     */
    public static void trackIMSdkConversationLoadMore(String type, long timeCost) {
        // Errors from building the maps or committing are logged and never reach the caller.
        try {
            Map<String, String> dimensionValues = new HashMap<>();
            dimensionValues.put("im_monitor_dimen_conversation_loadmore", "im_monitor_dimen_conversation_loadmore");
            Map<String, Double> measureValues = new HashMap<>();
            // The caller's type becomes the measure name, e.g.
            // im_monitor_measure_conversation_loadmore_db, one of the two measures registered for
            // this point.
            measureValues.put(type, (double)timeCost);
            MsgMonitor.commitStat("im", "im_monitor_point_conversation_loadmore", dimensionValues, measureValues);
        } catch (Exception e) {
            MessageLog.e(TAG, e.getMessage());
        }
    }

    /**
     * monitor conversation ui init data return
     */
    public static void trackIMSdkConversationUiDataReturn(long timeCost) {
        try {
            Map<String, String> dimensionValues = new HashMap<>();
            // Shares the point and measure with trackIMSdkConversationUiInit; only this dimension
            // value separates data-return timings from init timings.
            dimensionValues.put("im_monitor_dimen_conversation_ui_init", "im_monitor_dimen_conversation_ui_data_return");
            Map<String, Double> measureValues = new HashMap<>();
            measureValues.put("im_monitor_measure_conversation_ui_init", (double)timeCost);
            MsgMonitor.commitStat("im", "im_monitor_point_conversation_ui_init", dimensionValues, measureValues);
        } catch (Exception e) {
            MessageLog.e(TAG, e.getMessage());
        }
    }

    /**
     * monitor conversation ui init
     */
    public static void trackIMSdkConversationUiInit(long timeCost) {
        try {
            Map<String, String> dimensionValues = new HashMap<>();
            dimensionValues.put("im_monitor_dimen_conversation_ui_init", "im_monitor_dimen_conversation_ui_init");
            Map<String, Double> measureValues = new HashMap<>();
            measureValues.put("im_monitor_measure_conversation_ui_init", (double)timeCost);
            MsgMonitor.commitStat("im", "im_monitor_point_conversation_ui_init", dimensionValues, measureValues);
        } catch (Exception e) {
            MessageLog.e(TAG, e.getMessage());
        }
    }

    /**
     * monitor imsdk init
     */
    public static void trackIMSdkInit(long timeCost) {
        try {
            Map<String, String> dimensionValues = new HashMap<>();
            dimensionValues.put("im_monitor_dimen_imsdk_init", "im_monitor_dimen_imsdk_init");
            Map<String, Double> measureValues = new HashMap<>();
            measureValues.put("im_monitor_measure_imsdk_init_time", (double)timeCost);
            MsgMonitor.commitStat("im", "im_monitor_point_imsdk_init", dimensionValues, measureValues);
        } catch (Exception e) {
            MessageLog.e(TAG, e.getMessage());
        }
    }

    /**
     * monitor message pull
     */
    public static void trackIMSdkMessagePull(String type, long timeCost) {
        try {
            Map<String, String> dimensionValues = new HashMap<>();
            // The dimension value here is the caller's type, unlike the fixed values the other
            // trackers use.
            dimensionValues.put("im_monitor_dimen_message_pull", type);
            Map<String, Double> measureValues = new HashMap<>();
            measureValues.put("im_monitor_measure_message_cost_time", (double)timeCost);
            MsgMonitor.commitStat("im", "im_monitor_point_message_pull", dimensionValues, measureValues);
        } catch (Exception e) {
            MessageLog.e(TAG, e.getMessage());
        }
    }

    /**
     * monitor message ui init
     */
    public static void trackIMSdkMessageUiInit(long timeCost) {
        try {
            Map<String, String> dimensionValues = new HashMap<>();
            dimensionValues.put("im_monitor_dimen_message_ui_init", "im_monitor_dimen_message_ui_init");
            Map<String, Double> measureValues = new HashMap<>();
            measureValues.put("im_monitor_measure_message_ui_init", (double)timeCost);
            MsgMonitor.commitStat("im", "im_monitor_point_message_ui_init", dimensionValues, measureValues);
        } catch (Exception e) {
            MessageLog.e(TAG, e.getMessage());
        }
    }

}
