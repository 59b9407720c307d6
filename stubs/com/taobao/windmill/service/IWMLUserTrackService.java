/* Stand-in for the mini-app runtime's tracking service interface (the maker's runtime, which no file holds): stats, alarms, the app's launch, a control's tap and its view's exposure. */
package com.taobao.windmill.service;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface IWMLUserTrackService {
    void trackStat(String module, String monitorPoint, JSONObject dimensions, JSONObject measures);

    void onAppLaunched(String url);

    void trackAlarm(String module, String monitorPoint, String errorCode, String errorMsg, String pointId);

    void controlHit(String eventId, Map<String, String> properties);

    void setExposureTag(View view, String controlName, String clickArg, Map<String, String> controlArgs);
}
