/*
 * Exposes audio recording to mini-program JavaScript around a single current ChattingRecorder.
 * startRecord requests microphone and storage permissions, replaces any earlier recorder, records
 * into a randomly named file under FileUtil's SD path, and streams volume readings back. A
 * recording ends either through stopRecord or through the recorder's end listener when the maximum
 * duration is reached; both stop and release the recorder, read the file's duration with
 * MediaMetadataRetriever, and return the file's relative path. cancelRecord discards the recorder
 * without a result, and onDestroy releases it. chattingRecorder and pathName are shared by all
 * these methods, so only the latest recording is tracked.
 */
package com.taobao.android.miniaudio.audiorecord;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import androidx.collection.ArrayMap;

public class AudioRecordBridge extends JSBridge {
    /**
     * Current recorder, null when idle; set by startRecord after permissions are granted and
     * cleared by stopRecord, cancelRecord, the end listener and onDestroy.
     */
    private ChattingRecorder chattingRecorder;

    /**
     * Output file of the latest startRecord; stopRecord and the end listener read it to measure
     * duration and build the relative path.
     */
    private String pathName;

    /**
     * Volume listeners send through this field instead of their own context, so readings always go
     * to the most recent startRecord caller.
     */
    private JSInvokeContext startRecordCallback;

    private Map<Integer, ChattingRecorder> sources = new HashMap<Integer, ChattingRecorder>();

    private final static String TAG = "AudioRecordBridge" ;

    /**
     * Passed to requestPermissions and checked by PerReceiver, which ignores results carrying any
     * other code.
     */
    private static final int REQUEST_MEDIA_PERMISSION_CODE = 25;

    /**
     * Below API 23 the callback runs at once. Otherwise only missing permissions are requested;
     * with none missing the callback runs synchronously, else the answer arrives later as a local
     * broadcast handled by a fresh PerReceiver. A throw from either call is logged and the
     * callback is then never invoked.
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
                ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_MEDIA_PERMISSION_CODE);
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

    /**
     * Converts one result broadcast into one callback: the first denied entry reports that
     * permission and stops the scan, otherwise onPermissionsGranted runs; a null grantResults
     * counts as granted.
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
                if (requestCode == REQUEST_MEDIA_PERMISSION_CODE) {
                    int[] grantResults = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    boolean type = true;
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
                // Runs for any broadcast on the action, matching code or not, so each receiver
                // handles at most one broadcast.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            } catch (Throwable t) {
                Log.e("Bridge", Log.getStackTraceString(t));
            }
        }
    }

    private static final String ACTION_REQUEST_PERMISSIONS_RESULT = "actionRequestPermissionsResult";

    @JSBridgeMethod
    public void startVoice(final JSONObject params, final JSInvokeContext context){
        System.out.println("-------->startVoice");
    }

    /**
     * Stops and releases the recorder and its volume polling without reading the file, then
     * replies with an empty map.
     */
    @JSBridgeMethod
    public void cancelRecord(final JSONObject params, final JSInvokeContext context){
        if (chattingRecorder != null) {
            chattingRecorder.stop();
            chattingRecorder.recycle();
            chattingRecorder.stopListenerVolume();
            chattingRecorder = null;
        }
        // Succeeds even when nothing was recording.
        context.success(new ArrayMap<>());
    }

    /**
     * Releases the current recorder without producing any result for the caller.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chattingRecorder != null) {
            chattingRecorder.recycle();
            chattingRecorder = null;
        }
    }

    /**
     * The same context receives each volume update as averagePower and, when the maximum duration
     * ends the recording, the final apFilePath and duration or a failure.
     */
    @JSBridgeMethod
    public void startRecord(final JSONObject params, final JSInvokeContext context){
        startRecordCallback = context;

        final Context activity = context.getContext();

        requestPermission((android.app.Activity) activity, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                System.out.println("------>申请了权限");
                // maxDuration is in seconds and stays 0 when absent; startRecorder multiplies it
                // by 1000, and MediaRecorder treats a zero limit as no limit, so the end listener
                // then never fires.
                int maxDuration = 0;
                int minDuration;
                if (params.containsKey("maxDuration")) {
                    maxDuration = params.getInteger("maxDuration");
                }
                if (params.containsKey("minDuration")) {
                    minDuration = params.getInteger("minDuration");
                }

                // A new recorder replaces any earlier one. The earlier one is stopped and released here.
                if (chattingRecorder != null) {
                    try {
                        // Throws when the earlier recording is too short; it is released anyway.
                        chattingRecorder.stop();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    chattingRecorder.recycle();
                    chattingRecorder.stopListenerVolume();
                }
                chattingRecorder = new ChattingRecorder();

                // A new random file name with the audio suffix under the SD path is used for each
                // recording.
                pathName = FileUtil.getSDPath(activity) + FileUtil.getRandomFileName(FileUtil.AUDIO_FILE_SUFFIX);
                final File audioFile = new File(pathName);
                chattingRecorder.setAudioFile(audioFile);

                // Called from ChattingRecorder's info listener when the maximum duration is
                // reached; results go through this call's context.
                chattingRecorder.setOnRecorderEndListener(new ChattingRecorder.OnRecorderEndListener() {
                    @Override
                    public void onRecordEnd() {
                        MediaMetadataRetriever retriever = null;

                        try {
                            // The recorder is stopped and released first so the file is finished
                            // before its metadata is read.
                            chattingRecorder.stop();
                            chattingRecorder.recycle();
                            chattingRecorder.stopListenerVolume();
                            chattingRecorder = null;
                            // 获取音频时长
                            retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(pathName);
                            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            // The duration metadata is in milliseconds and is truncated to whole
                            // seconds, e.g. "5800" gives 5; a missing or unparseable value throws
                            // and ends in the failure branch below.
                            long audioSecond = Long.parseLong(duration) / 1000;

                            Map map = new ArrayMap<>();
                            String apFilePath = WMLFileManager.getInstance().getRelativePath(pathName);
                            // An empty relative path gives a failure instead of a success.
                            if (!TextUtils.isEmpty(apFilePath)) {
                                map.put("apFilePath", apFilePath);
                                map.put("duration", audioSecond + "");
                                context.success(map);
                            } else {
                                context.failed("获取音频相对路径失败");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            context.failed("自然结束录制异常");
                        } finally {
                            // release can throw IOException; it is caught so it cannot escape the
                            // listener.
                            if (retriever != null) {
                                try {
                                    retriever.release();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }


                    }
                });

                // Each reading is a decibel value from ChattingRecorder's polling, delivered about
                // every 100 ms while the level is above zero.
                chattingRecorder.setOnVolumeChangeListener(new ChattingRecorder.OnVolumeChangeListener() {
                    @Override
                    public void onVolumeChange(double db) {
                        System.out.println( "-------->监听到的音量是: " + db);
                        Map map = new ArrayMap<>();
                        map.put("averagePower", db);
                        startRecordCallback.success(map);
                    }
                });
                chattingRecorder.startRecorder(maxDuration);
            }

            @Override
            public void onPermissionsDenied(String permission) {
                System.out.println("------>拒绝了权限");
                Map map = new ArrayMap<>();
                map.put("msg", TAG + "," + "用户拒绝了权限");
                // Denial replies with NO_PERMISSION and a message, and any earlier recorder is
                // left untouched.
                context.failed(Status.NO_PERMISSION, map);
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @JSBridgeMethod
    public void stopRecord(final JSONObject params, final JSInvokeContext context) throws IOException {
        if (chattingRecorder != null) {
            // Stop comes before the metadata read so the file is complete; the duration is
            // computed as in the end listener, e.g. 5800 ms gives "5".
            chattingRecorder.stop();
            chattingRecorder.recycle();
            chattingRecorder.stopListenerVolume();
            chattingRecorder = null;
            MediaMetadataRetriever retriever = null;

            try {
                // 获取音频时长
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(pathName);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long audioSecond = Long.parseLong(duration) / 1000;

                Map map = new ArrayMap<>();
                String apFilePath = WMLFileManager.getInstance().getRelativePath(pathName);
                if (!TextUtils.isEmpty(apFilePath)) {
                    map.put("apFilePath", apFilePath);
                    map.put("duration", audioSecond +"");
                    context.success(map);
                } else {
                    context.failed("获取音频相对路径失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                context.failed("录音失败");
            } finally {
                if (retriever != null) {
                    retriever.release();
                }
            }

        } else {
            // Without an active recorder the call fails instead of returning a file.
            context.failed("结束录制");
        }
    }

    public interface PermissionCallback {
        void onPermissionsGranted();

        void onPermissionsDenied(String permission);
    }
}
