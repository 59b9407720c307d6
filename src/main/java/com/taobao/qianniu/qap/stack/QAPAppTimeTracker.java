/*
 * Measures how long a QAP app page stays open and reports it as a "duration" stat under "qn-qap".
 * onTrackStart records start time, app key and version name, or clears them for a null record, a
 * record without an app, or one opened from a widget. onTrackEnd reports once and resets, so a
 * second end without a new start reports nothing.
 */
package com.taobao.qianniu.qap.stack;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.utils.QAPLogUtils;

public class QAPAppTimeTracker {

    private static boolean initAppMonitor = false;

    private String mAppKey;
    private String mAppVersion;

    private long mStartTime;

    private Activity mActivity;

    public QAPAppTimeTracker(Activity activity) {
        mActivity = activity;
    }

    public void onTrackEnd() {
        if (mStartTime > 0 && !TextUtils.isEmpty(mAppKey)) {
            long end = System.currentTimeMillis();
            long duration = (end - mStartTime);
            QAPLogUtils.d(mAppKey, "插件停留时长:" + duration);
            // Durations of zero or of an hour or more (3,600,000 ms) are not reported, but the
            // state below is still cleared.
            if(duration>0 && duration < 1000*60*60) {
                JSONObject statJson = new JSONObject();

                JSONObject dimension = new JSONObject();
                dimension.put("appKey", mAppKey);
                dimension.put("qapAppVersion", mAppVersion);
                JSONObject measure = new JSONObject();
                measure.put("time", duration);

                statJson.put("dimensionValues", dimension);
                statJson.put("measureValues", measure);
                QAPSDKManager.getInstance().getUserTrackAdapter().trackStat("qn-qap", "duration", statJson);
            }
            mStartTime = -1;
            mAppKey = null;
            mAppVersion = null;
        }
    }

    public void onTrackStart(QAPAppPageRecord pageRecord) {
        if (pageRecord != null && pageRecord.getQAPApp() != null && !pageRecord.isFromWidget()) {
            mStartTime = System.currentTimeMillis();
            mAppKey = pageRecord.getQAPApp().getAppKey();
            mAppVersion = pageRecord.getQAPApp().getVersionName();
        } else {
            mStartTime = -1;
            mAppKey = null;
            mAppVersion = null;
        }
    }
}
