/*
 * Lets page script add, look up and remove calendar events once calendar permission is granted.
 * Each public method needs the invoking context to be an Activity. It asks for permission and
 * registers a PerReceiver that waits for a local broadcast with the permission result. The
 * receiver's callback then does the calendar work. The per-event helpers read a JSON object, parse
 * its dates into Calendar values and hand them to CalendarManager. A "batch" array is handled one
 * entry at a time.
 */
package com.taobao.windmill.api.basic.calendar;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;

import java.util.Calendar;

public class CalendarBridge extends JSBridge {

    /**
     * Passed to requestPermissions and compared in PerReceiver, so result broadcasts carrying any
     * other request code are ignored.
     */
    private static final int REQUEST_CALENDAR_PERMISSION_CODE = 25;

    /**
     * Reads title, note, both dates and timeOffset. timeOffset is integer-divided by 60 before it
     * reaches CalendarManager, so 300 becomes 5 and 90 becomes 1. A missing field, an unparsable
     * date or a CalendarManager exception is logged and gives false.
     */
    private boolean addSingleEvent(Context cxt, JSONObject object) {
        try {
            String title = object.getString("title");
            String note = object.getString("note");
            String startDate = object.getString("startDate");
            String endDate = object.getString("endDate");
            int offset = object.getIntValue("timeOffset");

            Calendar startCal = Calendar.getInstance();
            startCal.setTime(DateUtils.parseDate(startDate));

            Calendar endCal = Calendar.getInstance();
            endCal.setTime(DateUtils.parseDate(endDate));

            return CalendarManager.addEvent(cxt, title, note, startCal, endCal, offset / 60);
        } catch (Exception e) {
            Log.e("Bridge", Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * The note is not read; an empty note is passed, so the lookup uses title and the two dates.
     * Any exception gives false.
     */
    private boolean checkSingleEvent(Context cxt, JSONObject object) {
        try {
            String title = object.getString("title");
            String startDate = object.getString("startDate");
            String endDate = object.getString("endDate");

            Calendar startCal = Calendar.getInstance();
            startCal.setTime(DateUtils.parseDate(startDate));

            Calendar endCal = Calendar.getInstance();
            endCal.setTime(DateUtils.parseDate(endDate));

            return CalendarManager.checkEvent(cxt, title, "", startCal, endCal);
        } catch (Exception e) {
            Log.e("Bridge", Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Deletes by title and the start and end dates. A parse or delete exception is logged and
     * gives false.
     */
    private boolean removeSingleEvent(Context cxt, JSONObject object) {
        try {
            String title = object.getString("title");
            String startDate = object.getString("startDate");
            String endDate = object.getString("endDate");

            Calendar startCal = Calendar.getInstance();
            startCal.setTime(DateUtils.parseDate(startDate));

            Calendar endCal = Calendar.getInstance();
            endCal.setTime(DateUtils.parseDate(endDate));

            return CalendarManager.delEvent(cxt, title, startCal, endCal);
        } catch (Exception e) {
            Log.e("Bridge", Log.getStackTraceString(e));
        }
        return false;
    }

    // Receives the permission result broadcast and reports it to the callback, then unregisters itself.
    public static class PerReceiver extends BroadcastReceiver {
        /**
         * Each receiver is built for a single request, and its callback is the one passed to
         * requestPermission.
         */
        public PermissionCallback mCallback;

        public PerReceiver(PermissionCallback cb) {
            mCallback = cb;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                // A missing extra defaults to 0, which never equals 25, so such a broadcast
                // triggers no callback.
                int code = intent.getIntExtra("requestCode", 0);
                if(code == REQUEST_CALENDAR_PERMISSION_CODE){
                    int ret[] = intent.getIntArrayExtra("grantResults");
                    String permissions[] = intent.getStringArrayExtra("permissions");
                    boolean granted = true;

                    // A value of 0 means granted. The first non-zero result reports its own
                    // permission name and stops the loop, so at most one denial is reported. If
                    // grantResults is absent the loop is skipped and the request counts as
                    // granted.
                    for(int i = 0; ret != null && i < ret.length; i++){
                        if(ret[i] != 0){
                            granted = false;
                            mCallback.onPermissionsDenied(permissions[i]);
                            break;
                        }
                    }

                    if(granted){
                        mCallback.onPermissionsGranted();
                    }
                }
                // Runs for any broadcast this receiver gets, matching code or not, so each
                // receiver handles one broadcast and then stops listening.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            } catch (Throwable e) {
                Log.e("Bridge", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * For a broadcast with a matching code, exactly one of these is called.
     */
    public interface PermissionCallback{
        void onPermissionsGranted();
        void onPermissionsDenied(String permission);
    }

    /**
     * Issues the system permission request, then listens for an "actionRequestPermissionsResult"
     * local broadcast with requestCode, permissions and grantResults extras. If either step
     * throws, the error is only logged and cb is never called.
     */
    private void requestPermission(Activity activity, PermissionCallback cb, String... permissions) {
        try{
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CALENDAR_PERMISSION_CODE);
            LocalBroadcastManager.getInstance(activity).
                    registerReceiver(new PerReceiver(cb), new IntentFilter("actionRequestPermissionsResult"));
        } catch (Throwable e) {
            Log.e("Bridge", Log.getStackTraceString(e));
        }
    }

    /**
     * Asks for both read and write permission. A context that is not an Activity gets
     * NOT_SUPPORTED straight away.
     */
    @JSBridgeMethod(uiThread = true)
    public void addEvent(final JSONObject params, final JSInvokeContext context) {
        Context cxt = context.getContext();
        if(cxt instanceof Activity){
            requestPermission((Activity)cxt, new PermissionCallback() {
                @Override
                public void onPermissionsGranted() {
                    // The reply is always an empty map, so a failed add, which only returns false,
                    // is not reported to the caller.
                    ArrayMap<String, Object> empty = new ArrayMap<>();
                    if (params.containsKey("batch")) {
                        JSONArray array = params.getJSONArray("batch");
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            addSingleEvent(context.getContext(), object);
                        }
                    }

                    // Runs whether or not a batch was given, so the top-level params are also
                    // treated as one event after any batch entries.
                    addSingleEvent(context.getContext(), params);
                    context.success(empty);
                }

                @Override
                public void onPermissionsDenied(String permission) {
                    context.failed(Status.NO_PERMISSION);
                }},
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);
        } else {
            context.failed(Status.NOT_SUPPORTED);
        }
    }


    /**
     * Needs only read permission. With "batch" the reply is an array of booleans in batch order.
     * Without it the reply is one boolean.
     */
    @JSBridgeMethod(uiThread = true)
    public void checkEvent(final JSONObject params, final JSInvokeContext context) {
        Context cxt = context.getContext();
        if(cxt instanceof Activity){
            requestPermission((Activity)cxt, new PermissionCallback() {
                @Override
                public void onPermissionsGranted() {
                    if (params.containsKey("batch")) {
                        JSONArray batchArray = new JSONArray();
                        JSONArray array = params.getJSONArray("batch");
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            batchArray.add(checkSingleEvent(context.getContext(), object));
                        }
                        context.success(batchArray);
                    } else {
                        if (checkSingleEvent(context.getContext(), params)) {
                            context.success(true);
                        } else {
                            context.success(false);
                        }
                    }
                }

                @Override
                public void onPermissionsDenied(String permission) {
                    context.failed(Status.NO_PERMISSION);
                }},
                Manifest.permission.READ_CALENDAR);
        } else {
            context.failed(Status.NOT_SUPPORTED);
        }
    }

    /**
     * Needs read and write permission. The reply is an empty map whether or not any deletion
     * succeeded.
     */
    @JSBridgeMethod(uiThread = true)
    public void removeEvent(final JSONObject params, final JSInvokeContext context) {
        Context cxt = context.getContext();
        if(cxt instanceof Activity){
            requestPermission((Activity)cxt, new PermissionCallback() {
                @Override
                public void onPermissionsGranted() {
                    if (params.containsKey("batch")) {
                        JSONArray array = params.getJSONArray("batch");
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            removeSingleEvent(context.getContext(), object);
                        }
                        context.success(new ArrayMap<String, Object>());
                    } else {
                        removeSingleEvent(context.getContext(), params);
                        context.success(new ArrayMap<String, Object>());
                    }
                }

                @Override
                public void onPermissionsDenied(String permission) {
                    context.failed(Status.NO_PERMISSION);
                }},
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        } else {
            context.failed(Status.NOT_SUPPORTED);
        }
    }
}
