/*
 * Sends analytics events to the UTTrackProvider held by ConfigManager, tagging each one with a
 * fixed event-type code for custom, click or show events. The page-event overloads have empty
 * bodies, so calls to them record nothing.
 */
package com.taobao.message.opensdk.permission;

import android.app.Activity;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UTTrackProvider;

import java.util.Map;

public class UTUtils {

    private static final String TAG = "UTUtils";

    /**
     * Event-type codes, passed as the second argument of commitCustomUTEvent.
     */
    private static final int UT_EVENT_CLICK_TYPE = 2101;
    private static final int UT_EVENT_SHOW_TYPE = 2201;
    private static final int UT_EVENT_DEFAULT_TYPE = 19999;


    /**
     * behavior: 行为名称
     */
    public static void pageEventTrack(Activity activity, String behavior, boolean isIdle) {
        // Delegates to the spm overload with -1, which is itself empty.
        pageEventTrack(activity,behavior,isIdle,-1L);

    }

    /**
     * behavior: 行为名称
     * params: 参数
     * 空实现
     */
    public static void pageEventTrack(Activity activity, String behavior, boolean isIdle, Map<String, String> params) {
    }

    /**
     * behavior: 行为名称
     * spm: spm埋点
     * 空实现
     */
    public static void pageEventTrack(Activity activity, String behavior, boolean isIdle, long spm) {
    }

    public static final void customEventTrack(String page, String controlName, Map<String, String> argments) {
        // When no provider is configured, the event is dropped without notice.
        UTTrackProvider utTrackProvider = ConfigManager.getInstance().getUtTrackProvider();
        if(utTrackProvider != null) {
            // controlName takes the slot that the click and show methods fill with sourceId; the
            // next two arguments are always null.
            utTrackProvider.commitCustomUTEvent(page, UT_EVENT_DEFAULT_TYPE, controlName, null, null, argments);
        }
    }

    public static final void clickEventTrack(String page, String sourceId, Map<String, String> argments) {
        UTTrackProvider utTrackProvider = ConfigManager.getInstance().getUtTrackProvider();
        if(utTrackProvider != null) {
            utTrackProvider.commitCustomUTEvent(page, UT_EVENT_CLICK_TYPE, sourceId, null, null, argments);
        }
    }

    public static final void showEventTrack(String page, String sourceId, Map<String, String> argments) {
        UTTrackProvider utTrackProvider = ConfigManager.getInstance().getUtTrackProvider();
        if(utTrackProvider != null) {
            utTrackProvider.commitCustomUTEvent(page, UT_EVENT_SHOW_TYPE, sourceId, null, null, argments);
        }
    }

}
