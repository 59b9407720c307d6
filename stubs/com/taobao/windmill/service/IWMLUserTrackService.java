/* Stand-in for the mini-app runtime's tracking service interface (the maker's runtime, which no file holds). */
package com.taobao.windmill.service;

import com.alibaba.fastjson.JSONObject;

public interface IWMLUserTrackService {
    void trackStat(String module, String monitorPoint, JSONObject dimensions, JSONObject measures);

    void onAppLaunched(String url);

    void trackAlarm(String module, String monitorPoint, String errorCode, String errorMsg, String pointId);
}
