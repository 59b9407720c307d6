/*
 * Estimates server time by adding a stored offset to the device clock, and refreshes that offset
 * at most about once an hour. getServerTime checks the last sync time in shared preferences; once
 * an hour has passed, it stamps a new sync time and starts syncServerTime. It then returns device
 * time plus the offset. The request's success callback replaces the offset later, so the call that
 * starts a sync still uses the old offset, or zero if none was ever stored.
 */
package com.global.seller.center.middleware.net;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import lib.common.app.sdk.middleware.util.SharedPrefs;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class TimeUtils {
	/**
	 * In-memory copy of the last sync start, used only as the default when the preference is
	 * missing; its initial 0 makes a fresh install sync on the first call.
	 */
	public static long lastSyncTime;

	/** The server's current time, as getServerTime estimates it. */
	public static long getCurrentTime() {
		return getServerTime();
	}

	public static long getServerTime(){
		long currentTime = System.currentTimeMillis();
		long targetTime = currentTime;
        // With a stored 1,000,000 and a now of 4,599,999 the difference is 3,599,999 ms, below
        // 3,600,000, so no sync runs; a now of 4,600,000 starts one.
        if((currentTime - SharedPrefs.getDefault().getLong("sync_time", lastSyncTime)) >= 1000 * 60 * 60){
            lastSyncTime = currentTime;
            // The time is stamped before the request is sent, so a failed request is not retried
            // until another hour has passed.
            SharedPrefs.getDefault().putLong("sync_time", currentTime);
            syncServerTime();
        }
		// The offset defaults to 0 when no sync has yet succeeded, so the result is then plain
		// device time.
		targetTime += SharedPrefs.getDefault().getLong("sync_time_interval", 0);
		String message = "准确时间：" + targetTime;
		return targetTime;
	}

    public static void syncServerTime(){
        NetUtil.request("mtop.common.getTimestamp", new HashMap<>(), new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if(mtopResponse != null && mtopResponse.isApiSuccess()){
                    JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                    if(dataJsonObject != null) {
                        long serverTime = dataJsonObject.optLong("t");
                        // optLong yields 0 when "t" is absent or not numeric; that case returns
                        // early, so the stored offset is kept.
                        if(serverTime == 0){
                            return;
                        }
                        long currentTime = System.currentTimeMillis();
                        // The offset is server time minus device time: a server time of 1,000,500
                        // read at device time 1,000,000 stores 500, and later reads add 500 ms.
                        long interval = serverTime - currentTime;
                        String message = "服务器时间：" + serverTime + " 间隔：" + interval;
                        SharedPrefs.getDefault().putLong("sync_time_interval", interval);
                    }
                }
            }

            // A failed request leaves the previous offset in place.
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {

            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {

            }

        });
    }
}
