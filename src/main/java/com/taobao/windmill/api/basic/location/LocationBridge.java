/*
 * Serves a JavaScript getLocation request by checking runtime location permissions and then
 * running a single AMap location fix, whose coordinates and address return through the
 * JSInvokeContext. Missing permissions are requested by reflection on the Context, and a
 * LocalPermissionReceiver waits for the local "actionRequestPermissionsResult" broadcast. Once
 * every permission is granted, the static sPermissionChecked flag is set so later calls skip the
 * check. Each fix uses its own client and sends "location_broadcast_start" before starting and
 * "location_broadcast_end" once a result arrives. The client is stopped and destroyed after its
 * first callback.
 */
package com.taobao.windmill.api.basic.location;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.util.WMLEnv;

import java.util.ArrayList;
import java.util.List;

public class LocationBridge extends JSBridge {
    private static final String TAG = "LocationBridge";
    private static final int REQUEST_COMMON_LOCATION_PERMISSION_CODE = 19;
    /**
     * Looked up lazily on the first API 28+ check and then shared by all instances.
     */
    private static LocationManager sLocationManager = null;
    public static final String KEY_LOCATION_APP_KEY = "locationKey";
    /**
     * The two permissions checked and, when missing, requested together.
     */
    public static String[] sRequirePermissions;
    /**
     * Process-wide; it is set after a full grant or when runtime permissions do not apply, and
     * nothing here resets it, so later requests go straight to getLocation.
     */
    private static boolean sPermissionChecked = false;

    static {
        // Runs once at class load; with no key in the options only a warning is logged and
        // setApiKey is not called.
        if (TextUtils.isEmpty((String) WMLEnv.getOptions().get(KEY_LOCATION_APP_KEY))) {
            Log.e(TAG, "Warning: Location key should't be null.");
        } else {
            AMapLocationClient.setApiKey((String) WMLEnv.getOptions().get(KEY_LOCATION_APP_KEY));
        }
        sRequirePermissions = new String[] {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        };

    }

    @JSBridgeMethod(uiThread = true)
    public void getLocation(JSONObject object, JSInvokeContext context) {
        try {
            if (sPermissionChecked) {
                getLocation(context);
            } else {
                checkPermission(context);
            }
        } catch (Exception e) {
            // Any exception from the check or the location start is reported as NOT_SUPPORTED.
            context.failed(Status.NOT_SUPPORTED);
        }
    }

    private void checkPermission(JSInvokeContext context) {
        try {
            Context ctx = context.getContext();
            int sdk = Build.VERSION.SDK_INT;
            // Runtime permissions apply only when both the device and the app target are API 23 or
            // higher; otherwise permission is assumed and the fix starts at once.
            if (sdk >= 23 && ctx.getApplicationInfo().targetSdkVersion >= 23) {
                if (sPermissionChecked) {
                    return;
                } else {
                    if (sdk >= 28) {
                        if (sLocationManager == null) {
                            sLocationManager = (LocationManager) context.getContext().getSystemService(Context.LOCATION_SERVICE);
                        }
                        // isLocationEnabled is reached by reflection; if location services are
                        // off, the call fails with NO_PERMISSION and a message, and no permission
                        // dialog is shown.
                        boolean isLocationEnable = (Boolean) sLocationManager.getClass().getDeclaredMethod("isLocationEnabled").invoke(sLocationManager);
                        if (!isLocationEnable) {
                            context.failed(Status.NO_PERMISSION, "请打开定位服务");
                            return;
                        }
                    }

                    List noPmsList = new ArrayList();
                    String[] permissions = sRequirePermissions;
                    for (String pms : permissions) {
                        // checkSelfPermission is called reflectively on the Context, and every
                        // permission whose result is not GRANTED is collected for the request.
                        int hasPms = (Integer) ctx.getClass().getMethod("checkSelfPermission", String.class).invoke(ctx, pms);
                        if (hasPms != PackageManager.PERMISSION_GRANTED) {
                            noPmsList.add(pms);
                        }
                    }

                    if (noPmsList.size() > 0) {
                        String[] missingPermissions = (String[]) noPmsList.toArray(new String[noPmsList.size()]);
                        // Request code 19 must match the value LocalPermissionReceiver checks. The
                        // call is made reflectively on the Context, and an exception is logged
                        // and reported as NOT_SUPPORTED.
                        ctx.getClass().getMethod("requestPermissions", String[].class, Integer.TYPE).invoke(ctx, missingPermissions, 19);

                        // A new receiver is registered for each request and holds this call's
                        // context; it removes itself after the first broadcast on this action.
                        LocalBroadcastManager.getInstance(ctx)
                            .registerReceiver(new LocalPermissionReceiver(context), new IntentFilter("actionRequestPermissionsResult"));
                    } else {
                        sPermissionChecked = true;
                        getLocation(context);
                    }
                }
            } else {
                sPermissionChecked = true;
                getLocation(context);
            }
        } catch (Exception e) {
            Log.e(TAG, "checkPermission e:", e);
            context.failed(Status.NOT_SUPPORTED);
        }

    }


    /**
     * Reports exactly one success or failure per fix and sends the end broadcast before doing so
     * on every branch.
     */
    private static void dealLocationData(AMapLocation location, JSInvokeContext context) {
        JSONObject resObject = new JSONObject();
        if (location != null && location.getErrorCode() == 0) {
            double longitude = Double.valueOf(location.getLongitude());
            double latitude = Double.valueOf(location.getLatitude());
            // A fix with both coordinates within ±0.000001 degrees of zero is treated as invalid:
            // (0.0000005, 0.0) fails with EXCEPTION, while (0.0000005, 30.0) succeeds because only
            // one coordinate is near zero.
            if (longitude > -1.0E-6D && longitude < 1.0E-6D && latitude > -1.0E-6D && latitude < 1.0E-6D) {
                sendEndMsg(context);
                resObject.put("msg", "getLocation: longitude and latitude is zero.");
                context.failed(Status.EXCEPTION, resObject);
            } else {
                sendEndMsg(context);
                JSONObject coordsObj = new JSONObject();
                JSONObject addrObject = new JSONObject();
                coordsObj.put("longitude", Double.valueOf(location.getLongitude()));
                coordsObj.put("latitude", Double.valueOf(location.getLatitude()));
                // Accuracy is sent as a string, while longitude and latitude are sent as numbers.
                coordsObj.put("accuracy", Float.toString(location.getAccuracy()));
                resObject.put("coords", coordsObj);
                addrObject.put("country", location.getCountry());
                addrObject.put("province", location.getProvince());
                addrObject.put("city", location.getCity());
                // The address keys differ from the getter names: areaCode comes from getAdCode and
                // area from getDistrict.
                addrObject.put("cityCode", location.getCityCode());
                addrObject.put("areaCode", location.getAdCode());
                addrObject.put("area", location.getDistrict());
                addrObject.put("addressLine", location.getAddress());
                resObject.put("address", addrObject);
                context.success(resObject);
            }
        } else {
            sendEndMsg(context);
            if (location == null) {
                resObject.put("msg", "location == null");
            } else {
                resObject.put("msg", "fail to location, errCode=[" + location.getErrorCode() + "]");
            }
            context.failed(Status.EXCEPTION, resObject);
        }

    }

    /**
     * Sets up a one-shot, high-accuracy fix with GPS not preferred, a 10,000 ms HTTP timeout,
     * address lookup on, Wi-Fi scan on and caching off. setLocationProtocol is static, so it
     * affects every client.
     */
    private static AMapLocationClientOption getOption() {
        AMapLocationClientOption taobaoOption = new AMapLocationClientOption();
        taobaoOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        taobaoOption.setGpsFirst(false);
        taobaoOption.setHttpTimeOut(10000L);
        taobaoOption.setNeedAddress(true);
        taobaoOption.setOnceLocation(true);
        taobaoOption.setOnceLocationLatest(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        taobaoOption.setSensorEnable(false);
        taobaoOption.setWifiScan(true);
        taobaoOption.setLocationCacheEnable(false);
        return taobaoOption;
    }

    private static void sendEndMsg(JSInvokeContext context) {
        Intent intent = new Intent();
        intent.setAction("location_broadcast_end");
        LocalBroadcastManager.getInstance(context.getContext()).sendBroadcast(intent);
    }

    /**
     * The start broadcast goes out before the client exists. The listener's finally block stops
     * and destroys the client even if dealLocationData throws.
     */
    private static void getLocation(JSInvokeContext context) {
        sendStartMsg(context);
        final AMapLocationClient client = new AMapLocationClient(context.getContext());
        client.setLocationOption(getOption());
        client.setLocationListener(new AMapLocationListener() {
            public void onLocationChanged(AMapLocation amapLocation) {
                try {
                    dealLocationData(amapLocation, context);
                } finally {
                    client.stopLocation();
                    client.onDestroy();
                }

            }
        });
        // Returns immediately; the result arrives later through onLocationChanged.
        client.startLocation();
    }

    private static void sendStartMsg(JSInvokeContext context) {
        Intent intent = new Intent();
        intent.setAction("location_broadcast_start");
        LocalBroadcastManager.getInstance(context.getContext()).sendBroadcast(intent);
    }

    public static class LocalPermissionReceiver extends BroadcastReceiver {

        private static final String TAG = "LocalPermissionReceiver";
        /**
         * The invocation that waits for the permission result; it receives either a location
         * result or NO_PERMISSION.
         */
        public final JSInvokeContext invokeContext;

        public LocalPermissionReceiver(JSInvokeContext invokeContext) {
            this.invokeContext = invokeContext;
        }

        private void noPermission() {
            invokeContext.failed(Status.NO_PERMISSION);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing requestCode defaults to 0, so broadcasts without code 19 get no reply
                // and only unregister the receiver.
                int requestCode = intent.getIntExtra("requestCode", 0);
                int[] grantResults = intent.getIntArrayExtra("grantResults");
                if (requestCode == 19) {
                    // A value of 0 equals PackageManager.PERMISSION_GRANTED. Every entry must be
                    // granted: {0, 0} sets the flag and starts the fix, while {0, -1} stops at the
                    // second entry and reports NO_PERMISSION.
                    if (grantResults.length > 0 && grantResults[0] == 0) {
                        int[] results = grantResults;
                        int length = grantResults.length;
                        int index = 0;

                        while (true) {
                            if (index >= length) {
                                sPermissionChecked = true;
                                getLocation(invokeContext);
                                break;
                            }

                            int grantResult = results[index];
                            if (grantResult != 0) {
                                noPermission();
                                break;
                            }

                            ++index;
                        }
                    } else {
                        noPermission();
                    }
                }
            } catch (Exception e) {
                // Exceptions are only logged; the finally block still removes the receiver.
                Log.e(TAG, "onReceive e:", e);
            } finally {
                // Runs on every path, so each receiver handles at most one broadcast.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }

        }
    }

}
