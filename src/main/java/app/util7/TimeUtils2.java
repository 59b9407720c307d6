/*
 * Keeps a local clock offset to a server timestamp: getCorrectedTime adds the stored offset to the
 * device time and, at most once an hour, starts syncServerTime, whose callback stores the server
 * time minus the device time as the new offset.
 */
package app.util7;

import com.alibaba.fastjson.JSONObject;
import com.bralelix.service.task.task.BusinessResult;

import app.belverel.BaseBelveRel;
import app.task2.ResultCallback;

public class TimeUtils2 {

    /**
     * Used as the default when no sync time is stored; starting at 0 means the first call with no
     * stored value always syncs.
     */
    public static long lastSyncTime = 0;

    /**
     * 获取校准后的时间
     */
    public static long getCorrectedTime() {
        final long currentTimeMillis = System.currentTimeMillis();
        final long lastUpdateSyncTime = PushPreferences.getInstance().getLong("sync_time", lastSyncTime);
        // The sync time is saved before the request, so a failed request is not retried until
        // another hour passes.
        if(currentTimeMillis - lastUpdateSyncTime >= 60*60*1000){
            lastSyncTime = currentTimeMillis;
            PushPreferences.getInstance().putLong("sync_time", currentTimeMillis);
            AppLogger.info("TimeUtils", "同步服务器时间");
            syncServerTime();
        }
        // Uses whatever offset is stored when read, 0 until a sync has succeeded; e.g. an offset
        // of 500 turns a device time of 1,000,000 into 1,000,500.
        final long correctTimeMillis = currentTimeMillis + PushPreferences.getInstance().getLong("sync_time_interval", 0L);
        AppLogger.info("TimeUtils", "准确时间：" + correctTimeMillis);
        return correctTimeMillis;
    }

    public static void syncServerTime(){
        new BaseBelveRel<JSONObject>("mtop.common.getTimestamp", "mtop.common.getTimestamp", "1.0", "POST") {
        }.request(new ResultCallback() {
            @Override
            public void onResult(BusinessResult result) {
                if(result != null && result.isSuccessful()) {
                    if (result.getData() instanceof JSONObject) {
                        long t = 0;
                        try{
                            t = ((JSONObject) result.getData()).getLongValue("t");
                        }catch(Exception e){
                            AppLogger.error("TimeUtils", e);
                        }
                        // A missing or unparsable t stays 0 and leaves the previous offset in
                        // place.
                        if(t == 0){
                            return;
                        }
                        // offset between server clock and local clock
                        long interval = t - System.currentTimeMillis();
                        AppLogger.log("TimeUtils", "服务器时间：" + t + " 间隔：" + interval);
                        PushPreferences.getInstance().putLong("sync_time_interval", interval);
                    }
                }else{
                    AppLogger.info("TimeUtils", "服务器时间失败, result: " + result);
                }
            }
        });
    }
}
