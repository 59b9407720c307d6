/*
 * Static helpers for reach-client statistics: they build a composite session key, read a remote
 * switch for collection, and flatten a ReachClientEvent into a string map sent as one custom
 * tracking event. No state is kept here. Each call reads its provider from the ConfigManager
 * singleton at call time, so a missing provider yields the default or skips tracking.
 * onReachClient does not consult enableCollect; the two are called separately.
 */
package com.taobao.message.sync.statis;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.provider.UTTrackProvider;
import com.taobao.message.sync.statis.pojo.ReachClientEvent;

import java.util.HashMap;

public class ReachClientUtils {

    public static final String KEY_TYPE_SESSION = "session";
    public static final String KEY_TYPE_MSG = "msg";

    /**
     * 生成会话唯一id
     */
    @NonNull
    public static String buildSessionUniqueId(@Nullable String sessionId, @Nullable long dataId) {
        // A null or empty session id returns "" rather than a key like "null$5".
        if (TextUtils.isEmpty(sessionId)) {
            return "";
        }
        // Example: session "s1" with data id 42 gives "s1$42".
        return sessionId + "$" + dataId;
    }

    public static boolean enableCollect() {
        // Collection stays on by default: it stays on when no provider is set, when the lookup
        // throws, and when the default string "true" comes back from the config read.
        boolean enableHelper = true;
        try {
            ConfigurableInfoProvider provider = ConfigManager.getInstance().getConfigurableInfoProvider();
            if (provider != null) {
                // Boolean.parseBoolean turns any value other than a case-insensitive "true",
                // including null, into false.
                enableHelper = Boolean.parseBoolean(
                        provider.getOrangeSpConfig("im_conv_enable_collect_reach_client",
                                String.valueOf(enableHelper),
                                "im_collect_features",
                                "enableCollectReachClient"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enableHelper;
    }


    /**
     * 统计触达客户端埋点
     */
    public static void onReachClient(@Nullable ReachClientEvent event) {
        if (event == null) {
            return;
        }
        // Without a tracking provider the event is silently dropped.
        UTTrackProvider trackProvider = ConfigManager.getInstance().getUtTrackProvider();
        if (trackProvider != null) {
            HashMap<String, String> params = new HashMap<>(16);
            params.put("accs_traceId", event.getAccsTraceId());
            params.put("accs_dataId", event.getAccsDataId());
            //cost time to handle data
            params.put("handle_time", event.getHandleTime());
            // A missing trigger or phase is reported as "unknown", while a missing data source is
            // reported as MTOP's "mtop".
            params.put("trigger_type", event.getTriggerType() == null ? "unknown" : event.getTriggerType().getTypeStr());
            params.put("phase", event.getPhaseType() == null ? "unknown" : event.getPhaseType().getTypeStr());
            params.put("data_from_v4",
                    event.getDataFrom() == null ? ReachClientEvent.DataFrom.MTOP.getTypeStr() : event.getDataFrom().getTypeStr());

            try {
                // If JSON serialization throws, "collect_result" is left out and the event is
                // still committed.
                params.put("collect_result", JSON.toJSONString(event.getItemList()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            trackProvider.commitCustomUTEvent("Page_Extend", 19999, "im_client_statis_collection", "", "", params);
        }
    }
}
