/*
 * Builds flat string maps of tracking parameters for push delivery, click and delete events and
 * sends them through EventTracker under Page_sysmsg. Each event starts from buildDeviceParams. The
 * push events also add the receive time, the agoo trace time and the key and value pairs of the
 * message's notifylog JSON. putReceiveTime must have stamped the intent earlier, or receive_time
 * is zero.
 */
package app.push3;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.global.seller.center.middleware.push.notification.model.AgooPushMessage;
import com.global.seller.center.middleware.push.notification.model.AgooPushMessgeBodyExts;
import com.ta.utdid2.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

import env.NameProvider;
import env.RuntimeManager;

import app.util7.EventTracker;
import app.util7.TimeUtils2;

import appcontext.AppContextHolder;

import lombok.SneakyThrows;

/**
 * 推送相关通用能力
 */
public class PushTrackUtil {


    /**
     * A null intent is ignored. The stored long is read back by getReceiveTime.
     */
    public static void putReceiveTime(Intent intent){

        if(intent != null){
            intent.putExtra("receive_time", TimeUtils2.getCorrectedTime());
        }

    }


    /**
     * 构建通用埋点参数
     */
    public static Map<String, String> buildTrackParams(AgooPushMessage message, Bundle bundle) {

        Map<String, String> params = new HashMap<>();

        // 设备信息
        params.putAll(buildDeviceParams());

        // 核心时间参数
        params.put("receive_time", String.valueOf(getReceiveTime(bundle)));
        // The bundle must not be null at this line; only getReceiveTime handles a null bundle.
        params.put("agoo_time", String.valueOf(bundle.getLong("trace", 0)));

        // 通知日志解析
        if (message != null && message.getBody() != null) {

            AgooPushMessgeBodyExts ext = message.getBody().getExts();

            if (ext != null) {
                // Notify log keys are added after the device and time keys, so a notifylog key
                // such as receive_time or device_id replaces those values.
                params.putAll(parseNotifyLog(ext.getNotifylog()));
            }

        }

        return params;
    }

    /**
     * 解析通知日志
     */
    public static Map<String, String> parseNotifyLog(String notifylog) {

        // Every value becomes its string form; for example {"a":1,"b":null} gives a="1" and
        // b="null". When parsing yields null, only log_time is returned; a parse exception leaves
        // the map empty.
        Map<String, String> params = new HashMap<>();

        try {

            JSONObject logJson = JSON.parseObject(notifylog);
            if (logJson != null) {
                for (Map.Entry<String, Object> entry : logJson.entrySet()) {
                    params.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
            params.put("log_time", String.valueOf(TimeUtils2.getCorrectedTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 构建设备信息
     */
    @SneakyThrows
    public static Map<String, String> buildDeviceParams() {

        // @SneakyThrows lets checked exceptions from these lookups pass to the caller without a
        // throws clause.
        Map<String, String> params = new HashMap<>();

        params.put("device_id", UTDevice.getUtdid(AppContextHolder.getContext()));
        params.put("device_name", Build.getMODEL());
        params.put("app_version", RuntimeManager.getProvider(NameProvider.class).getName());

        return params;
    }

    /**
     * Returns 0 when the bundle or the key is missing, the same value a stamp-less intent
     * produces.
     */
    public static long getReceiveTime(Bundle bundle) {
        return bundle != null ? bundle.getLong("receive_time", 0L) : 0L;
    }

    /**
     * 消息列表点击
     */
    public static void trackMessageListClick(String from_thirdNotifyClicked) {

        // Unlike the push events, this carries only device data, the step, the open time and the
        // source flag, with no message data.
        Map<String, String> params = new HashMap<>();

        // 基础设备信息
        params.putAll(buildDeviceParams());

        // 核心标识
        params.put("log_step", "sysmsg_message_list_click");
        params.put("open_time", String.valueOf(TimeUtils2.getCorrectedTime()));

        // 来源标识
        params.put("from_thirdNotifyClicked", from_thirdNotifyClicked);

        EventTracker.sendTrackSimple("Page_sysmsg", "sysmsg_message_list_click", params);
    }

    /**
     * 推送送达埋点
     */
    public static void trackPushReceived(AgooPushMessage message, Bundle bundle) {

        Map<String, String> params = buildTrackParams(message, bundle);

        // 核心字段
        params.put("log_step", "sysmsg_push");

        EventTracker.sendTrackSimple("Page_sysmsg", "sysmsg_push", params);
    }

    /**
     * 推送点击埋点
     */
    public static void trackPushClick(AgooPushMessage message, Bundle bundle) {

        Map<String, String> params = buildTrackParams(message, bundle);

        // 核心字段
        params.put("log_step", "sysmsg_push_click");
        // The click event also records open_time at send time.
        params.put("open_time", String.valueOf(TimeUtils2.getCorrectedTime()));

        EventTracker.sendTrackSimple("Page_sysmsg", "sysmsg_push_click", params);
    }

    /**
     * 推送删除埋点
     */
    public static void trackPushDelete(AgooPushMessage message, Bundle bundle) {

        Map<String, String> params = buildTrackParams(message, bundle);

        // 核心字段
        params.put("log_step", "sysmsg_push_delete");
        // The delete event also records open_time at send time, together with log_step.
        params.put("open_time", String.valueOf(TimeUtils2.getCorrectedTime()));

        EventTracker.sendTrackSimple("Page_sysmsg", "sysmsg_push_delete", params);
    }

}
