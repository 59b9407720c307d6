/*
 * Bridges tracking and real-time debug calls from web pages to the native analytics libraries;
 * execute() matches the action name and hands the raw JSON parameter string to one handler. The
 * main path is toUT2, which parses the page's JSON into a string map, merges in native common and
 * page parameters, may add a page id, and forwards the result to UTHybridHelper. For page events
 * it also records the merged parameters under the page URL without its query string. The static
 * needSupplementPageId flag is shared by every instance and can be changed at runtime by remote
 * configuration.
 */
package com.bralelix.seller.android.webview.impl.plugin;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bralelix.common.util.ToastUtil;
import com.bralelix.service.config.IAppConfig;
import com.taobao.orange.OrangeConfig;
import com.taobao.statistic.TBS;
import com.ut.mini.UTHybridHelper;
import com.ut.mini.internal.UTTeamWork;

import common.core.base.track.page.IPageContext;
import common.core.base.track.page.UTPageHelper;
import common.core.base.track.pageid.PageIds;
import common.core.base.track.param.ParamEncoder;
import common.core.monitor.debug.RealtimeDebugManager;
import appconfig.AppConfigHolder;
import appcontext.AppContextHolder;
import app.preference.PreferenceManager2;
import common.framework.storage.track.TrackManager;
import lib.framework.app.core.support.log.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ZenlaRex JS bridge plugin registered under PLUGINNAME; execute() routes tracking and real-time
 * debug actions by name.
 */
public class WVUserTrack extends WVApiPlugin {

    public static final String PLUGINNAME = "WVTBUserTrack";
    private static final String NEED_SUPPLEMENT_PAGE_ID = "need_supplement_pageid";
    /**
     * Starts from the persisted value, defaulting to true, so the last remotely configured choice
     * applies before the config listener first fires.
     */
    private static boolean needSupplementPageId = PreferenceManager2.getInstance().getBoolean(NEED_SUPPLEMENT_PAGE_ID, true);

    static {
        // Each config update recomputes the flag, treating anything other than "true" (any case)
        // as false. It then persists the flag so the next process start reads the same value in
        // the field initializer.
        OrangeConfig.getInstance().registerListener(new String[]{"zenlarex_ut"}, (namespace, config) -> {
                needSupplementPageId = "true".equalsIgnoreCase(OrangeConfig.getInstance().getConfig("zenlarex_ut", NEED_SUPPLEMENT_PAGE_ID, "true"));
                PreferenceManager2.getInstance().putBoolean(NEED_SUPPLEMENT_PAGE_ID, needSupplementPageId);
        }, true);
    }

    /**
     * 将URL截取出路径（不区分http与https）
     */
    private String getUrlPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (!url.contains("?")) {
            return url;
        }
        int index = url.indexOf("?");
        if (index > 0) {
            return url.substring(0, index);
        }
        return url;
    }

    private boolean isDebug() {
        IAppConfig config = AppConfigHolder.getInstance().getAppConfig();
        return config != null && config.isDebug();
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // The warning toast appears only in debug builds; toUT still runs below.
        if (isDebug() && "toUT".equals(action)) {
            ToastUtil.show3(mContext,
                    "检测到使用 toUT 方法埋点, 需要切换到 toUT2 否则 Android 埋点可能会丢失，详情可查看：https://docs.example/aplusjs/docs/meta#c0676e4b",
                    Toast.LENGTH_SHORT);
        }
        // Each known action returns true after its handler runs. An unrecognised action falls
        // through to false, so this plugin does not claim it.
        if ("toUT".equals(action)) {
            toUT(params, callback);
            return true;
        }
        if ("toUT2".equals(action)) {
            toUT2(params, callback);
            return true;
        }
        // 开启UT外部实时日志调试
        if ("turnOnUTRealtimeDebug".equals(action)) {
            turnOnUTRealtimeDebug(params, callback);
            return true;
        }

        // 关闭UT外部实时日志调试
        if ("turnOffUTRealtimeDebug".equals(action)) {
            turnOffUTRealtimeDebug(params, callback);
            return true;
        }
        // 提供外部开启真实打全部日志接口
        if ("turnOnRealtimeDebug".equals(action)) {
            turnOnRealtimeDebug(params, callback);
            return true;
        }

        // 提供外部关闭真实打全部日志接口
        if ("turnOffRealtimeDebug".equals(action)) {
            turnOffRealtimeDebug(params, callback);
            return true;
        }
        //打开AppMonitor实时调试
        if ("turnOnAppMonitorRealtimeDebug".equals(action)) {
            turnOnAppMoniterRealtimeDebug(params, callback);
            return true;
        }
        //关闭AppMonitor实时调试
        if ("turnOffAppMonitorRealtimeDebug".equals(action)) {
            // Turning AppMonitor debugging off is done by replacing its parameters with an empty
            // map, the same call the turn-on handler uses to set them.
            RealtimeDebugManager.setDebugParams(new HashMap<String, String>());
            callback.success();
            return true;
        }
        return false;
    }


    public final void toUT(String params, WVCallBackContext context) {
        // Passes the raw JSON string through unparsed and reports success without waiting for any
        // result.
        TBS.h5UT(params, context.getWebview().getContext());
        context.success();
    }

    public final void toUT2(String params, WVCallBackContext context) {

        // With no context nothing is tracked, but the callback below still reports success.
        if (mContext != null) {
            // Only non-empty keys and values are kept. For example
            // {"funcId":"2001","functype":"page","x":""} yields a two-entry map with "x" dropped.
            Map<String, String> map = transStringToMap(params);
            if (map != null) {
                String funcId = map.get("funcId");
                String functype = map.get("functype");
                // The event kind is decided from the page-supplied values before any native
                // parameters are merged in. 2201/"ctrl" marks a control event and 2001/"page" a
                // page event.
                boolean isCtrl = "2201".equals(funcId) && "ctrl".equals(functype);
                boolean isPage = "2001".equals(funcId) && "page".equals(functype);

                Map<String, String> commonParams = UTPageHelper.getCommonParams();
                if (commonParams != null && !commonParams.isEmpty()) {
                    // Merge order matters: common params, then native page params, then adId. Each
                    // later putAll overwrites same-named keys sent by the page.
                    map.putAll(commonParams);
                }

                // h5UT2要UT native page pageParams, 不用h5Page参数
                Map<String, String> pageParams = UTPageHelper.getPageParams();
                if (pageParams != null && !pageParams.isEmpty()) {
                    map.putAll(pageParams);
                }

                // 增加媒介推广ID (optional)
                if (UTPageHelper.adId != null && !TextUtils.isEmpty(UTPageHelper.adId)) {
                    map.put("adId", UTPageHelper.adId);
                }
                // When the remote flag is on, every event gets a page id. When it is off, only
                // control events do.
                if (needSupplementPageId) {
                    map = UTPageHelper.supplementPageId(map);
                } else {
                    if (isCtrl) {
                        map = UTPageHelper.supplementPageId(map);
                    }
                }

                if (isPage) {
                    // Unlike the merges above, a page context's own parameters only fill keys that
                    // are still missing, so they never override the page or native values.
                    if (mContext instanceof IPageContext) {
                        Map<String, String> map3 = ((IPageContext) mContext).getPageParams();
                        if (map3 != null) {
                            for (Map.Entry<String, String> entry : map3.entrySet()) {
                                if (!map.containsKey(entry.getKey())) {
                                    map.put(entry.getKey(), entry.getValue());
                                }
                            }
                        }

                    } else {
                        // 非页面上下文时，本地维护一个PageContext
                        UTPageHelper.setPageContext(new IPageContext() {
                            public String pageId = null;

                            @Override
                            public Activity getActivity() {
                                return mContext instanceof Activity ? (Activity) mContext : null;
                            }

                            @Override
                            public String getPageId() {
                                if (TextUtils.isEmpty(pageId)) {
                                    // The id is generated once and then reused until refreshPageId
                                    // is called again.
                                    refreshPageId();
                                }
                                return pageId;
                            }

                            @Override
                            public void refreshPageId() {
                                pageId = PageIds.generate(AppContextHolder.get());
                            }

                            @Override
                            public Map<String, String> getPageParams() {
                                return null;
                            }

                            @Override
                            public boolean isTrackable() {
                                return true;
                            }

                            @Override
                            public String getPage() {
                                return "h5url";
                            }
                        }, map);
                    }
                    try {
                        // The record is keyed by the page URL without its query string. Failures
                        // are only logged, so the h5UT2 call below still runs.
                        TrackManager.getInstance().send("H5UTPARAMS", getUrlPath(mWebView.getUrl()), ParamEncoder.encode(map));
                    } catch (Exception e) {
                        Logger.logException("WVUserTrack", e);
                    }
                }

                // Every parsed event, page or not, ends up here with the fully merged map.
                UTHybridHelper.getInstance().h5UT2(map, mContext);
            }
        }
        context.success();
    }

    private boolean isEmpty(String _string) {
        return _string == null || "".equals(_string);
    }

    private Map<String, String> transStringToMap(String json) {
        // Never returns null. Malformed JSON is logged and yields whatever entries were read
        // before the failure, often an empty map.
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String value = jsonObject.getString(key);
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /*
     * 打开实时调试方法
     */
    public final void turnOnRealtimeDebug(String data, WVCallBackContext callback) {
        // Empty or null data skips parsing and still reports success.
        if (!isEmpty(data)) {
            try {
                com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(data);
                Set<String> keySet = jsonObj.keySet();
                Map<String, String> params = new HashMap<>();
                if (null != keySet && keySet.size() > 0) {
                    for (String eKey : keySet) {
                        // Values are stringified with String.valueOf, so a JSON number 1 becomes
                        // "1".
                        params.put(eKey, String.valueOf(jsonObj.get(eKey)));
                    }
                    // An empty JSON object turns nothing on, but success is still reported.
                    UTTeamWork.getInstance().turnOnRealTimeDebug(params);
                }

            } catch (com.alibaba.fastjson.JSONException e) {
                // A parse failure reports error and returns early so success is not also sent.
                callback.error();
                return;
            }
        }
        callback.success();

    }

    /*
     * 关闭实时调试方法
     */
    public final void turnOffRealtimeDebug(String data, WVCallBackContext callback) {

        try {
            // The data argument is ignored; real-time debugging is switched off unconditionally.
            UTTeamWork.getInstance().turnOffRealTimeDebug();
        } catch (com.alibaba.fastjson.JSONException e) {
            callback.error();
        }
        callback.success();
    }

    /*
     * 打开AppMonitor实时调试方法
     */
    public final void turnOnAppMoniterRealtimeDebug(String data, WVCallBackContext callback) {

        if (!isEmpty(data)) {
            try {
                // UTPageHelper debugging is disabled before parsing, so it stays off even if the
                // JSON then fails to parse.
                UTPageHelper.setDebugEnabled(false);
                com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(data);
                Set<String> keySet = jsonObj.keySet();
                Map<String, String> params = new HashMap<>();
                if (null != keySet && keySet.size() > 0) {
                    for (String eKey : keySet) {
                        params.put(eKey, String.valueOf(jsonObj.get(eKey)));
                    }
                    // The parsed map replaces the current debug parameters. The turn-off action
                    // clears them by passing an empty map.
                    RealtimeDebugManager.setDebugParams(params);
                }

            } catch (com.alibaba.fastjson.JSONException e) {
                callback.error();
                return;
            }
        }
        callback.success();
    }

    /**
     * Same parsing and callback rules as turnOnRealtimeDebug, except that UTPageHelper debugging
     * is first disabled.
     */
    public final void turnOnUTRealtimeDebug(String data, WVCallBackContext callback) {

        if (!isEmpty(data)) {
            try {
                UTPageHelper.setDebugEnabled(false);
                com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(data);
                Set<String> keySet = jsonObj.keySet();
                Map<String, String> params = new HashMap<>();
                if (keySet.size() > 0) {
                    for (String eKey : keySet) {
                        params.put(eKey, String.valueOf(jsonObj.get(eKey)));
                    }
                    UTTeamWork.getInstance().turnOnRealTimeDebug(params);
                }

            } catch (com.alibaba.fastjson.JSONException e) {
                callback.error();
                return;
            }
        }
        callback.success();
    }

    public final void turnOffUTRealtimeDebug(String data, WVCallBackContext callback) {

        try {
            // Same as turnOffRealtimeDebug: the data argument is unused and UT real-time debugging
            // is stopped.
            UTTeamWork.getInstance().turnOffRealTimeDebug();
        } catch (com.alibaba.fastjson.JSONException e) {
            callback.error();
        }
        callback.success();
    }
}
