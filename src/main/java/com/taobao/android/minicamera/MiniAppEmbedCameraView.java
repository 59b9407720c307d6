/*
 * Embeds a camera scanner into a WindVane page as view type "wmlCamera". generateView builds a
 * TBMiniAppCamera, gives it iCameraCallback, and starts the camera only after the CAMERA
 * permission is granted. On Android M and later, the permission result is received as the local
 * broadcast "actionRequestPermissionsResult" by a PerReceiver that removes itself after one
 * broadcast. iCameraCallback turns scan results, errors and stops into "embedviewevent" events on
 * the web view, each tagged with the bridgeId stored by init. Pause, resume and destroy are passed
 * on to the camera view.
 */
package com.taobao.android.minicamera;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.taobao.windvane.embed.BaseEmbedView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.uc.webview.export.extension.EmbedViewConfig;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 小程序的扫码组件
 */
public class MiniAppEmbedCameraView extends BaseEmbedView {
    @Override
    public String getViewType() {
        return "wmlCamera";
    }

    private TBMiniAppCamera tbMiniAppCamera;
    private Activity mContext;
    private String bridgeId = "";

    private static final int REQUEST_CAMERA_PERMISSION_CODE = 0x21;


    @Override
    public View generateView(Context context) {
        // The context must be an Activity, because any other Context makes this cast throw
        // ClassCastException.
        mContext = (Activity) context;
        tbMiniAppCamera = new TBMiniAppCamera(context);
        tbMiniAppCamera.setCameraCallback(iCameraCallback);
        // The permission callback may run before this method returns, when the permission is
        // already granted or the device is below M. It may also run later, from the broadcast, so
        // the camera can start after the view is on screen.
        requestPermission(mContext, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                try {
                    tbMiniAppCamera.init();
                } catch (Exception e) {
                    // An init failure reaches the page as a "stop" event, not as an "error" event.
                    iCameraCallback.onStop("UNKNOWN_ERROR");
                    e.printStackTrace();
                }
            }

            @Override
            public void onPermissionsDenied(String s) {

                Toast.makeText(mContext, "您拒绝了本次服务所需要的权限,本次服务无法正常提供", Toast.LENGTH_LONG).show();
                // INVISIBLE hides the preview but keeps its space in the layout. The page then
                // gets an "error" event that carries only the bridgeId, because onError does not
                // send the code.
                tbMiniAppCamera.setVisibility(View.INVISIBLE);
                //没有权限，先暂且认为都无法提供扫码服务！
                iCameraCallback.onError("USER_DENYED");
            }
        }, Manifest.permission.CAMERA);

        return tbMiniAppCamera;
    }

    @Override
    public boolean init(String bridgeId, String url, IWVWebView webView, EmbedViewConfig config) {
        // Events fired before init carry an empty bridgeId, because the field starts as "".
        this.bridgeId = bridgeId;
        return super.init(bridgeId, url, webView, config);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The checks guard against lifecycle calls that arrive before generateView has created the
        // camera.
        if (tbMiniAppCamera != null) {
            tbMiniAppCamera.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tbMiniAppCamera != null) {
            tbMiniAppCamera.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tbMiniAppCamera != null) {
            tbMiniAppCamera.resume();
        }
    }

    @Override
    public boolean execute(String s, String s1, WVCallBackContext wvCallBackContext) {
        // No JavaScript actions are handled, so every execute call reports false.
        return false;
    }

    /**
     * webView is inherited from BaseEmbedView. Each event is one JSON string, for example
     * {"bridgeId":"b1","eventType":"scancode","data":"<text>"}.
     */
    public ICameraCallback iCameraCallback = new ICameraCallback() {
        @Override
        public void scanSuccess(Object result) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bridgeId", bridgeId);
            jsonObject.put("eventType", "scancode");
            // String.valueOf turns a null result into the text "null" instead of throwing.
            jsonObject.put("data", String.valueOf(result));
            webView.fireEvent("embedviewevent", jsonObject.toJSONString());
        }
        @Override
        public void deviceState(int code) {

        }
        @Override
        public void onError(Object code) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bridgeId", bridgeId);
            jsonObject.put("eventType", "error");
            webView.fireEvent("embedviewevent", jsonObject.toJSONString());
        }
        @Override
        public void onStop(Object code) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bridgeId", bridgeId);
            jsonObject.put("eventType", "stop");
            webView.fireEvent("embedviewevent", jsonObject.toJSONString());
        }
        @Override
        public void flashState(int code) {

        }
    };

    /**
     * Only permissions not yet granted are requested. When every permission is already granted, or
     * the device runs below Android M, the callback fires at once and no receiver is registered.
     */
    private void requestPermission(Activity mActivity, PermissionCallback callback, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断是否已经赋予权限
            List<String> permissionList = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission);
                }
            }
            if (permissionList.size() == 0) {
                if (callback != null) {
                    //已经全部授权
                    callback.onPermissionsGranted();
                }
            } else {
                try {
                    ActivityCompat.requestPermissions(mActivity,
                            permissionList.toArray(new String[permissionList.size()]),
                            REQUEST_CAMERA_PERMISSION_CODE);
                    // The receiver is registered after the request is sent, and each call that
                    // needs a request registers a new one. If the request throws, the error is
                    // only logged and neither callback method runs.
                    LocalBroadcastManager.getInstance(mActivity).registerReceiver(new PerReceiver(callback),
                            new IntentFilter("actionRequestPermissionsResult"));
                } catch (Throwable e) {
                    Log.e("Bridge", Log.getStackTraceString(e));
                }
            }
        } else {//6.0以下
            // Below Android M, permissions are granted at install time, so they count as granted
            // here.
            if (callback != null) {
                callback.onPermissionsGranted();
            }
        }
    }

    /**
     * Waits for a single permission-result broadcast and passes the outcome to the callback it was
     * built with.
     */
    public static class PerReceiver extends BroadcastReceiver {

        public PermissionCallback mCallback;

        public PerReceiver(PermissionCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The default of 0 means a broadcast without a requestCode never matches 0x21.
                int requestCode = intent.getIntExtra("requestCode", 0);
                if (requestCode == REQUEST_CAMERA_PERMISSION_CODE) {
                    int[] grantResult = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    boolean done = true;
                    // Checking stops at the first denial, and only that permission's name is
                    // reported. For example, grantResults [GRANTED, DENIED] reports
                    // permissions[1]. If grantResults is null, the loop does not run, done stays
                    // true and the granted callback fires.
                    for (int i = 0; grantResult != null && i < grantResult.length; i++) {
                        if (grantResult[i] != PackageManager.PERMISSION_GRANTED) {
                            done = false;
                            mCallback.onPermissionsDenied(permissions[i]);
                            break;
                        }
                    }
                    if (done) {
                        mCallback.onPermissionsGranted();
                    }
                }
                // The receiver unregisters after any broadcast on this action, even one with a
                // different requestCode; in that case no callback method runs.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            } catch (Throwable e) {
                Log.e("Bridge", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Exactly one of the two methods is called per permission check that reaches a result.
     */
    public interface PermissionCallback {
        void onPermissionsGranted();

        void onPermissionsDenied(String permission);
    }
}
