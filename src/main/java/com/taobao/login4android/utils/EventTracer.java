/*
 * Keeps a rolling trace of event strings in the preferences key "eventTrace". Each new event is
 * appended, and only the last 512 characters are kept. Reads fall back to a default value, and
 * removal deletes the key.
 */
package com.taobao.login4android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.login4android.log.LoginTLogAdapter;
import com.taobao.login4android.session.SessionManager;

public class EventTracer {
    public static final String TAG = "loginsdk.ApiReferer";

    public static void appendEventTrace(Context context,String event){
        if(context != null && !TextUtils.isEmpty(event)) {
            if (SessionManager.isDebug()){
                LoginTLogAdapter.v(TAG, "logEventTrace : " + event);
            }
            // Reads with an empty default so that the first event is not prefixed by "No Event
            // Trace".
            String eventFrom = getEventTrace(context,"");
            String eventFromResult = eventFrom + event;
            int length = eventFromResult.length();
            // Example: 500 stored characters plus a 20-character event give 520; substring(8, 520)
            // keeps the newest 512.
            if (length > 512){
                eventFromResult = eventFromResult.substring(length - 512 ,length);
            }
            SharedPreferencesUtil.saveData(context,"eventTrace",eventFromResult);
        }
    }

    public static String getEventTrace(Context context){
        return getEventTrace(context,"No Event Trace");
    }

    public static void removeEventTrace(Context context){
        if (SessionManager.isDebug()){
            LoginTLogAdapter.v(TAG, "removeEventTrace");
        }
        SharedPreferencesUtil.removeData(context,"eventTrace");
    }

    public static String getEventTrace(Context context,String defaultValue){
        // A null context yields "" whatever default was asked for.
        if (context == null) return "";
        String result = (String) SharedPreferencesUtil.getData(context,"eventTrace",defaultValue);
        return result != null ? result : defaultValue;
    }
}
