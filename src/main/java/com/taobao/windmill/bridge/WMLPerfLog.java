/*
 * Collects launch and runtime performance figures for one app instance in a map keyed by the
 * string constants, plus a list of message costs. Timestamps recorded through setPerfLog are
 * stored as milliseconds elapsed since mInitTime on the uptime clock. Setters such as setFps or
 * setDomDeep store their raw values. getTrackerData serializes the whole map to JSON. The
 * no-argument constructor captures both uptime and wall-clock start times. The constructor taking
 * a time sets only mInitTime, leaving mInitTime2 at zero and the map empty.
 */
package com.taobao.windmill.bridge;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WMLPerfLog {
    //app Launch time
    public static final String APPLAUNCHTIME = "appLaunchTime";

    //startup timestamps
    public static final String INITTIME = "initTime";
    public static final String INTERACTABLE= "interactable";
    public static final String INITTIME_CURRENT = "initTimeCurrent";
    public static final String DOMLOADING = "domLoading";
    public static final String WORKERLOADED = "workerLoaded";
    public static final String LAUNCHSTART = "launchStart";
    public static final String RUNTIMEREADY = "runtimeReady";
    public static final String APPACTIVATING = "appActivating";
    public static final String APPACTIVATED = "appActivated";
    public static final String PAGELOADED = "pageLoaded";
    public static final String PAGEFILELOADED = "pageFileLoaded";
    public static final String PAGEFILELOADEDFROMFILE = "pageFileLoadedFromFile";
    public static final String PAGEFILELOADEDLAUNCH_READY = "pageFileLoadedLaunchReady";
    public static final String WORKERCOMPLETE = "workerComplete";
    public static final String APPJSLOADED = "appJSLoaded";
    public static final String DOMLOADED = "domLoaded";
    public static final String APPLOADED = "appLoaded";
    public static final String STORAGELOADING = "storageLoading";
    public static final String STORAGELOADED = "storageLoaded";

    public static final String WORKERREADY = "workerReady";
    public static final String PAGESTART = "pageStart";
    public static final String CREATEPAGESTART = "createPageStart";
    public static final String CREATEPAGEEND = "createPageEnd";
    public static final String CREATEVIEWSTART = "createViewStart";
    public static final String CREATEVIEWEND = "createViewEnd";

    public static final String PAGESHOWN = "pageShown";

    public static final String ALLFINISHED = "allFinished";
    public static final String PAGECLOSED = "pageClosed";


    //app Performance
    public static final String AVG_FPS = "avgFPS";
    public static final String MAX_DOM_DEEP = "maxDOMDeep";
    public static final String OVERSIZEIMG = "oversizeImg";

    //app network
    public static final String STORAGE_SOURCE = "storage";
    public static final String UP_STREAM = "upStream";
    public static final String DOWN_STREAM = "downStream";


    public static final String WMLID = "wmlId";
    public static final String WMLVERSION = "wmlVersion";
    public static final String WMLURL = "url";
    // wml wh page template-id
    public static final String WMLTEMPLATEID = "wmlTemplateId";
    public static final String WMLSTATUS = "status";

    public static final String RENDERER = "renderer";
    public static final String UCT2 = "uct2";

    public static final String MSG_COST = "messageCost";
    public static final String WMLERRORMESSAGE = "errorMsg";
    /**
     * Windmill launch id
     */
    public static final String WMLLAUNCHID = "wmlLaunchId";

    /**
     * WMLPageId
     */
    public static final String WMLPAGEID = "wmlPageId";


    /**
     * The base that setPerfLog subtracts, on the SystemClock.uptimeMillis scale when set by the
     * no-argument constructor. Values passed to the other constructor or to setInitTime need the
     * same clock for the offsets to line up.
     */
    private long mInitTime = 0L;
    /**
     * Wall-clock (System.currentTimeMillis) start time, set only by the no-argument constructor;
     * zero otherwise.
     */
    private long mInitTime2 = 0L;

    private String mWmlVersion;
    private String mWmlUrl;
    private String mWmlId;
    private String mWmlTemplateId;
    private String mWmlStatus;
    private String mWmlErrorMessage;

    /**
     * A ConcurrentHashMap, so entries can be written from several threads; it rejects null keys
     * and values. getPerfLogMap returns this same map, so callers see and can change live entries.
     */
    private Map<String, Long> perfMap = new ConcurrentHashMap<>();
    /**
     * A plain ArrayList, guarded by synchronizing on this in setMessageCostTime and
     * getAvgMessageCostTime.
     */
    private List<Long> messageTime = new ArrayList<>();

    public WMLPerfLog() {
        mInitTime = SystemClock.uptimeMillis();
        mInitTime2 = System.currentTimeMillis();
        // Reads the clock a second time, so this value may differ slightly from mInitTime2.
        perfMap.put(INITTIME_CURRENT, System.currentTimeMillis());
    }

    public WMLPerfLog(long initTime) {
        mInitTime = initTime;
    }

    public void setWmlVersion(String version) {
        this.mWmlVersion = version;
    }
    public void setWmlUrl(String url) {
        this.mWmlUrl = url;
    }
    public void setWmlid(String id) {
        this.mWmlId = id;
    }
    public void setWmlStatus(String wmlStatus) { this.mWmlStatus = wmlStatus;}

    public String getWmlerrormessage() {
        return mWmlErrorMessage;
    }

    public void setWmlErrorMessage(String mWmlErrorMessage) {
        this.mWmlErrorMessage = mWmlErrorMessage;
    }

    public String getWmlstatus() { return mWmlStatus;}

    public String getWmlversion() {
        return mWmlVersion;
    }
    public String getWmlurl() {
        return mWmlUrl;
    }
    public String getWmlId() {
        return mWmlId;
    }

    public String getWmltemplateid() {
        return mWmlTemplateId;
    }

    public void setWmlTemplateId(String wmlTemplateId) {
        this.mWmlTemplateId = wmlTemplateId;
    }

    /**
     * Unlike the constructor, this also stores the raw time under initTime in the map.
     */
    public void setInitTime(long initTime) {
        this.mInitTime = initTime;
        perfMap.put(INITTIME, initTime);
    }

    public long getInitTime() {
        return mInitTime;
    }

    public long getInitTime2() {
        return mInitTime2;
    }

    public void setDomDeep(long deep) {
        perfMap.put(MAX_DOM_DEEP, deep);
    }

    public void setInteractionTime(long time) {
        perfMap.put(INTERACTABLE, time);
    }

    public void setOversizeimgSize(long size) {
        perfMap.put(OVERSIZEIMG, size);
    }

    public void setPageloaded(long time) {
        perfMap.put(PAGELOADED, time);
    }

    public void setFps(long fps) {
        perfMap.put(AVG_FPS, fps);
    }

    /**
     * Absent keys return 0, so a recorded value of 0 looks the same as no value.
     */
    public long getValueInPerfLogMap(String key) {
        if (perfMap.containsKey(key)) {
            if (perfMap.get(key) != null) {
                return perfMap.get(key);
            }
        }
        return 0;
    }

    /**
     * Stores the time elapsed since mInitTime, overwriting any earlier value for the key. For
     * example, mInitTime 1000 and uptime 1350 stores 350. Null or empty keys are skipped, and so
     * is any uptime not later than mInitTime, so a zero or negative offset is never recorded.
     */
    public void setPerfLog(String KEY) {
        if (TextUtils.isEmpty(KEY)) {
            return;
        }
        long aTimeInterval = SystemClock.uptimeMillis();

        if (aTimeInterval <= 0 || aTimeInterval <= mInitTime) {
            return;
        }
        perfMap.put(KEY, aTimeInterval - mInitTime);
    }

    public Map<String, Long> getPerfLogMap() {
        return perfMap;
    }

    /**
     * Returns an empty string if serialization throws.
     */
    public String getTrackerData() {
        try {
            return JSON.toJSONString(perfMap);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Records end minus start as given, so a negative cost is kept if end precedes start.
     */
    public synchronized void setMessageCostTime(long start, long end) {
        messageTime.add(end - start);
    }

    /**
     * Integer average truncated toward zero; for example, costs 3, 4 and 4 give 11 / 3 = 3. An
     * empty list gives 0 rather than dividing by zero.
     */
    public synchronized long getAvgMessageCostTime() {
        long sum = 0L;
        long avg = 0L;

        if (messageTime == null || messageTime.size() == 0) {
            return 0L;
        }

        for(Long msgTime : messageTime) {
            sum = sum + msgTime;
        }
        avg = sum/messageTime.size();
        return avg;
    }
}
