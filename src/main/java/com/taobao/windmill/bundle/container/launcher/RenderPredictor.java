/*
 * Predicts which render URL to prebuild by counting how often each query-stripped URL was used.
 * Records are kept newest-first and persisted as JSON under the key "renderUrlRecordList". The
 * first measure loads them, drops those older than five days, and caps how many count. The main
 * render URL is seeded with a configured head-start weight. recordRenderUrl adds a use in a
 * background task, saves the list and recomputes the winner. getMaxWeightUrl returns the cached
 * winner to RenderPool. Remote switches can turn prediction or the whole pool off.
 */
package com.taobao.windmill.bundle.container.launcher;

import android.net.Uri;
import android.net.Uri.Builder;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.bundle.container.utils.DowngradeUtils;
import com.taobao.windmill.bundle.container.utils.RunnableTask;
import com.taobao.windmill.bundle.container.utils.SPUtils;
import com.taobao.windmill.service.IWMLRemoteConfigService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 预测渲染 URL 的预测器。
 */
public class RenderPredictor {
    private static RenderPredictor mInstance;
    /**
     * Holds the last result of measureMaxWeightUrl and is null until the first measure, so
     * getMaxWeightUrl falls back to the main URL.
     */
    private String mMaxWeightUrl;

    private static final String MAIN_RENDER_URL = "https://g.alicdn.com/code/npm/miniapp-framework/0.1.74/dist/native/renderer.html";
    private static final int DEFAULT_RENDER_URL_WEIGHT = 2;
    /**
     * 1000*60*60*24*5 = 432,000,000 ms, which still fits in an int before widening to long.
     */
    private static final long MAX_RECORD_TIME = 1000 * 60 * 60 * 24 * 5; //最长记录过期时间为5天

    /**
     * Newest record first, because recordRenderUrl inserts at index 0. Loaded lazily by
     * initRenderUrlRecordList.
     */
    private List<Record> mRenderUrlRecordList;
    /**
     * Maps each URL to its weight. While it is null, the records have not been loaded, and
     * measureMaxWeightUrl uses that to choose its full build path.
     */
    private Map<String, Integer> mFilterRecordMap;

    /**
     * One use of a render URL, with the time of use in epoch milliseconds, stored in the JSON
     * list.
     */
    public static class Record implements Serializable {
        public String renderUrl;
        public long timeStamp;

        /**
         * Lets JSON.parseObject build records from the stored string.
         */
        public Record() {
        }

        public Record(String url, long t) {
            renderUrl = url;
            timeStamp = t;
        }
    }

    private RenderPredictor() {

    }

    public static RenderPredictor getInstance() {
        if (mInstance == null) {
            mInstance = new RenderPredictor();
        }

        return mInstance;
    }

    // 返回主渲染链接
    public static String getMainRenderUrl() {
        String renderUrl = null;
        /**
         * 获取远程配置中的渲染链接
         */
        IWMLRemoteConfigService configService = WML.getInstance().getService(IWMLRemoteConfigService.class);
        if (configService != null) {
            Map<String, String> configs = configService.getConfigsByGroup("group_windmill_performance");
            if (configs != null && !configs.isEmpty()) {
                renderUrl = configs.get("renderUrl");
            }
        }

        if (TextUtils.isEmpty(renderUrl)) {
            // Used when the config service, the group or the "renderUrl" key is absent or empty.
            return MAIN_RENDER_URL;
        } else {
            return renderUrl;
        }
    }

    private static int getMainRenderUrlWeight() {
        int weight = DEFAULT_RENDER_URL_WEIGHT;

        /**
         * 获取远程配置中的主渲染链接权重
         */
        IWMLRemoteConfigService configService = WML.getInstance().getService(IWMLRemoteConfigService.class);
        if (configService != null) {
            Map<String, String> configs = configService.getConfigsByGroup("group_windmill_performance");
            if (configs != null && !configs.isEmpty()) {
                try {
                    String weightString = configs.get("defaultRenderUrlWeight");
                    if (!TextUtils.isEmpty(weightString)) {
                        // Example: "3" gives weight 3, which also caps measureMaxWeightUrl at 30
                        // records. A non-numeric value is logged and the weight stays 2.
                        weight = Integer.parseInt(weightString);
                    }
                } catch (Exception exception) {
                    Log.e("RenderPool", "getMainRenderUrlWeight error", exception);
                }
            }
        }

        return weight;
    }

    private List<Record> initRenderUrlRecordList() {
        if (mRenderUrlRecordList == null) {
            mRenderUrlRecordList = new ArrayList<>();

            // Runs only once per instance; later calls return the same list, including any records
            // added since.
            String recordString = SPUtils.readString(WML.getInstance().getApplicationContext(), "renderUrlRecordList", null);
            if (!TextUtils.isEmpty(recordString)) {
                try {
                    List<Record> recordList = JSON.parseObject(recordString, new TypeReference<List<Record>>(){});
                    if (recordList != null && !recordList.isEmpty()) {
                        mRenderUrlRecordList.addAll(recordList);
                    }
                } catch (Exception exception) {
                    // A stored string that fails to parse is replaced by "", so later loads skip
                    // parsing and the list stays empty.
                    SPUtils.writeString(WML.getInstance().getApplicationContext(), "renderUrlRecordList", "");
                    Log.e("RenderPool", "initRenderUrlRecordList json parse error", exception);
                }
            }
        }

        return mRenderUrlRecordList;
    }

    private static boolean isClosePredict() {
        boolean closePredict = false;

        IWMLRemoteConfigService configService = WML.getInstance().getService(IWMLRemoteConfigService.class);
        if (configService != null) {
            Map<String, String> configs = configService.getConfigsByGroup("group_windmill_performance");
            if (configs != null && !configs.isEmpty()) {
                closePredict = "true".equals(configs.get("closeRenderUrlPredict"));
            }
        }

        return closePredict;
    }

    public static boolean isSupportLazyLoad(String url) {
        boolean result = false;

        // The last x.y.z match in the URL wins, so "…/0.1.74/dist/…" yields "0.1.74". A URL with
        // no such triple returns false.
        Pattern pattern = Pattern.compile("\\d+(\\.\\d+){2}");
        Matcher matcher = pattern.matcher(url);
        String sdkVersion = "";
        while (matcher.find()) {
            sdkVersion = matcher.group();
        }

        if (!TextUtils.isEmpty(sdkVersion)) {
            try {
                result = DowngradeUtils.compare(">=", sdkVersion, "0.1.68");
            } catch (Exception e) {
                Log.e("RenderPool", "isSupportLazyLoad version compare error", e);
            }

        }

        return result;
    }

    private void write2Local() {
        // An empty list is not written, so the stored string keeps its previous content.
        if (mRenderUrlRecordList == null || mRenderUrlRecordList.isEmpty()) {
            return;
        }

        String recordString = JSON.toJSONString(mRenderUrlRecordList);
        SPUtils.writeString(WML.getInstance().getApplicationContext(), "renderUrlRecordList", recordString);
    }

    /**
     * 获取分值最高的渲染。
     */
    public String getMaxWeightUrl() {
        String mainRenderUrl = getMainRenderUrl();
        // The switches are re-read on every call, so turning off the pool or prediction takes
        // effect at once without clearing mMaxWeightUrl.
        if (RenderPool.isCloseRenderPool() || isClosePredict() || TextUtils.isEmpty(mMaxWeightUrl)) {
            return mainRenderUrl;
        } else {
            return mMaxWeightUrl;
        }
    }

    public String measureMaxWeightUrl(String defaultRenderUrl) throws Exception {
        mMaxWeightUrl = defaultRenderUrl;

        // The first call builds the weights from stored records; later calls only rescan the
        // existing map.
        if (mFilterRecordMap == null) {
            List<RenderPredictor.Record> recordList = initRenderUrlRecordList();
            int weight = getMainRenderUrlWeight();
            // With the default weight of 2, at most 20 records are counted.
            int maxSize = weight * 10;
    
            long currentTime = System.currentTimeMillis();
            int maxUrlWeight = weight;
            int recordUsed = 0;
            mFilterRecordMap = new ConcurrentHashMap<>();
            mFilterRecordMap.put(defaultRenderUrl, weight);
            Iterator<Record> iterator = recordList.iterator();
            while (iterator.hasNext()) {
                Record record = iterator.next();
                long recordTime = record.timeStamp;
                // Expired records are removed only from the in-memory list; storage changes at the
                // next write2Local.
                if (currentTime - recordTime > MAX_RECORD_TIME) {
                    //超过最长有效期5天的记录数据，直接移除
                    iterator.remove();
                    continue;
                }
    
                // The list is newest-first, so the cap keeps the newest maxSize records and drops
                // the rest from memory.
                if (recordUsed >= maxSize) {
                    iterator.remove();
                    continue;
                }
    
                int finalWeight = 1;
                if (mFilterRecordMap.containsKey(record.renderUrl)) {
                    finalWeight = mFilterRecordMap.get(record.renderUrl) + 1;
                    mFilterRecordMap.put(record.renderUrl, finalWeight);
                } else {
                    mFilterRecordMap.put(record.renderUrl, 1);
                }
    
                // The comparison is strict and starts at the head-start weight. With weight 2,
                // another URL needs 3 records to win; ties keep the earlier leader.
                if (maxUrlWeight < finalWeight) {
                    maxUrlWeight = finalWeight;
                    mMaxWeightUrl = record.renderUrl;
                }
    
                recordUsed++;
            }
        } else {
            // Starts at 0, so the first entry seen leads. Among equal weights, the map's iteration
            // order decides.
            int maxUrlWeight = 0;
            for (String url : mFilterRecordMap.keySet()) {
                int weight = mFilterRecordMap.get(url);
                if (maxUrlWeight < weight) {
                    maxUrlWeight = weight;
                    mMaxWeightUrl = url;
                }
            }
        }

        String msg = "maxWeightRenderUrl is: " + mMaxWeightUrl;
        return mMaxWeightUrl;
    }

    public void recordRenderUrl(final String url) {
        // Nothing is recorded while the pool or prediction is off, so counts do not grow during
        // that time.
        if (RenderPool.isCloseRenderPool() || isClosePredict()) {
            return;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // Builds the map and loads the record list first; the list is used by add
                    // below.
                    if (mFilterRecordMap == null) {
                        measureMaxWeightUrl(getMainRenderUrl());
                    }

                    Builder builder = Uri.parse(url).buildUpon();
                    Uri newUri = builder.clearQuery().build();
                    String finalUrl = newUri.toString();

                    // Old renderer versions are neither counted nor stored, so they can never
                    // become the predicted URL.
                    if (!isSupportLazyLoad(finalUrl)) {
                        //URL版本号低于0.1.68或未设置时，不进行记录
                        return;
                    }

                    if (mFilterRecordMap.containsKey(finalUrl)) {
                        mFilterRecordMap.put(finalUrl, mFilterRecordMap.get(finalUrl) + 1);
                    } else {
                        mFilterRecordMap.put(finalUrl, 1);
                    }

                    RenderPredictor.Record record = new RenderPredictor.Record(finalUrl, System.currentTimeMillis());
                    // Inserted at the front so the newest-first order, which the size cap relies
                    // on, holds.
                    mRenderUrlRecordList.add(0, record);

                    String msg = "record render url: " + url;

                    write2Local();
                    // The map now exists, so this takes the rescan path and picks up the new
                    // count.
                    measureMaxWeightUrl(RenderPredictor.getMainRenderUrl());
                } catch (Exception e) {
                    Log.e("RenderPool", "recordRenderUrl error", e);
                }
            }
        };

        RunnableTask.TaskBuilder builder = new RunnableTask.TaskBuilder();
        builder.addRunnable(task);
        RunnableTask normalTask = builder.build();
        // Runs through RunnableTask, so the caller returns without waiting for the record or the
        // save.
        normalTask.execute();
    }
}
