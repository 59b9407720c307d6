/*
 * Exposes voice playback to mini-program JavaScript. playVoice first asks for storage permissions,
 * then resolves the "src" parameter into a file path, picks or creates a ChattingPlayer keyed by
 * instance id, and starts or resumes playback on a new thread. The bridge is every player's
 * listener, so onPlay reports durations through the context of the most recent playVoice call,
 * while completion is reported through the context captured when the completion listener was last
 * set. pauseVoice and stopVoice act only on the player last chosen by playVoice, and page hide and
 * destroy recycle every player in the map.
 */
package com.taobao.android.miniaudio.audioplayer;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.miniaudio.utils.FileUtil;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.file.WMLFileManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import androidx.collection.ArrayMap;

public class AudioPlayerBridge extends JSBridge implements IPlayerListener{

    /**
     * Player chosen by the latest granted playVoice; pauseVoice and stopVoice act on it, and it
     * stays null until the first playback request is granted.
     */
    private ChattingPlayer chattingPlayer;

    /**
     * Resolved path of the latest playVoice; compared with the player's current URL to decide
     * between resuming and restarting.
     */
    public String mPathName;

    /**
     * Context of the most recent playVoice call; onPlay replies through it, so a newer call
     * redirects duration reports of all players to the newer caller.
     */
    private JSInvokeContext context;

    /**
     * Players keyed by the instance id as a decimal string, e.g. "1"; entries are only added here,
     * so a player lives for the bridge's lifetime and is reused per id.
     */
    private Map<String, ChattingPlayer> sources = new HashMap<String, ChattingPlayer>();

    private final static String TAG = "AudioPlayerBridge" ;

    /**
     * Context of the latest playVoice call; it is cast to Activity for the permission request and
     * passed to new players and FileUtil.
     */
    private Context activity;

    /**
     * Passed to requestPermissions and checked by PerReceiver, which ignores results carrying any
     * other code.
     */
    private static final int REQUEST_AUDIO_PLAYER_PERMISSION_CODE = 34;

    /**
     * Below API 23 permissions are granted at install, so the callback runs at once. Otherwise
     * only the missing permissions are requested, and if none are missing the callback runs
     * synchronously. When a request is made, the answer comes later as a local broadcast handled
     * by a fresh PerReceiver. If either call throws, the error is logged and the callback is never
     * invoked.
     */
    private void requestPermission(Activity activity, PermissionCallback callback, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissionsList = new ArrayList<>();

            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(permission);
                }
            }

            if (permissionsList.size() == 0) {
                if (callback != null) {
                    callback.onPermissionsGranted();
                }
                return;
            }

            try {
                ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_AUDIO_PLAYER_PERMISSION_CODE);
                // The receiver expects a local broadcast on ACTION_REQUEST_PERMISSIONS_RESULT
                // carrying requestCode, permissions and grantResults extras, which onReceive
                // reads.
                LocalBroadcastManager.getInstance(activity).registerReceiver(new PerReceiver(callback), new IntentFilter(ACTION_REQUEST_PERMISSIONS_RESULT));
            } catch (Throwable t) {
                Log.e("Bridge", Log.getStackTraceString(t));
            }
        } else {
            if (callback != null) {
                callback.onPermissionsGranted();
            }
        }
    }

    @Override
    public void onPrepared() {

    }

    /**
     * Turns one permission-result broadcast into a single callback: the first denied entry
     * triggers onPermissionsDenied with the permission at the same index and stops the scan;
     * otherwise onPermissionsGranted runs. A null grantResults counts as granted.
     */
    public static class PerReceiver extends BroadcastReceiver {
        public PermissionCallback mCallback;

        public PerReceiver(PermissionCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int requestCode = intent.getIntExtra("requestCode", 0);
                boolean type = true;
                if (requestCode == REQUEST_AUDIO_PLAYER_PERMISSION_CODE) {
                    int[] grantResults = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    if (grantResults != null) {
                        for (int i = 0; i < grantResults.length; i++) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                mCallback.onPermissionsDenied(permissions[i]);
                                type = false;
                                break;
                            }
                        }
                    }
                    if (type) {
                        mCallback.onPermissionsGranted();
                    }
                }
                // Runs after any broadcast on the action, whatever its request code, so each
                // receiver handles at most one broadcast.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            } catch (Throwable t) {
                Log.e("Bridge", Log.getStackTraceString(t));
            }
        }
    }

    private static final String ACTION_REQUEST_PERMISSIONS_RESULT = "actionRequestPermissionsResult";

    /**
     * 播放语音
     */
    @JSBridgeMethod
    public void playVoice(final JSONObject params, final JSInvokeContext context){
        this.context = context;
        activity = context.getContext();
        // Everything in the callback runs only once storage permissions are granted, possibly
        // after playVoice has returned.
        requestPermission((Activity) activity, new PermissionCallback() {
            // 默认id为1
            private int instanceId;

            @Override
            public void onPermissionsGranted() {
                instanceId = 0;
                String src = params.getString("src");
                // Paths under "tmp/" are resolved by WMLFileManager; if that gives an empty path,
                // every "tmp/" is removed and the rest appended to FileUtil's SD path, e.g.
                // "tmp/a.aac" becomes the SD path plus "a.aac". Any other src is used as given.
                if (src.startsWith("tmp/")) {
                    mPathName = WMLFileManager.getInstance().getAbsolutePath(src);

                    if (TextUtils.isEmpty(mPathName)) {
                        String name = src.replace("tmp/", "");
                        mPathName = FileUtil.getSDPath(activity) + name;
                    }
                } else {
                    mPathName = src;
                }

                /**
                 * 多个实例播放语音，需要传递相应的实例id过来
                 */
                if (TextUtils.isEmpty(mPathName)) {
                    return;
                }
                // A missing instanceId, or an explicit 0, selects instance 1, so callers that pass
                // no id share one player.
                if (params.containsKey("instanceId")) {
                    instanceId = params.getInteger("instanceId");
                }

                // 默认实例1
                if (instanceId == 0) {
                    instanceId = 1;
                }

                // Reuses the player stored for this id; otherwise creates one with this bridge as
                // its listener and stores it.
                if (sources.get("" + instanceId) == null) {
                    chattingPlayer = new ChattingPlayer(activity,AudioPlayerBridge.this);
                    sources.put(instanceId + "", chattingPlayer);
                } else {
                    chattingPlayer = sources.get("" + instanceId);
                }

                // The listener is replaced on each call, so completion for this instance goes to
                // the latest playVoice context, with isComplete 1 and the instance id.
                chattingPlayer.setOnCompletedListener(new ChattingPlayer.OnCompletedListener() {
                    @Override
                    public void onCompleted() {
                       Map map = new ArrayMap<>();
                        // 回调结束
                        map.put("isComplete", 1);
                        map.put("instanceId", instanceId);

                        context.success(map);
                    }
                });

                // Copies the shared fields into finals so the worker threads keep this call's
                // player and path even if another playVoice changes the fields.
                final ChattingPlayer player = chattingPlayer;
                final String pathName = mPathName;
                // Status 2 with an unchanged path calls play() to continue; any other status or a
                // new path calls play(pathName) to start over.
                if (chattingPlayer.mPlayerStatus == 2 && mPathName.equals(chattingPlayer.mPlayUrl)) {
                    // 暂停后，继续播放
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            player.play();
                        }
                    }).start();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            player.play(pathName);
                        }
                    }).start();
                }
            }

            @Override
            public void onPermissionsDenied(String permission) {
                Map map = new ArrayMap<>();
                map.put("msg", TAG + "," + "用户拒绝了权限");
                context.failed(Status.NO_PERMISSION, map);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 暂停语音
     */
    @JSBridgeMethod
    public void pauseVoice(final JSONObject params, final JSInvokeContext context){
        // When no player exists yet, nothing is paused and no reply is sent.
        if (chattingPlayer != null) {
            chattingPlayer.pause();
            context.success(new ArrayMap<>());
        }
    }

    /**
     * 停止语音
     */
    @JSBridgeMethod
    public void stopVoice(final JSONObject params, final JSInvokeContext context){
        // Like pauseVoice, no reply is sent when no player exists yet.
        if (chattingPlayer != null) {
            chattingPlayer.stop();
            context.success(new ArrayMap<>());
        }
    }


    /**
     * 跳转页面，或者APP hide ，调用
     */
    @Override
    public void onPageHide(){
        // Every stored player is recycled, not only the current one; the map entries and
        // chattingPlayer reference stay in place.
        super.onPageHide();
        for (String key : sources.keySet()) {
            ChattingPlayer player = sources.get(key);
            if (player != null) {
                player.recycle();
            }
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    /**
     * 跳转页面，销毁小程序，调用
     */
    @Override
    public void onDestroy() {
        // Same recycling as onPageHide.
        for (String key : sources.keySet()) {
            ChattingPlayer player = sources.get(key);
            if (player != null) {
                player.recycle();
            }
        }
    }

    @Override
    public void onPlay(int duration) {
        // Null until the first playVoice call, in which case the duration is dropped.
        if (context == null) {
            return;
        }
        Map map = new ArrayMap<>();
        // 回调时长
        map.put("duration", duration);

        context.success(map);
    }

    public interface PermissionCallback {
        void onPermissionsGranted();

        void onPermissionsDenied(String permission);
    }
}
