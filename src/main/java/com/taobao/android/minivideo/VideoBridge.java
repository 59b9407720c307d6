/*
 * Exposes two JS-callable methods: chooseVideo records a video or picks one from the album, and
 * saveVideoToPhotosAlbum adds an existing file to the media store. Both first go through
 * requestPermission, which either calls back at once or asks the system and waits for a local
 * "actionRequestPermissionsResult" broadcast caught by a one-shot PerReceiver. chooseVideo then
 * launches the record or select screen with a fresh id kept in sequenceIds, and those screens
 * answer with broadcasts that the application-wide receiver matches against the kept ids before
 * replying to JS. The invoke context, activity, maxDuration and source arrays are shared fields,
 * so each chooseVideo call replaces the values of the previous one.
 */
package com.taobao.android.minivideo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.minivideo.album.SelectVideoActivity;
import com.taobao.android.minivideo.video.AlbumNotifyHelper;
import com.taobao.android.minivideo.video.RecordVideoActivity;
import com.taobao.android.minivideo.video.VideoModel;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.file.WMLFileManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

/**
 * bridge暴露给js调用
 */

public class VideoBridge extends JSBridge {
    private static final String TAG = "VideoBridge";
    /**
     * Taken from the first invoke context and kept until onDestroy; a non-null value also means
     * the broadcast receiver has been registered.
     */
    private Activity activity;
    /**
     * Parallel arrays from the last chooseVideo call: the raw source keys and the labels shown in
     * the choice dialog, index for index.
     */
    private String[] sourceItems, sourceNames; //来源的key，value，
    /**
     * Ids of launched record or select screens still awaiting a result. Each id is removed when
     * its broadcast arrives, so each launch produces at most one reply.
     */
    private List<String> sequenceIds = new Vector<>();
    /**
     * 1 << 5 is 32; PerReceiver acts only on results carrying this request code.
     */
    private static final int REQUEST_VEDIO_PERMISSION_CODE = 1 << 5;
    private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 1 << 1;
    private IntentFilter filter = new IntentFilter();
    /**
     * Passed to the record screen and compared against album video durations in the receiver.
     */
    private int maxDuration;
    /**
     * The JS call that broadcast results answer; only the most recent chooseVideo context is kept,
     * while saveVideoToPhotosAlbum replies through its own parameter.
     */
    private JSInvokeContext context;

    public interface PermissionCallback {
        void onPermissionsGranted();
        void onPermissionsDenied(String perm);
    }

    /**
     * Turns one permission-result broadcast into one callback: the first entry that is not granted
     * reports denial with its permission name, otherwise granted is reported. A missing or empty
     * result array counts as granted.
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
                if (requestCode == REQUEST_VEDIO_PERMISSION_CODE) {
                    int[] grantedResults = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    boolean grant = true;
                    for (int i = 0; i < (null == grantedResults ? 0 :grantedResults.length); i++) {
                        if (grantedResults[i] != PackageManager.PERMISSION_GRANTED) {
                            grant = false;
                            mCallback.onPermissionsDenied(permissions[i]);
                            break;
                        }
                    }

                    if (grant) {
                        mCallback.onPermissionsGranted();
                    }
                }
                // Unregisters after the first broadcast whatever its request code, so each
                // receiver serves a single request.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);

            } catch (Throwable e) {
                Log.e("Bridge", Log.getStackTraceString(e));
            }
        }
    }

    private static String newSequenceId(String prefix) {
        // The prefix marks which screen the id belongs to; the random UUID keeps ids from separate
        // launches distinct.
        return prefix + UUID.randomUUID().toString();
    }

    public VideoBridge() {
        // The receiver's else branch treats the first two actions alike, matching on VIDEO_SEQ_ID,
        // while "select_video_info" is matched on VIDEO_SELECT_SEQ_ID.
        filter.addAction("get_vedio_info_action");
        filter.addAction("get_vedio_info_from_album_action");
        filter.addAction("select_video_info");
    }

    private void requestPermission(Activity activity, PermissionCallback callback, String... permissions) {

        // Before Android 6.0 permissions are granted at install time, so the callback runs at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> list = new ArrayList<>();
            for (String perm : permissions) {
                // Only permissions not yet held are requested; if all are held the callback runs
                // synchronously.
                if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                    list.add(perm);
                }
            }


            if (list.size() == 0) {
                if (null != callback) {
                    callback.onPermissionsGranted();
                }
            } else {
                try {
                    // The system answer arrives asynchronously through the local broadcast, so a
                    // new PerReceiver is registered for each request.
                    ActivityCompat.requestPermissions(activity, list.toArray(new String[list.size()]), REQUEST_VEDIO_PERMISSION_CODE);
                    LocalBroadcastManager.getInstance(activity).registerReceiver(new PerReceiver(callback), new IntentFilter("actionRequestPermissionsResult"));
                } catch (Throwable e) {
                    Log.e("Bridge", Log.getStackTraceString(e));
                }
            }

        } else if (null != callback) {
            callback.onPermissionsGranted();
        }
    }

    /**
     * Registered on the Application context by the first bridge call that sets activity, and
     * unregistered in onDestroy.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("select_video_info".equals(intent.getAction())){
                String sequence = intent.getStringExtra("VIDEO_SELECT_SEQ_ID");
                if (TextUtils.isEmpty(sequence)) {
                    return;
                }
                // An id that is not in the list was never issued here or has already been
                // answered, and the broadcast is ignored.
                if (sequenceIds.contains(sequence)) {
                    sequenceIds.remove(sequence);
                    Bundle bundle = intent.getExtras();
                    // The extras are expected to carry a VideoModel under "vedio_model".
                    VideoModel videoModel = (VideoModel) bundle.get("vedio_model");
                    // An album video longer than maxDuration opens the "videoactivity" screen
                    // and fails the JS call. Its id is already consumed, so no later
                    // broadcast completes this call.
                    if (videoModel.duration > maxDuration) {
                        VideoBridge.this.context.failed("视频时长超过maxDuration");
                        Intent intent1 = new Intent("videoactivity");
                        intent1.putExtra("path", videoModel.apFilePath);
                        intent1.putExtra("maxDuration", maxDuration);
                        intent1.putExtra("duration", videoModel.duration);
                        activity.startActivity(intent1);

                    } else {
                        Map<String, String> result = new HashMap<>();
                        System.out.println("-------->VideoModel: " + videoModel);
                        // The absolute path is turned into one relative to the file manager; an
                        // empty result fails the call instead of returning the details. All
                        // numbers are sent as strings, e.g. a duration of 15 becomes "15".
                        String apFilePath = WMLFileManager.getInstance().getRelativePath(videoModel.apFilePath);
                        if (!TextUtils.isEmpty(apFilePath)) {
                            result.put("apFilePath", apFilePath);
                            result.put("width", videoModel.width + "");
                            result.put("height", videoModel.height + "");
                            result.put("duration", videoModel.duration + "");
                            result.put("size", videoModel.size + "");
                            VideoBridge.this.context.success(result);
                        } else {
                            VideoBridge.this.context.failed("获取视频文件相对路径失败");
                        }
                    }
                }
            }else {
                // Recorded videos get no duration check here; the record screen receives
                // maxDuration instead.
                String sequence = intent.getStringExtra("VIDEO_SEQ_ID");
                if (TextUtils.isEmpty(sequence)) {
                    return;
                }
                if (sequenceIds.contains(sequence)) {
                    sequenceIds.remove(sequence);
                    System.out.println("------->收到消息了");
                    Bundle bundle = intent.getExtras();
                    VideoModel videoModel = (VideoModel) bundle.get("vedio_model");
                    Map<String, String> result = new HashMap<>();
                    System.out.println("-------->VideoModel: " + videoModel);
                    String apFilePath = WMLFileManager.getInstance().getRelativePath(videoModel.apFilePath);
                    if (!TextUtils.isEmpty(apFilePath)) {
                        result.put("apFilePath", apFilePath);
                        result.put("width", videoModel.width + "");
                        result.put("height", videoModel.height + "");
                        result.put("duration", videoModel.duration + "");
                        result.put("size", videoModel.size + "");
                        VideoBridge.this.context.success(result);
                    } else {
                        VideoBridge.this.context.failed("获取视频文件相对路径失败");
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending JS context; the receiver is unregistered only if activity was set,
        // meaning it was registered, and is then nulled.
        context = null;
        if(null != receiver && null != activity){
            activity.getApplication().unregisterReceiver(receiver);
            receiver = null;
        }
        activity = null;
    }

    /**
     * 选择视频：录制或从相册选择
     *
     * @param arguments
     * @param context
     */
    @SuppressLint("NewApi")
    @JSBridgeMethod
    public void chooseVideo(JSONObject arguments, final JSInvokeContext context) {
        // Below Android 4.1 the call fails with NOT_SUPPORTED before any shared state changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            Map<String, String> errorMsg = new HashMap<>();
            errorMsg.put("msg", "当前的系统版本暂不支持chooseVideo API");
            context.failed(Status.NOT_SUPPORTED, errorMsg);
            return;
        }

        maxDuration = arguments.getIntValue("maxDuration");
        JSONArray sourceType = arguments.getJSONArray("sourceType");
        // The order of sourceType fixes the order of the dialog entries.
        sourceItems = new String[sourceType.size()];
        sourceNames = new String[sourceType.size()];

        this.context = context;

        for (int i = 0; i < sourceType.size(); i++) {
            sourceItems[i] = sourceType.getString(i);
            // An unknown key gets a generic label, which the dialog answers with a toast.
            if("album".equals(sourceItems[i])){
                sourceNames[i] = "相册";
            }else if("camera".equals(sourceItems[i])){
                sourceNames[i] = "相机";
            }else{
                sourceNames[i] = "其他来源";
            }
        }

        try {
            // The receiver is registered once, on the first call that sets activity.
            if(null == activity) {
                activity = (Activity) context.getContext();
                activity.getApplication().registerReceiver(receiver, filter);
            }
            requestPermission(activity, new PermissionCallback() {
                @Override
                public void onPermissionsGranted() {
                    // With exactly one source the screen opens directly, and only "camera" and
                    // "album" start anything; any other length, including zero, goes to the
                    // dialog.
                    if (sourceItems.length == 1) {
                        Intent intent = null;
                        String sequnceId = null;
                        if ("camera".equals(sourceItems[0])) { //跳转到录制
                            intent = new Intent(activity, RecordVideoActivity.class);
                            intent.putExtra("maxDuration", maxDuration);
                            sequnceId = newSequenceId("video_record_");
                            intent.putExtra("VIDEO_SEQ_ID", sequnceId);
                        } else if ("album".equals(sourceItems[0])) {//跳转到相册选择
                            intent = new Intent(activity, SelectVideoActivity.class);
                            sequnceId = newSequenceId("video_select_");
                            intent.putExtra("VIDEO_SELECT_SEQ_ID", sequnceId);
                        }

                        // The id is stored before the activity starts so that the reply broadcast
                        // can be matched.
                        if (null != intent && !TextUtils.isEmpty(sequnceId)) {
                            sequenceIds.add(sequnceId);
                            activity.startActivity(intent);
                        }

                    } else {
                        showSelectDialog(sourceNames);
                    }
                }

                @Override
                public void onPermissionsDenied(String perm) {
                    Map<String, String> errorMsg = new ArrayMap<>();
                    errorMsg.put("msg", "VideoBridge 没有权限进行录制操作");
                    // All four permissions are requested whatever the source, so a missing camera
                    // or audio permission fails even an album pick with NO_PERMISSION.
                    context.failed(Status.NO_PERMISSION, errorMsg);
                }
            }, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存视频到相册
     *
     * @param params
     * @param context
     */
    @JSBridgeMethod
    public void saveVideoToPhotosAlbum(final JSONObject params, final JSInvokeContext context) {
        // Uses the same one-time activity and receiver setup as chooseVideo, though this call
        // replies directly rather than through a broadcast.
        if(null == activity) {
            activity = (Activity) context.getContext();
            activity.getApplication().registerReceiver(receiver, filter);
        }

        requestPermission(activity, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                // filePath is passed on as given, and the call succeeds with an empty map once
                // insertVideoToMediaStore returns.
                String apFilePath = params.getString("filePath");
                AlbumNotifyHelper.insertVideoToMediaStore(activity,apFilePath,System.currentTimeMillis(), 0L);
                Map<String, String> callBack = new ArrayMap<>();
                context.success(callBack);
            }

            @Override
            public void onPermissionsDenied(String perm) {
                Log.e(TAG, "Permission denied");
                Map<String, String> errorMsg = new ArrayMap<>();
                errorMsg.put("msg", "VideoBridge 没有权限进行录制操作");
                context.failed(Status.NO_PERMISSION, errorMsg);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    /**
     * Choices are matched by their display labels, not by the source keys, so these labels must
     * stay identical to the ones set in chooseVideo.
     */
    private void showSelectDialog(final String[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("请选择视频来源");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if ("相册".equals(items[which])) {
                    Intent intent = new Intent(activity, SelectVideoActivity.class);
                    String selectVideoId = newSequenceId("video_select_");
                    intent.putExtra("VIDEO_SELECT_SEQ_ID", selectVideoId);
                    sequenceIds.add(selectVideoId);
                    activity.startActivity(intent);
                } else if ("相机".equals(items[which])) {
                    Intent i = new Intent(activity, RecordVideoActivity.class);
                    i.putExtra("maxDuration", maxDuration);
                    String sequenceId = newSequenceId("video_record_");
                    i.putExtra("VIDEO_SEQ_ID", sequenceId);
                    sequenceIds.add(sequenceId);//用于比对是否是从命令发出广播
                    activity.startActivity(i);
                } else {
                    Toast.makeText(activity, "暂不支持该来源", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Cancelling only closes the dialog; no id is stored and nothing is sent to the JS side.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
