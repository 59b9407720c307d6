/* Stand-in for the mini-app runtime's tracking service interface (the maker's runtime, which no file holds): pages, clicks, exposure, stats, alarms and counters. */
package com.taobao.windmill.service;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface IWMLUserTrackService {
    void onFragmentVisible(Fragment fragment, Map<String, String> properties);

    void pageDisAppearForActivity(Activity activity);

    void controlHit(String eventId, Map<String, String> properties);

    void skipActivityTracker(Activity activity);

    void viewAutoExposure(Activity activity, String pageName);

    boolean startExpoTrack(Activity activity);

    void setExposureTag(View view, String controlName, String clickArg, Map<String, String> controlArgs);

    void updatePageProperties(Activity activity, Map<String, String> properties);

    void trackStat(String module, String monitorPoint, JSONObject dimensions, JSONObject measures);

    void onAppLaunched(String url);

    void trackAlarm(String module, String monitorPoint, String errorCode, String errorMsg, String pointId);

    void trackCounter(String module, String monitorPoint, int counterCount, String arg);
}
