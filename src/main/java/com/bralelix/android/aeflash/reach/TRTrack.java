/*
 * Forwards tracking events and button clicks to TrackUtil, catching any Exception so that a
 * tracking failure is logged under TAG instead of being thrown to the caller.
 */
package com.bralelix.android.aeflash.reach;

import com.bralelix.android.aeflash.utils.Logger2;

import java.util.Map;

import app.monitor4.TrackUtil;

public class TRTrack {

    public static String TAG =  "TRTrack";

    public static String EVENT_REMINDER_SHOW = "TR_REMINDER_SHOW";

    public static String EVENT_REMINDER_YES = "TR_REMINDER_YES";

    public static String EVENT_REMINDER_NO = "TR_REMINDER_NO";

    public static void onCommitEvent(String eventName,Map<String, String> maps) {
        try {
            TrackUtil.trackPropertiesEvent(eventName, maps);
        }catch (Exception e){
            Logger2.logger.e(TAG, "onCommitEvent",e);
        }
    }

    /**
     * Uses the same catch-and-log pattern as onCommitEvent, and also passes the page name to
     * TrackUtil.trackButtonClick.
     */
    public static void onUserClick(String pageName, String eventName, Map<String, String> maps) {
        try {
            TrackUtil.trackButtonClick(pageName, eventName, maps);
        }catch (Exception e){
            Logger2.logger.e(TAG, "onUserClick",e);
        }
    }
}
