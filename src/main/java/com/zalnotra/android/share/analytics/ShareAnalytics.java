/*
 * Reports share events such as panel and banner exposure, clicks, share results, node errors and
 * picture sync results. It sends them through AnalyticsHelper under a single page code, and for
 * most events also forwards them to the IShareMonitor from ShareInitializer when one is set. Each
 * event method builds a fresh map, fills common fields from the ShareRequest last given to
 * recordRequest, then adds its own fields. For exposures and clicks it also adds an spm from
 * getFullSPM. The request is held only through a static WeakReference, so recordRequest must run
 * before events fire. Once the request is collected, the common fields shrink to country alone.
 */
package com.zalnotra.android.share.analytics;

import com.zalnotra.android.share.api.ShareInitializer;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 分享SDK的埋点上报类
 */
public class ShareAnalytics {
    public static final String NODE_GET_PLATFORMLIST = "GET_PLATFORMLIST";
    public static final String NODE_SHOW_SHARE_UI = "SHOW_SHARE_UI";
    public static final String NODE_SHARE_UI_INTERACTIVE = "UI_INTERACTIVE";
    public static final String NODE_PLATFORM_PROCESS = "PLATFORM_PROCESS";
    public static final String NODE_REQUEST_CHECK = "REQUEST_CHECK";
    public static final String NODE_SHAREING = "SHARING_CHECK";

    /**
     * Shared by every event method and replaced on each recordRequest. Being weak, it does not
     * keep the request alive after its owner lets go.
     */
    public static WeakReference<ShareRequest> softReference;
    /**
     * Passed as the page name for every report from this class.
     */
    public static final String TRACK_PAGE_CODE = "lazada_share_sdk";
    public static final String SPMA = "a211g0";
    public static final String SPMB = "11441445";

    public static void lazada_share_sdk_panel_show() {
        HashMap<String, String> args = new HashMap<>();
        // Common fields go in first so that the event-specific entries below overwrite any clash.
        assemblyCommonParams(args);

        // For example, with a configured SPMA of P the value is
        // "P.11441445.lazada_share_sdk.lazada_share_sdk_panel_show".
        args.put("spm", getFullSPM("lazada_share_sdk_panel_show"));
        // Sent as a 2201 custom event whose arg1 repeats the spm suffix.
        AnalyticsHelper.pageExposure(TRACK_PAGE_CODE, "lazada_share_sdk_panel_show", args);
        IShareMonitor shareMonitor = ShareInitializer.getInstance().getShareMonitor();
        if (shareMonitor != null) {
            // The monitor receives the recorded request, which is null once the weak reference is
            // cleared.
            shareMonitor.lazada_share_sdk_panel_show(softReference.get());
        }
    }

    public static void lazada_share_sdk_cancel_click() {
        HashMap<String, String> args = new HashMap<>();
        assemblyCommonParams(args);

        args.put("spm", getFullSPM("lazada_share_sdk_cancel_click"));
        // Sent as a control hit, so it is dropped only if the page code or control name were
        // empty, and neither is here.
        AnalyticsHelper.trackClickEvent(TRACK_PAGE_CODE, "lazada_share_sdk_cancel_click", args);
        IShareMonitor shareMonitor = ShareInitializer.getInstance().getShareMonitor();
        if (shareMonitor != null) {
            shareMonitor.lazada_share_sdk_cancel_click(softReference.get());
        }
    }

    /**
     * 对于出错节点的埋点
     * @param platformid 分享平台ID
     * @param node 出错的节点
     * @param message 错误信息
     */
    public static void lazada_share_sdk_node_error(String platformid, String node, String message) {
        // Error reports carry no spm and are not forwarded to the monitor; they go out as event
        // 19999.
        HashMap<String, String> args = new HashMap<>(6);
        assemblyCommonParams(args);

        String MEssAGE = "message";
        args.put("platform_id", platformid);
        args.put("node", node);
        args.put(MEssAGE, message);

        AnalyticsHelper.utCustomEvent(TRACK_PAGE_CODE, "lazada_share_sdk_node_error", args);
    }

    /**
     * 图片同步结果上报
     *
     * @param picUrl   图片地址
     * @param errorMsg 结果信息
     */
    public static void lazada_share_sdk_pic_sync_result(String picUrl, String errorMsg) {
        HashMap<String, String> args = new HashMap<>(5);
        assemblyCommonParams(args);
        String PIC_URL = "pic_url";
        args.put(PIC_URL, picUrl);
        args.put("message", errorMsg);

        // The hit name is "task_init_result", not the method name, while the monitor is told
        // through its pic_sync_error callback.
        AnalyticsHelper.utCustomEvent(TRACK_PAGE_CODE, "task_init_result", args);
        IShareMonitor shareMonitor = ShareInitializer.getInstance().getShareMonitor();
        if (shareMonitor != null) {
            shareMonitor.lazada_share_sdk_pic_sync_error(softReference.get(), picUrl, errorMsg);
        }
    }

    /**
     * 分享平台的点击状态统计
     * @param platformId 分享平台ID
     */
    public static void lazada_share_sdk_platform_click(int platformId, ShareInfo info) {
        HashMap<String, String> args = new HashMap<>();
        assemblyCommonParams(args);

        // The int id is turned into text by string concatenation, for example 3 becomes "3".
        args.put("platform_id", platformId + "");
        // info must be non-null, since its URL is read directly.
        args.put("shareUrl", info.getUrl());

        args.put("spm", getFullSPM("lazada_share_sdk_platform_click"));

        // Extra entries are added last, so an extra key such as "spm" or "platform_id" replaces
        // the value set just above.
        assemblyExtraParams(info, args);

        AnalyticsHelper.trackClickEvent(TRACK_PAGE_CODE, "lazada_share_sdk_platform_click", args);
        IShareMonitor shareMonitor = ShareInitializer.getInstance().getShareMonitor();
        if (shareMonitor != null) {
            shareMonitor.lazada_share_sdk_platform_click(softReference.get(), platformId);
        }
    }

    /**
     * 分享结果上报
     *
     * @param platformId 分享平台id
     * @param result     分享结果
     * @param info       分享信息
     */
    public static void lazada_share_sdk_share_result(int platformId, String result, ShareInfo info) {
        HashMap<String, String> args = new HashMap<>();
        assemblyCommonParams(args);

        args.put("platform_id", platformId + "");
        // result is stored as given; a null result is kept as a null value in the map.
        args.put("result", result);
        args.put("shareUrl", info.getUrl());
        args.put("spm", getFullSPM("lazada_share_sdk_share_result"));
        assemblyExtraParams(info, args);

        // Share results go out as control hits rather than custom events, under the share_result
        // control name.
        AnalyticsHelper.trackClickEvent(TRACK_PAGE_CODE, "lazada_share_sdk_share_result", args);
        IShareMonitor shareMonitor = ShareInitializer.getInstance().getShareMonitor();
        if (shareMonitor != null) {
            shareMonitor.lazada_share_sdk_share_result(softReference.get(), platformId, result);
        }
    }

    //*********************banner相关**********************

    /**
     * 记录banner的点击情况
     * @param activityId 活动ID
     */
    public static void lazada_share_sdk_banner_click(String activityId) {
        HashMap<String, String> args = new HashMap<>();
        assemblyCommonParams(args);

        // The activityId given here is separate from the request's activity_id that
        // assemblyCommonParams may already have set.
        args.put("activityId", activityId);

        args.put("spm", getFullSPM("lazada_share_sdk_banner_click"));
        AnalyticsHelper.trackClickEvent(TRACK_PAGE_CODE, "lazada_share_sdk_banner_click", args);
        IShareMonitor shareMonitor = ShareInitializer.getInstance().getShareMonitor();
        if (shareMonitor != null) {
            shareMonitor.lazada_share_sdk_banner_click(softReference.get());
        }
    }

    public static void lazada_share_sdk_banner_show(String activityId) {
        HashMap<String, String> args = new HashMap<>();
        assemblyCommonParams(args);

        args.put("activityId", activityId);

        args.put("spm", getFullSPM("lazada_share_sdk_banner_show"));
        // Banner exposure follows the panel exposure path: event 2201 with the spm suffix as arg1.
        AnalyticsHelper.pageExposure(TRACK_PAGE_CODE, "lazada_share_sdk_banner_show", args);
        IShareMonitor shareMonitor = ShareInitializer.getInstance().getShareMonitor();
        if (shareMonitor != null) {
            shareMonitor.lazada_share_sdk_banner_show(softReference.get());
        }
    }

    //===================辅助方法

    /**
     * 类似a211g0.11441445.lazada_share_sdk.个人中心顶部banner点击
     */
    public static String getFullSPM(String sufix) {
        // The segment after the SPMA prefix is a fixed literal; only the SPMA prefix comes from
        // ShareInitializer.
        return ShareInitializer.getInstance().getSPMA() + ".11441445.lazada_share_sdk." + sufix;
    }

    /**
     * 一般参数
     */
    public static void assemblyCommonParams(HashMap<String, String> args) {
        // Safe to call before recordRequest: with no reference or a cleared one, only country is
        // added.
        ShareRequest request = null;
        if (softReference != null) {
            request = softReference.get();
        }
        if (args != null) {
            args.put("country", ShareInitializer.getInstance().getRegionId());
            if (request != null) {
                args.put("source_id", request.getBizCode() + "");
                // activity_id is added only when StringUtil.isNull rejects it, so absent ids leave
                // no key at all.
                if (!StringUtil.isNull(request.getActivityId())) {
                    args.put("activity_id", request.getActivityId());
                }
                // share_type holds the numeric value of the media type, taken only when the
                // request has share info.
                if (request.getShareInfo() != null) {
                    args.put("share_type", "" + request.getShareInfo().getMediaType().getValue());
                }
            }
        }
    }

    /**
     * 附加extra中除bizData以外的参数
     */
    public static void assemblyExtraParams(ShareInfo shareInfo, HashMap<String, String> args) {
        // shareInfo must be non-null. Every extra entry except bizData is copied with its value
        // converted by StringUtil.toString, overwriting any key already in args.
        Map<String, Object> extra = shareInfo.getExtra();
        if (extra != null) {
            Set<String> keySet = extra.keySet();
            String dataKey = "bizData";
            for(String key : keySet) {
                if (dataKey.equals(key)) {
                    continue;
                }
                args.put(key, StringUtil.toString(extra.get(key)));
            }
        }
    }

    /**
     * 记录请求
     */
    public static void recordRequest(ShareRequest request) {
        // Overwrites the previous request, so later events describe only the latest one.
        softReference = new WeakReference<>(request);
    }
}
